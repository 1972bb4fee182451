/*
 * Models one exam or test, converts it to and from a Bundle and a JSONObject, and can insert
 * itself through a DatabaseHelper. The date is held as epoch milliseconds. On input it is accepted
 * either as a Long or as a string in DateUtils' SQL format, and toBundle and toJSON write it out
 * as that string. Unparsable or negative dates become 0, and the getters report null text fields
 * as "". Because id and archived are nullable, an exam can exist without a database id; getId then
 * reports -1 and getArchived reports false.
 */
package zalbevik.android.gradehelper.models;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;

import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.database.DatabaseHelper;
import zalbevik.android.gradehelper.utilities.DateUtils;
import zalbevik.android.gradehelper.utilities.MyApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class Exam extends Item {

    /**
     * Stays null unless set by the Bundle constructor or the Builder; getId reports null as -1.
     */
    private Integer id;
    private String title;
    private String note;
    private String subject;
    /**
     * A value of 0 selects the written label and 1 the oral label in getFormattedType; any other
     * value falls back to the caller's text.
     */
    private int type;
    /**
     * Epoch milliseconds; 0 is used for a missing or unparsable date.
     */
    private long date;
    private Integer archived;

    public Exam() {
        this.title = "";
        this.note = "";
        this.subject = "";
        this.type = 0;
        this.date = 0;
    }

    public Exam(Bundle bundle) {
        // Bundle.getInt defaults to 0, so a Bundle without Id gives id 0, not -1.
        this.id = bundle.getInt("Id");
        this.title = bundle.getString("Title","");
        this.note = bundle.getString("Note","");
        this.subject = bundle.getString("Subject","");
        this.type = bundle.getInt("Type",0);
        this.archived = bundle.getInt("Archived");
        // Date may arrive as an SQL-format string, as toBundle writes it, or as a Long; any other
        // type, including a missing key, gives 0.
        Object obj = bundle.get("Date");
        if(obj instanceof String){
            long dueByLong = -1;
            try {
                // A failed parse leaves the sentinel -1, which the clamp below replaces with 0, so
                // parse errors and pre-epoch dates both end up as 0.
                dueByLong = DateUtils.getSQLDateFormat().parse((String) obj).getTime();
            }catch(ParseException pe){
                //Date not parsed
            }
            // Negative times are clamped to 0
            if (dueByLong < 0)
                dueByLong = 0;
            date = dueByLong;
        }
        else if (obj instanceof Long){
            date = (Long) obj;
        }
        else date = 0;
    }

    /**
     * Id and Archived are not read, so id stays null (getId gives -1) and getArchived gives false.
     * A missing Title, Note, Subject, Type or Date throws out of the constructor.
     */
    public Exam(JSONObject object) throws Exception {
        this.title = object.getString("Title");
        this.note = object.getString("Note");
        this.subject = object.getString("Subject");
        this.type = object.getInt("Type");
        Object obj = object.get("Date");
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
            date = dueByLong;
        }
        else if (obj instanceof Long){
            date = (Long) obj;
        }
        else date = 0;
    }

    public int getId() {
        return this.id != null ? this.id : -1;
    }

    public String getTitle() {
        return this.title != null ? this.title : "";
    }

    public String getSubject() {
        return this.subject != null ? this.subject : "";
    }

    public String getNotes() {
        return this.note != null ? this.note : "";
    }

    public int getType() {
        return this.type;
    }

    public boolean getArchived() {
        return archived != null ? archived != 0 : false;
    }

    /**
     * Returns a new Date on each call; a stored value of 0 gives the epoch instant.
     */
    public Date getDate() {
        return new Date(this.date);
    }

    public long getDateInMillis(){
        return this.date;
    }

    public String getFormattedType(Context context, String defaultText){
        switch (this.type){
            default:
                return defaultText;
            case 0:
                return context.getString(R.string.test_written_exam);
            case 1:
                return context.getString(R.string.test_oral_exam);
        }
    }

    public int getItemType(){
        return 1;
    }

    public Bundle toBundle() {
        Bundle b = new Bundle();
        b.putInt("_TYPE_",1);
        // A null id is written as -1.
        b.putInt("Id",this.id != null ? this.id : -1);
        b.putString("Title",this.title);
        b.putString("Note",this.note);
        b.putString("Subject",this.subject);
        b.putInt("Type",this.type);
        // Written as a string, so reading the Bundle back goes through the constructor's String
        // branch.
        b.putString("Date",DateUtils.getSQLDateFormat().format(this.getDate()));
        b.putInt("Archived",archived != null ? archived : 0);
        return b;
    }

    public JSONObject toJSON() throws Exception {
        JSONObject object = new JSONObject();
        object.put("_TYPE_",1);
        object.put("Title",this.title);
        object.put("Note",this.note);
        object.put("Subject",this.subject);
        object.put("Type",this.type);
        object.put("Date",DateUtils.getSQLDateFormat().format(this.getDate()));
        object.put("Archived",archived);
        return object;
    }

    @Override
    public String toString(Context context) throws Exception {
        Resources res = context.getResources();
        // Formats the date as day/month/two-digit year in the locale returned by
        // MyApplication.getLocale.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yy", MyApplication.getLocale(context));
        // Produces four lines: the exam label with the date in brackets, then the subject, title
        // and note.
        String description = res.getString(R.string.label_exam) + " (" + sdf.format(this.getDate()) + ")\n";
        description += this.subject + "\n";
        description += this.title + "\n";
        description += this.note;
        return description;
    }

    @Override
    public boolean insert(DatabaseHelper databaseHelper) throws Exception{
        // An empty subject is rejected before any database call is made.
        if (this.subject.isEmpty())
            throw new Exception("Subject is empty");
        // Creates the subject if it is absent, with empty strings and a fixed int argument, so it
        // exists before the test is inserted.
        if (!databaseHelper.subjectExists(this.subject))
            databaseHelper.insertSubject(this.subject,"","","",-12417548);
        // Neither id nor archived is passed; the method returns true whenever none of these calls
        // throws.
        databaseHelper.insertTest(this.title,this.subject,this.type, this.note, this.getDate());

        return true;
    }

    public static class Builder {

        private Integer mId;
        private String mTitle;
        private String mNote;
        private String mSubject;
        private Integer mType;
        private long mDate;
        private Integer mArchived;

        public Builder() {
            mId = null;
            mTitle = null;
            mNote = null;
            mSubject = null;
            mType = null;
            mDate = 0;
            mArchived = null;
        }

        public Builder id(Integer id) {
            mId = id;
            return this;
        }

        public Builder title(String title) {
            mTitle = title;
            return this;
        }

        public Builder note(String note) {
            mNote = note;
            return this;
        }

        public Builder subject(String subject) {
            mSubject = subject;
            return this;
        }

        /**
         * Failed parses and pre-epoch dates both become 0 here, overwriting any date set earlier.
         */
        @Deprecated
        public Builder date(String dueBy) {
            long dueByLong;
            try {
                dueByLong = DateUtils.getSQLDateFormat().parse(dueBy).getTime();
            }catch(Exception e){
                dueByLong = -1;
            }
            // Negative times are clamped to 0
            if (dueByLong < 0)
                dueByLong = 0;
            mDate = dueByLong;
            return this;
        }

        public Builder date(long date) {
            this.mDate = date;
            return this;
        }

        public Builder type(Integer type) {
            mType = type;
            return this;
        }

        public Builder archived(int archived) {
            mArchived = archived;
            return this;
        }

        /**
         * A null type or archived leaves the constructor's values in place: type 0 and archived
         * null.
         */
        public Exam build() {
            Exam item = new Exam();
            item.id = mId;
            item.title = mTitle != null ? mTitle : "";
            item.note = mNote != null ? mNote : "";
            item.subject = mSubject != null ? mSubject : "";
            if(mType != null) item.type = mType;
            item.date = mDate;
            if(mArchived != null) item.archived = mArchived;
            return item;
        }
    }


}
