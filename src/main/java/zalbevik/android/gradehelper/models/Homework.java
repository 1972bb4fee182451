/*
 * Models one homework assignment with a due date and an optional finished date, converts it to and
 * from a Bundle and a JSONObject, and can insert itself through a DatabaseHelper. The due date is
 * held as epoch milliseconds and accepted either as a Long or as a DateUtils SQL-format string;
 * unparsable or negative values become 0. The finished date is held as an SQL-format string, where
 * "" means not finished. getFinished parses it on demand and setFinished formats a Date into it.
 * The getters turn null text into "" and a null id into -1.
 */
package zalbevik.android.gradehelper.models;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import androidx.annotation.Nullable;

import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.database.DatabaseHelper;
import zalbevik.android.gradehelper.utilities.DateUtils;
import zalbevik.android.gradehelper.utilities.MyApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class Homework extends Item {

    /**
     * Stays null unless set from a Bundle or through the Builder; getId reports null as -1.
     */
    private Integer id;
    private String title;
    private String note;
    private String subject;
    /**
     * Epoch milliseconds; 0 is used for a missing or unparsable due date.
     */
    private long dueBy;
    /**
     * An SQL-format date string; "" or null means not finished.
     */
    private String finished;
    /**
     * Null unless set; getArchived treats null as false and any nonzero value as true.
     */
    private Integer archived;

    public Homework() {
        this.title = "";
        this.note = "";
        this.subject = "";
        this.dueBy = 0;
        this.finished = "";
    }

    public Homework(Bundle bundle)
    {
        // A Bundle without Id gives 0, because getInt defaults to 0.
        this.id = bundle.getInt("Id");
        this.title = bundle.getString("Title","");
        this.note = bundle.getString("Note","");
        this.subject = bundle.getString("Subject","");
        this.finished = bundle.getString("Finished","");
        // A missing Archived key reads as 0, so getArchived returns false.
        this.archived = bundle.getInt("Archived");
        // DueBy may be an SQL-format string, as toBundle writes it, or a Long; any other type or a
        // missing key gives 0.
        Object obj = bundle.get("DueBy");
        if(obj instanceof String){
            long dueByLong = -1;
            try {
                // A failed parse leaves the sentinel -1, which the clamp below turns into 0, so
                // parse errors and pre-epoch dates both become 0.
                dueByLong = DateUtils.getSQLDateFormat().parse((String) obj).getTime();
            }catch(ParseException pe){
                //Date not parsed
            }
            // Negative times are clamped to 0
            if (dueByLong < 0)
                dueByLong = 0;
            dueBy = dueByLong;
        }
        else if (obj instanceof Long){
            dueBy = (Long) obj;
        }
        else dueBy = 0;
    }

    /**
     * Reads neither Id nor Archived, and toJSON writes neither. A missing Title, Note, Subject,
     * Finished or DueBy throws out of the constructor.
     */
    public Homework(JSONObject object) throws Exception {
        this.title = object.getString("Title");
        this.note = object.getString("Note");
        this.subject = object.getString("Subject");
        this.finished = object.getString("Finished");
        Object obj = object.get("DueBy");
        if(obj instanceof String){
            long dueByLong = -1;
            try {
                dueByLong = DateUtils.getSQLDateFormat().parse((String) obj).getTime();
            }catch(ParseException pe){
                //Date not parsed
            }
            // Negative times are clamped to 0
            if (dueByLong < 0)
                dueByLong = 0;
            dueBy = dueByLong;
        }
        else if (obj instanceof Long){
            dueBy = (Long) obj;
        }
        else dueBy = 0;
    }

    public int getId() {
        return this.id != null ? this.id : -1;
    }

    public String getTitle() {
        return this.title != null ? this.title : "";
    }

    public String getNotes() {
        return this.note != null ? this.note : "";
    }

    public String getSubject() {
        return this.subject != null ? this.subject : "";
    }

    public boolean getArchived(){
        return archived != null ? archived != 0 : false;
    }

    public Date getDueBy(){
        return new Date(dueBy);
    }

    public long getDueByInMillis(){
        return this.dueBy;
    }

    /**
     * True only when finished holds a date that parses; a malformed string counts as not finished.
     */
    public boolean isFinished(){
        return getFinished() != null;
    }

    /**
     * Parses finished on each call and returns null when it is null, "" or a string that fails to
     * parse.
     */
    @Nullable
    public Date getFinished() {
        if (finished == null || finished.isEmpty())
            return null;
        try {
            return DateUtils.getSQLDateFormat().parse(finished);
        }catch(ParseException e){
            return null;
        }
    }

    /**
     * Inverse of getFinished: null stores "", and a Date stores its SQL-format string.
     */
    public void setFinished(@Nullable Date finished) {
        if (finished == null)
            this.finished = "";
        else
            this.finished = DateUtils.getSQLDateFormat().format(finished);
    }

    @Override
    public boolean insert(DatabaseHelper databaseHelper) throws Exception {
        // Rejects an empty subject before touching the database.
        if (this.subject.isEmpty())
            throw new Exception("Subject is empty");
        // Creates the subject if it is absent, with empty strings and a fixed int argument, so the
        // homework is inserted against an existing subject.
        if (!databaseHelper.subjectExists(this.subject))
            databaseHelper.insertSubject(this.subject,"","","",-12417548);
        // Passes only title, subject, note and due date, with null as the last argument; id,
        // finished and archived are not passed.
        databaseHelper.insertHomework(this.title,this.subject,this.note, this.getDueBy(), null);
        return true;
    }

    @Override
    public Bundle toBundle() {
        Bundle b = new Bundle();
        b.putInt("_TYPE_",0);
        // A null id is written as -1.
        b.putInt("Id",this.id != null ? this.id : -1);
        b.putString("Title",this.getTitle());
        b.putString("Note",this.getNotes());
        b.putString("Subject",this.getSubject());
        // Written as a string, so the Bundle constructor reads it back through its String branch.
        b.putString("DueBy",DateUtils.getSQLDateFormat().format(this.getDueBy()));
        // Writes "" when not finished, which the Bundle constructor reads back as not finished.
        b.putString("Finished",this.finished);
        b.putInt("Archived",archived != null ? archived : 0);
        return b;
    }

    public JSONObject toJSON() throws Exception {
        JSONObject object = new JSONObject();
        object.put("_TYPE_",0);
        object.put("Title",this.getTitle());
        object.put("Note",this.getNotes());
        object.put("Subject",this.getSubject());
        object.put("DueBy",DateUtils.getSQLDateFormat().format(this.getDueBy()));
        object.put("Finished",this.finished);
        return object;
    }

    @Override
    public String toString(Context context) throws Exception {
        Resources res = context.getResources();
        // Uses day/month/two-digit year in the locale returned by MyApplication.getLocale.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yy", MyApplication.getLocale(context));
        String dueBy = sdf.format(this.getDueBy());
        // Produces four lines: the homework label with the due date in brackets, then the subject,
        // title and note.
        String description = res.getString(R.string.label_homework_sing) + " (" + dueBy + ")\n";
        description += this.subject + "\n";
        description += this.title + "\n";
        description += this.note;
        return description;
    }

    @Override
    public int getItemType() {
        // Matches the _TYPE_ value 0 that toBundle and toJSON write.
        return 0;
    }

    public static class Builder {

        private Integer mId;
        private String mTitle;
        private String mNote;
        private String mSubject;
        private long mDueBy;
        private String mFinished;
        private Integer mArchived;

        /**
         * Constructor
         */
        public Builder() {
            mId = null;
            mTitle = null;
            mNote = null;
            mSubject = null;
            mDueBy = 0;
            mFinished = null;
            mArchived = null;
        }

        /**
         * Set id of homework
         *
         * @param id Homework id
         */
        public Builder id(Integer id) {
            mId = id;
            return this;
        }

        /**
         * Set title of homework
         *
         * @param title Title for the homework
         */
        public Builder title(String title) {
            mTitle = title;
            return this;
        }

        /**
         * Set note of homework
         *
         * @param note Note for the homework
         */
        public Builder note(String note) {
            mNote = note;
            return this;
        }

        /**
         * Set subject of homework
         *
         * @param subject Subject
         */
        public Builder subject(String subject) {
            mSubject = subject;
            return this;
        }

        /**
         * Set the due to date of the homework
         *
         * @param dueBy Due to date
         */
        @Deprecated
        public Builder dueBy(String dueBy) {
            // A failed parse sets -1, which the clamp below turns into 0, so a bad string
            // overwrites any earlier due date with 0 instead of keeping it.
            long dueByLong;
            try {
                dueByLong = DateUtils.getSQLDateFormat().parse(dueBy).getTime();
            }catch(Exception e){
                dueByLong = -1;
            }
            // Negative times are clamped to 0
            if (dueByLong < 0)
                dueByLong = 0;
            mDueBy = dueByLong;
            return this;
        }

        /**
         * Set the due to date of the homework
         *
         * @param dueBy Due to date
         */
        public Builder dueBy(long dueBy) {
            mDueBy = dueBy;
            return this;
        }

        /**
         * Set the finished date of the homework
         *
         * @param finished Finished date
         */
        public Builder finished(String finished) {
            // Stored as given; getFinished recognises only strings in DateUtils' SQL format, and
            // build turns null into "".
            mFinished = finished;
            return this;
        }

        /**
         * Set if homework is archived
         *
         * @param archived If homework is archived
         */
        public Builder archived(Integer archived) {
            mArchived = archived;
            return this;
        }

        /**
         * Build Homework object
         */
        public Homework build() {
            // Starts from the no-argument constructor, overwrites every field except archived,
            // which is set only when given, and replaces null strings with "".
            Homework item = new Homework();
            item.id = mId;
            item.title = mTitle != null ? mTitle : "";
            item.note = mNote != null ? mNote : "";
            item.subject = mSubject != null ? mSubject : "";
            item.dueBy = mDueBy;
            item.finished = mFinished != null ? mFinished : "";
            if (mArchived != null) item.archived = mArchived;
            return item;
        }
    }

}
