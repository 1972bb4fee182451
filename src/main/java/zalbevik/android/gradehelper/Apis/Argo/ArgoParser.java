/*
 * Turns JSON payloads from the remote service into the app's grade and attendance models, plus two
 * small holder types for events and activities. Each parse method reads the array under "dati" and
 * builds one object per entry. An entry whose fields are missing or cannot be parsed is skipped:
 * its exception is caught and printed, and the loop goes on. If "dati" is absent, each method
 * returns an empty list instead of throwing. Grades, attendance and Activity.getDate share one
 * static day formatter, while events use their own formatter set to GMT. Events pick their type
 * from keywords in the title and can be turned into either a Bundle or an Item.
 */
package zalbevik.android.gradehelper.Apis.Argo;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import androidx.annotation.NonNull;

import zalbevik.android.gradehelper.models.Attendance;
import zalbevik.android.gradehelper.models.Exam;
import zalbevik.android.gradehelper.models.Grade;
import zalbevik.android.gradehelper.models.Homework;
import zalbevik.android.gradehelper.models.Item;
import zalbevik.android.gradehelper.utilities.DateUtils;
import zalbevik.android.gradehelper.utilities.gradehelper.GradeHelper;
import zalbevik.android.gradehelper.utilities.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public class ArgoParser {

    /**
     * Parses day-only strings in year-month-day form using the device's default time zone, so each
     * resulting Date is local midnight.
     */
    private static final SimpleDateFormat gradeFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ITALY);

    public static ArrayList<Grade> parseGrades(@NonNull JSONObject data) {

        ArrayList<Grade> res = new ArrayList<>();

        // The grade scale is looked up by key. If no scale is registered under that key, nothing
        // is parsed and the empty list is returned.
        GradeHelper gradeHelper = GradeHelper.getHelper("system_10points_asc");
        if (gradeHelper != null) {

            JSONArray list = null;
            // A missing or non-array "dati" leaves list null, which gives an empty result instead
            // of an exception.
            try { list = data.getJSONArray("dati"); } catch (Exception e) { }
            if (list != null) {
                for (int i = 0; i < list.length(); i++) {
                    try {
                        JSONObject object = list.getJSONObject(i);
                        String type = object.getString("codVotoPratico");
                        Date date = gradeFormat.parse(object.getString("datGiorno"));
                        double dGrade = object.getDouble("decValore");
                        // The numeric value is passed to the scale as its decimal string, so 7.5
                        // becomes "7.5". The percentage that comes back is stored as a string.
                        String grade = Float.toString(gradeHelper.getPercentage(Double.toString(dGrade)));
                        String subject = StringUtils.capitalize(object.getString("desMateria"), false, true);
                        String note = object.getString("desCommento");
                        Grade.Builder builder = new Grade.Builder()
                                .setGrade(grade)
                                .setSubject(subject)
                                .setDate(date)
                                .setNote(note);
                        // Lower-casing makes the check case-insensitive. A comment such as "Non fa
                        // media" becomes "non fa media", which matches and gives the grade a
                        // weight of "0".
                        String lcNote = note.toLowerCase();
                        if (lcNote.contains("non fa media") || lcNote.contains("non valido per la media"))
                            builder.setWeight("0");
                        // Code "N" maps to oral and "P" to practical. Any other code, including an
                        // unexpected one, falls back to written.
                        switch (type) {
                            case "N":
                                builder.setType(Grade.Type.ORAL);
                                break;
                            case "P":
                                builder.setType(Grade.Type.PRACTICAL);
                                break;
                            default:
                                builder.setType(Grade.Type.WRITTEN);
                        }
                        res.add(builder.build());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        }

        return res;
    }

    /**
     * Collects distinct capitalized subject names in the order they first appear. The contains
     * check scans the result for every entry, so the cost grows quadratically with the list
     * length.
     */
    public static ArrayList<String> parseSubjects(@NonNull JSONObject data) {

        ArrayList<String> result = new ArrayList<>();

        JSONArray list = null;
        try { list = data.getJSONArray("dati"); } catch (Exception e) { }
        if (list != null) {
            for (int i = 0; i < list.length(); i++) {
                try {
                    String subject = StringUtils.capitalize(list.getJSONObject(i).getString("desMateria"), false, true);
                    if (!result.contains(subject))
                        result.add(subject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    /**
     * Each entry's date is parsed as a day and then rendered again through the app's SQL date
     * format. Every record is marked justified with the value 1.
     */
    public static ArrayList<Attendance> parseAttendance(@NonNull JSONObject data) {

        ArrayList<Attendance> result = new ArrayList<>();

        JSONArray list = null;
        try { list = data.getJSONArray("dati"); } catch (Exception e) { }
        if (list != null) {
            for (int i = 0; i < list.length(); i++) {
                try {
                    JSONObject object = list.getJSONObject(i);
                    String type = object.getString("codEvento");
                    Date date = gradeFormat.parse(object.getString("datAssenza"));

                    Attendance.Builder builder = new Attendance.Builder()
                            .date(DateUtils.getSQLDateFormat().format(date))
                            .justified(1);
                    // Code "A" becomes an absence with no hour set. "I" becomes a delay, and every
                    // other code becomes an early exit; both of those are recorded at hour 1.
                    switch (type) {
                        case "A":
                            builder.type(Attendance.Type.ABSENCE);
                            break;
                        case "I":
                            builder.type(Attendance.Type.DELAY);
                            builder.hour(1);
                            break;
                        default:
                            builder.type(Attendance.Type.EARLY_EXIT);
                            builder.hour(1);
                    }
                    result.add(builder.build());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    /**
     * Keeps the day string exactly as received. It is parsed only when Activity.getDate is called.
     */
    public static ArrayList<Activity> parseActivities(@NonNull JSONObject data) {

        ArrayList<Activity> result = new ArrayList<>();

        JSONArray list = null;
        try { list = data.getJSONArray("dati"); } catch (Exception e) { }
        if (list != null) {
            for (int i = 0; i < list.length(); i++) {
                try {
                    JSONObject object = list.getJSONObject(i);
                    String title = object.getString("desArgomento");
                    String subject = StringUtils.capitalize(object.getString("desMateria"), false, true);
                    String date = object.getString("datGiorno");
                    result.add(new Activity(title, subject, date));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    public static ArrayList<Event> parseEvents(@NonNull JSONObject data) {

        ArrayList<Event> result = new ArrayList<>();
        // A new formatter is built on each call and set to GMT, so each event date is midnight UTC
        // rather than the local midnight that gradeFormat produces.
        SimpleDateFormat agendaFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ITALY);
        agendaFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

        JSONArray list = null;
        try { list = data.getJSONArray("dati"); } catch (Exception e) { }
        if (list != null) {
            for (int i = 0; i < list.length(); i++) {
                try {
                    JSONObject object = list.getJSONObject(i);
                    String title = object.getString("desCompiti");
                    String subject = StringUtils.capitalize(object.getString("desMateria"), false, true);
                    Date date = agendaFormat.parse(object.getString("datGiorno"));
                    result.add(new Event(title, subject, date));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    /**
     * Holds one agenda entry. Its type is decided once, in the constructor, from its title.
     */
    public static class Event {

        private String title;
        private String subject;
        private Date date;
        private Type type;

        public enum Type {
            HOMEWORK,
            WRITTEN_EXAM,
            ORAL_EXAM
        }

        public Event(@NonNull String title, @NonNull String subject, @NonNull Date date) {
            this.title = title;
            this.subject = subject;
            this.date = date;
            // Oral keywords are checked before written ones, so a title containing both "verifica"
            // and "interrogazione" becomes ORAL_EXAM. A title containing neither becomes HOMEWORK.
            this.type = Formatter.getType(this.title);
        }

        public String getTitle() { return title; }

        public String getSubject() { return subject; }

        public Type getType() { return type; }

        public Date getDate() { return date; }

        /**
         * Homework stores its time under "DueBy". Exams store it under "Date", with "Type" set to
         * 0 for written and 1 for oral, the same codes toItem passes to the exam builder.
         */
        public Bundle toBundle() {
            Bundle bundle = new Bundle();
            bundle.putString("Title", title);
            bundle.putString("Subject", subject);
            switch (getType()) {
                case HOMEWORK:
                    bundle.putLong("DueBy", date.getTime());
                    break;
                case WRITTEN_EXAM:
                    bundle.putLong("Date", date.getTime());
                    bundle.putInt("Type", 0);
                    break;
                case ORAL_EXAM:
                    bundle.putLong("Date", date.getTime());
                    bundle.putInt("Type", 1);
                    break;
            }
            return bundle;
        }

        /**
         * Mirrors toBundle: homework becomes a Homework due at the event time, and exams become an
         * Exam with type 0 for written or 1 for oral. Every Type value has a branch.
         */
        public Item toItem() {
            Item item = null;
            switch (getType()) {
                case HOMEWORK:
                    item = new Homework.Builder()
                            .title(title)
                            .subject(subject)
                            .dueBy(date.getTime())
                            .build();
                    break;
                case WRITTEN_EXAM:
                    item = new Exam.Builder()
                            .title(title)
                            .subject(subject)
                            .date(date.getTime())
                            .type(0)
                            .build();
                    break;
                case ORAL_EXAM:
                    item = new Exam.Builder()
                            .title(title)
                            .subject(subject)
                            .date(date.getTime())
                            .type(1)
                            .build();
                    break;
            }
            return item;
        }

        /**
         * The keyword lists are created the first time they are needed and then kept in static
         * fields shared by all events.
         */
        private static class Formatter {

            static String[] homeworkList = null;
            static String[] writtenList = null;
            static String[] oralList = null;

            public static Type getType(String input) {
                return isOralExam(input) ? Type.ORAL_EXAM : isWrittenExam(input) ? Type.WRITTEN_EXAM : Type.HOMEWORK;
            }

            private static boolean isHomework(String input) {
                if (homeworkList == null)
                    homeworkList = new String[] {
                            "compito", "compiti",
                            "esercizio", "esercizi"
                    };
                return containsAny(input, homeworkList);
            }

            private static boolean isWrittenExam(String input) {
                if (writtenList == null)
                    writtenList = new String[] {
                            "verifica", "verifiche"
                    };
                return containsAny(input, writtenList);
            }

            private static boolean isOralExam(String input) {
                if (oralList == null)
                    oralList = new String[] {
                            "interrogazione", "interrogazioni"
                    };
                return containsAny(input, oralList);
            }

            /**
             * Lower-cases the input and tests plain substring containment, so "Verifica di storia"
             * matches "verifica". It stops at the first hit. The input must not be null.
             */
            private static boolean containsAny(String input, String[] items) {
                boolean found = false;
                String compare = input.toLowerCase();
                for(String item : items) {
                    if (compare.contains(item)) {
                        found = true;
                        break;
                    }
                }
                return found;
            }
        }

    }

    /**
     * Parcelable holder for one lesson topic; the date is kept as the raw string.
     */
    public static class Activity implements Parcelable {

        private String title;
        private String subject;
        private String date;

        public Activity(@NonNull String title, @NonNull String subject, @NonNull String date) {
            this.title = title;
            this.date = date;
            this.subject = subject;
        }

        /**
         * Reads the three strings back in the order writeToParcel wrote them. The array length
         * must equal the count written, which is three.
         */
        public Activity(Parcel in) {
            String[] data = new String[3];
            in.readStringArray(data);
            this.title = data[0];
            this.subject = data[1];
            this.date = data[2];
        }

        public String getTitle() { return title; }

        public String getSubject() { return subject; }

        /**
         * Parses the stored string on every call and returns null if it cannot be parsed.
         */
        public Date getDate() {
            Date date = null;
            try { date = gradeFormat.parse(this.date); } catch (Exception e) { }
            return date;
        }

        @Override
        public int describeContents() { return 0; }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeStringArray(new String[] {
                    this.title,
                    this.subject,
                    this.date
            });
        }

        /**
         * Lets Android rebuild Activity objects, and arrays of them, from a Parcel.
         */
        public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

            @Override
            public Activity createFromParcel(Parcel in) {
                return new Activity(in);
            }

            @Override
            public Activity[] newArray(int size) {
                return new Activity[size];
            }
        };

    }

}
