/*
 * Turns JSON response strings into model objects: attendance events, agenda entries, grades,
 * lesson activities, subjects, notices and notice content. It also defines the small holder types
 * (AgendaEntry, Notice, Subject, Activity) that several of these parsers return. Each parse method
 * reads one top-level array or object and builds results item by item. Most return null for null
 * or empty input and catch failures around the whole loop, so they return whatever was built
 * before the first bad item; parseGrades catches per item instead and skips only bad entries.
 * AgendaEntry classifies its notes once at construction, toAgendaItem turns it into Homework or
 * Exam, and Activity is Parcelable so lists of it can travel in Intent extras.
 */
package zalbevik.android.gradehelper.api.classeviva;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import zalbevik.android.gradehelper.api.helpers.EventParser;
import zalbevik.android.gradehelper.api.helpers.EventParser.Type;
import zalbevik.android.gradehelper.models.Attendance;
import zalbevik.android.gradehelper.models.Attendance.Builder;
import zalbevik.android.gradehelper.models.Exam;
import zalbevik.android.gradehelper.models.Grade;
import zalbevik.android.gradehelper.models.Homework;
import zalbevik.android.gradehelper.models.Item;
import zalbevik.android.gradehelper.utilities.StringUtils;
import zalbevik.android.gradehelper.utilities.gradehelper.GradeScale;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClasseVivaParser {

    /**
     * Matching is by substring: codes containing "ABA0" are absences, "ABU0" early exits, and any
     * other code, unknown ones included, becomes a delay.
     */
    private static Attendance.Type parseEventType(String str){
        if(str.contains("ABA0")) return Attendance.Type.ABSENCE;
        else if(str.contains("ABU0")) return Attendance.Type.EARLY_EXIT;
        else return Attendance.Type.DELAY;
    }

    /**
     * Case-insensitive substring tests checked in order written, oral, practical; for example
     * "Scritto/Grafico" gives WRITTEN, and anything unmatched gives OTHER.
     */
    private static Grade.Type parseGradeType(String str){
        if(str.toLowerCase().contains("scritto")) return Grade.Type.WRITTEN;
        else if(str.toLowerCase().contains("orale")) return Grade.Type.ORAL;
        else if(str.toLowerCase().contains("pratico")) return Grade.Type.PRACTICAL;
        else return Grade.Type.OTHER;
    }

    private static String parseGradeValue(GradeScale scale, String str) {

        float value;

        // Letter grades are mapped to fixed negative codes
        switch (str.toUpperCase()) {
            case "O":
                value = -128f;
                break;
            case "D":
                value = -127f;
                break;
            case "B":
                value = -126f;
                break;
            case "S":
                value = -125f;
                break;
            case "I":
                value = -124f;
                break;
            default:
                float bonus = 0f;
                // Only one modifier counts, checked in the order ½, +, -; all three signs are then
                // stripped, so "6½+" becomes 6 plus 0.5.
                if(str.contains("½"))
                    bonus = .5f;
                else if(str.contains("+"))
                    bonus = .25f;
                else if(str.contains("-"))
                    bonus = -.25f;

                str = str.
                        replace("½","").
                        replace("+","").
                        replace("-","");

                // A grade like "6/7" counts as 6.75
                if(str.contains("/")){
                    // Only two consecutive integers qualify: "6/7" gives "6" plus 0.75. Input like
                    // "6/8" keeps its slash, so the parseFloat below throws.
                    String [] gradeParts = str.split("/");
                    if(gradeParts.length == 2) {
                        Integer gradeValue1 = null;
                        Integer gradeValue2 = null;
                        try {
                            gradeValue1 = Integer.parseInt(gradeParts[0]);
                            gradeValue2 = Integer.parseInt(gradeParts[1]);
                        } catch (Exception ignored){ }
                        if(gradeValue1 != null
                                && gradeValue2 != null
                                && (gradeValue1 + 1) == gradeValue2){
                            bonus = .75f;
                            str = Integer.toString(gradeValue1);
                        }
                    }
                }

                // Accepts comma decimals, so "7,5" parses as 7.5.
                str = str.
                        replace(",",".");

                value = Float.parseFloat(str) + bonus;

                value = scale.getPercentageFromGrade(Float.toString(value));
        }

        return Float.toString(value);

    }

    /**
     * Returns null for null or empty input. If the JSON is malformed or an item lacks a field, the
     * stack trace is printed and the events parsed so far are returned.
     */
    static ArrayList<Attendance> parseAttendance(@Nullable String str){

        if(str == null || str.isEmpty()) return null;

        ArrayList<Attendance> assenze = new ArrayList<>();

        // No time zone is set, so dates are parsed in the device default zone, while parseAgenda
        // uses GMT.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

        try {
            JSONObject jsonObject = new JSONObject(str);
            JSONArray jArray = jsonObject.getJSONArray("events");

            for(int i = 0; i < jArray.length(); i++){
                JSONObject item = jArray.getJSONObject(i);

                Attendance.Type tipo = parseEventType(item.getString("evtCode"));

                Builder builder = new Builder();
                builder.type(tipo);
                builder.date(dateFormat.parse(item.getString("evtDate")));
                // The justified flag is stored as 1 or 0 rather than a boolean.
                builder.justified(item.getBoolean("isJustified") ? 1 : 0);

                // Only early exits and delays get an hour; a missing or JSON-null evtHPos falls
                // back to hour 1.
                if(tipo == Attendance.Type.EARLY_EXIT || tipo == Attendance.Type.DELAY) {
                    int hour = 1;
                    if(!item.isNull("evtHPos"))
                        hour = item.getInt("evtHPos");

                    builder.hour(hour);
                }

                assenze.add(builder.build());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return assenze;
    }

    static ArrayList<AgendaEntry> parseAgenda(@Nullable String str){

        if(str == null || str.isEmpty()) return null;

        ArrayList<AgendaEntry> entries = new ArrayList<>();
        // Parsing in GMT puts each entry at midnight GMT of its day, whatever the device's time
        // zone.
        TimeZone timezone = TimeZone.getTimeZone("GMT");

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        dateFormat.setTimeZone(timezone);

        try {
            JSONObject jsonObject = new JSONObject(str);
            JSONArray jArray = jsonObject.getJSONArray("agenda");

            for(int i = 0; i < jArray.length(); i++){
                JSONObject item = jArray.getJSONObject(i);

                String subject = null;
                // subjectDesc may be JSON null, in which case the entry's subject stays null.
                if(!item.isNull("subjectDesc"))
                    subject = item.getString("subjectDesc");

                // Only the first 10 characters, the yyyy-MM-dd part, are parsed, so any time of
                // day in evtDatetimeBegin is dropped.
                Date date = dateFormat.
                        parse(item.getString("evtDatetimeBegin").substring(0,10));

                AgendaEntry entry;

                entry = new AgendaEntry(
                        item.getString("notes"),
                        subject,
                        item.getString("authorName"),
                        date.getTime());

                entries.add(entry);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return entries;
    }

    static ArrayList<Grade> parseGrades(@Nullable String str){

        // Values are converted through the 10-point ascending scale; if that scale cannot be
        // resolved, nothing is parsed and null is returned.
        GradeScale scale = GradeScale.fromIdentifier("system_10points_asc");
        if(scale == null) return null;

        JSONArray jArray;

        // A null string, invalid JSON or a missing "grades" array all end in a null result rather
        // than an empty list.
        try {
            if(str != null){
                JSONObject jsonObject = new JSONObject(str);
                jArray = jsonObject.getJSONArray("grades");
            } else throw new Exception("JSON contents is null");
        } catch (Exception e) {
            e.printStackTrace();
            jArray = null;
        }

        if(jArray == null) return null;

        ArrayList<Grade> grades = new ArrayList<>();

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        // Each item has its own try block, so an item with a missing field, an unparsable date or
        // an unparsable grade value is skipped while the rest are still added.
        for(int i = 0; i < jArray.length(); i++){
            try {
                JSONObject item = jArray.getJSONObject(i);

                String subject = StringUtils.capitalize(item.getString("subjectDesc"),
                        false, true);
                Date date = dateFormat.parse(item.getString("evtDate"));
                if(date == null) throw new Exception("Date is not valid");
                Grade.Builder builder = new Grade.Builder();
                builder.setGrade(parseGradeValue(scale,
                        item.getString("displayValue")));
                builder.setSubject(subject);
                builder.setType(parseGradeType(
                        item.getString("componentDesc")));
                builder.setDate(date);
                builder.setNote(item.getString("notesForFamily"));

                grades.add(builder.build());
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }

        return grades;
    }

    /**
     * Returns null for null or empty input; on failure, the lessons parsed before the bad item are
     * returned.
     */
    static ArrayList<Activity> parseActivities(@Nullable String str){

        if(str == null || str.isEmpty()) return null;

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

        ArrayList<Activity> activities = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(str);
            JSONArray jArray = jsonObject.getJSONArray("lessons");

            for(int i = 0; i < jArray.length(); i++){
                JSONObject item = jArray.getJSONObject(i);

                Date date = dateFormat.parse(item.getString("evtDate"));

                String author = StringUtils.capitalize(item.getString("authorName"), true, true);
                String subject = StringUtils.capitalize(item.getString("subjectDesc"), false, true);

                activities.add(new Activity(
                        item.getString("lessonArg"),
                        subject,
                        author,
                        date
                ));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return activities;
    }

    /**
     * Returns null for null or empty input. A parse failure is discarded without logging, and the
     * subjects built before it are returned.
     */
    static ArrayList<Subject> parseSubjects(String str) {

        if(str == null || str.isEmpty()) return null;

        ArrayList<Subject> subjects = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(str);
            JSONArray jArray = jsonObject.getJSONArray("subjects");

            for(int i = 0; i < jArray.length(); i++){
                JSONObject item = jArray.getJSONObject(i);

                // The teacher names come from the teacherName field of each object in the
                // subject's teachers array, in array order.
                JSONArray jArrayTeachers = item.getJSONArray("teachers");
                ArrayList<String> teachers = new ArrayList<>(jArrayTeachers.length());
                for(int j = 0; j < jArrayTeachers.length(); j++)
                    teachers.add(jArrayTeachers.getJSONObject(j).getString("teacherName"));

                subjects.add(new Subject(
                        item.getInt("id"),
                        StringUtils.capitalize(item.getString("description"),
                                false, true),
                        teachers));
            }
        } catch (Exception e) {
        }
        return subjects;
    }

    /**
     * Returns null for null or empty input; a failure ends the loop and returns the notices
     * collected so far.
     */
    static ArrayList<Notice> parseNotices(@Nullable String str){

        if(str == null || str.isEmpty()) return null;

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

        ArrayList<Notice> notices = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(str);
            JSONArray jArray = jsonObject.getJSONArray("items");

            for(int i = 0; i < jArray.length(); i++){
                JSONObject item = jArray.getJSONObject(i);

                // Items whose status is "deleted" are skipped and never reach the list.
                if(item.getString("cntStatus").equals("deleted")) continue;

                Notice notice;
                notice = new Notice(
                        item.getInt("pubId"),
                        item.getString("cntTitle"),
                        item.getString("cntCategory"),
                        dateFormat.parse(item.getString("cntValidFrom")),
                        item.getBoolean("readStatus"),
                        item.getBoolean("cntHasAttach")
                );

                notices.add(notice);
            }
        } catch (Exception e) {
        }

        return notices;
    }

    /**
     * Returns null for null or empty input, and also when the "item" object or its title or text
     * is missing, because content is still null when the exception is caught.
     */
    static Notice.NoticeContent parseNoticeContent(@Nullable String str){
        Notice.NoticeContent content = null;

        if(str == null || str.isEmpty()) return null;

        try {
            JSONObject jsonObject = new JSONObject(str);
            JSONObject item = jsonObject.getJSONObject("item");

            content = new Notice.NoticeContent(
                    item.getString("title"),
                    item.getString("text")
            );
        } catch (Exception e) {
            e.printStackTrace();
        }

        return content;
    }

    /**
     * The activity type is computed once from the notes in the constructor; setSubject changes
     * only the subject, and the notes are never changed afterwards.
     */
    public static class AgendaEntry {

        private String notes, subject, author;
        private long time;
        private Type activityType;

        public AgendaEntry(String notes, String subject, String author, long time) {
            this.notes = notes;
            this.subject = subject;
            this.author = author;
            this.time = time;
            activityType = EventParser.parseType(notes);
        }

        public String getSubject() {
            return subject;
        }

        public String getAuthor() {
            return author;
        }

        public Type getActivityType(){
            return activityType;
        }

        void setSubject(String subject){
            this.subject = subject;
        }

        /**
         * HOMEWORK becomes a Homework due at time. WRITTEN_EXAM and ORAL_EXAM become an Exam on
         * that date, with type 0 and 1 respectively. Any other type returns null, so callers must
         * check the result.
         */
        Item toAgendaItem() {
            switch (getActivityType()) {
                case HOMEWORK:
                    Homework.Builder builder1 = new Homework.Builder();
                    builder1.title(notes);
                    builder1.subject(subject);
                    builder1.dueBy(time);
                    return builder1.build();
                case WRITTEN_EXAM:
                    Exam.Builder builder = new Exam.Builder();
                    builder.title(notes);
                    builder.subject(subject);
                    builder.date(time);
                    builder.type(0);
                    return builder.build();
                case ORAL_EXAM:
                    Exam.Builder builder2 = new Exam.Builder();
                    builder2.title(notes);
                    builder2.subject(subject);
                    builder2.date(time);
                    builder2.type(1);
                    return builder2.build();
            }
            return null;
        }
    }

    /**
     * Holds one notice listing entry; the body is fetched separately and parsed into
     * NoticeContent.
     */
    public static class Notice {

        private int pubId;
        private String title, category;
        private Date date;
        private boolean hasAttach, readStatus;

        /**
         * readStatus comes before hasAttach in the parameters, matching the argument order used by
         * parseNotices.
         */
        Notice(int pubId, String title, String category,
                      Date date, boolean readStatus, boolean hasAttach){
            this.pubId = pubId;
            this.title = title;
            this.category = category;
            this.date = date;
            this.hasAttach = hasAttach;
            this.readStatus = readStatus;
        }

        public Date getDate() {
            return date;
        }

        public int getId() {
            return pubId;
        }

        public String getTitle() {
            return title;
        }

        public String getCategory() {
            return category;
        }

        public boolean isRead() {
            return readStatus;
        }

        public boolean hasAttachment() {
            return hasAttach;
        }

       public static class NoticeContent {

            private String title, text;

            public NoticeContent(String title, String text){
                this.title = title;
                this.text = text;
            }

            public String getText() {
                return text;
            }

            public String getTitle() {
                return title;
            }
        }
       
    }

    public static class Subject {

        private String name;
        private ArrayList<String> teachers;

        public Subject(int id, String name, ArrayList<String> teachers) {
            this.name = name;
            this.teachers = teachers;
        }

        public ArrayList<String> getTeachers() {
            return teachers;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Parcels as a four-string array in the order lessonArg, subject, author, then the date in
     * epoch milliseconds as a decimal string; the Parcel constructor reads the same order back.
     */
    public static class Activity implements Parcelable {

        private String lessonArg, subject, author;
        private Date date;
    
        public Activity(Parcel in){
            // The array length and order must match writeToParcel; the fourth entry is parsed back
            // with Long.parseLong into a Date.
            String[] data = new String[4];
            in.readStringArray(data);
            this.lessonArg = data[0];
            this.subject = data[1];
            this.author = data[2];
            this.date = new Date(Long.parseLong(data[3]));
        }
        
        public Activity(String lessonArg, String subject, String author, Date date) {
            this.lessonArg = lessonArg;
            this.subject = subject;
            this.author = author;
            this.date = date;
        }

        public Date getDate() {
            return date;
        }

        public String getSubject() {
            return subject;
        }

        public String getAuthor() {
            return author;
        }

        public String getLessonArg() {
            return lessonArg;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // date must be non-null here, because date.getTime() on null throws
            // NullPointerException.
            dest.writeStringArray(new String[]{this.lessonArg,
                this.subject,
                this.author,
                    Long.toString(this.date.getTime())});
        }
        
        /**
         * Android uses this creator to rebuild Activity objects from a Parcel, for example when
         * getParcelableArrayList reads a list of them from Intent extras.
         */
        public static final Parcelable.Creator CREATOR = new Parcelable.Creator(){
            
            public Activity createFromParcel(Parcel in){
                return new Activity(in);
            }

            public Activity[] newArray(int size){
                return new Activity[size];
            }

        };
    
    }


}
