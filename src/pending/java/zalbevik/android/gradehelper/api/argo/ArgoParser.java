/*
 * Turns JSON replies from the Argo register into app models: homework tasks, subject names,
 * grades, absences and lesson activities. Each parse method reads the "dati" array and returns an
 * empty list when that key is missing or not an array. Each entry is then parsed in its own try
 * block, so an entry that throws is logged and skipped while the rest are kept. Tasks are
 * classified from their description when built and later turned into homework or exam entries by
 * toSchoolEntry. Activity keeps its date as text, parses it on request and can be passed through a
 * Parcel.
 */
package zalbevik.android.gradehelper.api.argo;

import android.os.Parcel;
import android.os.Parcelable;

import zalbevik.android.gradehelper.api.parsing.TaskClassifier;
import zalbevik.android.gradehelper.api.parsing.TaskClassifier.TaskType;
import zalbevik.android.gradehelper.models.Absence;
import zalbevik.android.gradehelper.models.Absence.AbsenceBuilder;
import zalbevik.android.gradehelper.models.Absence.AbsenceType;
import zalbevik.android.gradehelper.models.EventItem.EventItemBuilder;
import zalbevik.android.gradehelper.models.Grade;
import zalbevik.android.gradehelper.models.Grade.GradeBuilder;
import zalbevik.android.gradehelper.models.Grade.GradeType;
import zalbevik.android.gradehelper.models.Homework.HomeworkBuilder;
import zalbevik.android.gradehelper.models.SchoolEntry;
import zalbevik.android.gradehelper.utilities.DateFormats;
import zalbevik.android.gradehelper.utilities.SubjectFormatter;
import zalbevik.android.gradehelper.utilities.gradehelper.GradeScale;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public class ArgoParser {

    /**
     * Shared yyyy-MM-dd parser with no time zone set, so it reads dates in the device's default
     * zone; parseGrades, parseAbsences and Activity.getDate use it.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ITALY);

    static ArrayList<Task> parseHomeworks(JSONObject json) {

        ArrayList<Task> tasks = new ArrayList<>();
        // Local parser in GMT that hides the static field, so a due day such as 2020-03-05 becomes
        // midnight UTC in milliseconds whatever the device zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ITALY);
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

        JSONArray jsonTasks = null;
        // getJSONArray throws when "dati" is absent or not an array; the exception is ignored and
        // the null check below returns the empty list.
        try {
            jsonTasks = json.getJSONArray("dati");
        } catch (Exception e){
        }
        if (jsonTasks == null)
            return tasks;

        for (int i = 0; i < jsonTasks.length(); i++){
            try {
                JSONObject jsonTask = jsonTasks.getJSONObject(i);
                String desc = jsonTask.getString("desCompiti");
                String subject = SubjectFormatter.format(jsonTask.getString("desMateria"), false, true);
                // A missing key or an unparsable date throws here, so that task is dropped and the
                // loop moves on.
                Date due = dateFormat.parse(jsonTask.getString("datGiorno"));

                Task task = new Task(desc, subject, due.getTime());
                tasks.add(task);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return tasks;
    }

    /**
     * Collects the distinct formatted subject names in the order they first appear.
     */
    static ArrayList<String> parseSubjects(JSONObject json){
        ArrayList<String> subjects = new ArrayList<>();

        JSONArray array = null;
        try {
            array = json.getJSONArray("dati");
        } catch (Exception e){
        }
        if (array == null)
            return subjects;

        for (int i = 0; i < array.length(); i++){
            try {
                JSONObject jsonObject = array.getJSONObject(i);
                // Formatted before the contains check, so names that format alike are one subject.
                String subject = SubjectFormatter.format(jsonObject.getString("desMateria"), false, true);
                // The contains check is a linear scan of the list, which is enough for the short
                // subject lists it handles.
                if (!subjects.contains(subject)) {
                    subjects.add(subject);
                }

            } catch (Exception e){
                e.printStackTrace();
            }
        }

        return subjects;
    }

    static ArrayList<Grade> parseGrades(JSONObject json){
        ArrayList<Grade> grades = new ArrayList<>();
        // Values are converted with the ten-point ascending scale; if that scale is not found, no
        // grades are returned at all.
        GradeScale scale = GradeScale.byName("system_10points_asc");
        if (scale == null)
            return grades;

        JSONArray array = null;
        try {
            array = json.getJSONArray("dati");
        } catch (Exception e){
        }
        if (array == null)
            return grades;

        for (int i = 0; i < array.length(); i++){
            try {
                JSONObject jsonObject = array.getJSONObject(i);
                String type = jsonObject.getString("codVotoPratico");
                Date date = dateFormat.parse(jsonObject.getString("datGiorno"));
                double vote = jsonObject.getDouble("decValore");
                // Zero or negative values are thrown so the catch below logs them and skips the
                // grade.
                if (vote <= 0){
                    throw new Exception("grade is <= 0");
                }
                // The raw value goes through the scale as a string, and the float it returns is
                // stored again as a string.
                String value = Float.toString(scale.convert(Double.toString(vote)));
                String subject = jsonObject.getString("desMateria");
                subject = SubjectFormatter.format(subject, false, true);
                // getString throws when there is no comment, so a grade without "desCommento" is
                // dropped.
                String description = jsonObject.getString("desCommento");

                GradeBuilder grade = new GradeBuilder();
                grade.setValue(value);
                grade.setSubject(subject);
                grade.setDate(date);
                grade.setDescription(description);

                // Grades marked as not counting toward the average get weight 0
                description = description.toLowerCase();
                if (description.contains("non fa media") || description.contains("non valido per la media")){
                    grade.setWeight("0");
                }

                // Code N means oral and P practical; any other code, including an unknown one, is
                // taken as written.
                switch (type){
                    case "N":
                        grade.setType(GradeType.ORAL);
                        break;
                    case "P":
                        grade.setType(GradeType.PRACTICAL);
                        break;
                    default:
                        grade.setType(GradeType.WRITTEN);
                        break;
                }

                grades.add(grade.build());
            } catch (Exception e){
                e.printStackTrace();
            }
        }

        return grades;
    }

    static ArrayList<Absence> parseAbsences(JSONObject json){
        ArrayList<Absence> absences = new ArrayList<>();

        JSONArray array = null;
        try {
            array = json.getJSONArray("dati");
        } catch (Exception e){
        }
        if (array == null)
            return absences;

        for (int i = 0; i < array.length(); i++){
            try {
                JSONObject jsonObject = array.getJSONObject(i);
                String type = jsonObject.getString("codEvento");
                Date date = dateFormat.parse(jsonObject.getString("datAssenza"));

                AbsenceBuilder absence = new AbsenceBuilder();
                // The parsed date is stored as text in the app's day format, not as a Date.
                absence.setDate(DateFormats.getDayFormat().format(date));
                // Each record counts as one absence.
                absence.setCount(1);

                switch (type){
                    case "A":
                        absence.setType(AbsenceType.ABSENCE);
                        break;
                    case "I":
                        absence.setType(AbsenceType.DELAY);
                        absence.setHour(1);
                        break;
                    default:
                        absence.setType(AbsenceType.EARLY_EXIT);
                        absence.setHour(1);
                        break;
                }

                absences.add(absence.build());
            } catch (Exception e){
                e.printStackTrace();
            }
        }

        return absences;
    }

    static ArrayList<Activity> parseActivities(JSONObject json) {
        ArrayList<Activity> activities = new ArrayList<>();

        JSONArray jsonActivities = null;
        try {
            jsonActivities = json.getJSONArray("dati");
        } catch (Exception e){
        }
        if (jsonActivities == null)
            return activities;

        for (int i = 0; i < jsonActivities.length(); i++){
            try {
                JSONObject jsonActivity = jsonActivities.getJSONObject(i);
                String desc = jsonActivity.getString("desArgomento");
                String subject = SubjectFormatter.format(jsonActivity.getString("desMateria"), false, true);
                // Kept as the raw yyyy-MM-dd text; getDate parses it only when asked.
                String date = jsonActivity.getString("datGiorno");

                Activity activity = new Activity(desc, subject, date);
                activities.add(activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return activities;
    }

    public static class Activity implements Parcelable {
        private String description;
        private String subject;
        private String date;

        /**
         * Reads the three strings in the order writeToParcel wrote them: description, subject,
         * date. The two methods must keep that order and the array length of three in step.
         */
        public Activity(Parcel in) {
            String[] data = new String[3];

            in.readStringArray(data);
            description = data[0];
            subject = data[1];
            date = data[2];
        }

        public static final Creator<Activity> CREATOR = new Creator<Activity>() {
            @Override
            public Activity createFromParcel(Parcel in) {
                return new Activity(in);
            }

            @Override
            public Activity[] newArray(int size) {
                return new Activity[size];
            }
        };

        public Activity(String description, String subject, String date) {
            this.description = description;
            this.date = date;
            this.subject = subject;
        }

        /**
         * Returns null instead of throwing when the stored text does not parse.
         */
        public Date getDate() {
            try {
                return dateFormat.parse(date);
            } catch (Exception e){
                return null;
            }
        }

        public String getSubject() {
            return subject;
        }

        public String getDescription() {
            return description;
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so no content flags are set.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            String[] data = new String[3];

            data[0]= description;
            data[1]= subject;
            data[2]= date;

            parcel.writeStringArray(data);
        }
    }

    /**
     * One homework-list row; its type is found once, in the constructor, from the description
     * text.
     */
    public static class Task {
        private String description;
        private String subject;
        private long date;
        private TaskType type;

        public Task(String description, String subject, long date) {
            this.description = description;
            this.subject = subject;
            this.date = date;
            this.type = TaskClassifier.fromDescription(description);
        }

        public TaskType getType() {
            return type;
        }

        /**
         * HOMEWORK gives a homework entry; WRITTEN_EXAM and ORAL_EXAM give events of type 0 and 1.
         * Any other type gives null, so callers must check the result.
         */
        SchoolEntry toSchoolEntry(){

            switch (getType()){
                case HOMEWORK:
                    HomeworkBuilder homework = new HomeworkBuilder();
                    homework.setDescription(description);
                    homework.setSubject(subject);
                    homework.setDate(date);

                    return homework.build();
                case WRITTEN_EXAM:
                    EventItemBuilder writtenExam = new EventItemBuilder();
                    writtenExam.setTitle(description);
                    writtenExam.setSubject(subject);
                    writtenExam.setDate(date);
                    writtenExam.setType(0);

                    return writtenExam.build();
                case ORAL_EXAM:
                    EventItemBuilder oralExam = new EventItemBuilder();
                    oralExam.setTitle(description);
                    oralExam.setSubject(subject);
                    oralExam.setDate(date);
                    oralExam.setType(1);

                    return oralExam.build();
                    default:
                        return null;
            }
        }
    }
}
