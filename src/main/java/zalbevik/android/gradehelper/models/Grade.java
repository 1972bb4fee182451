/*
 * Models one grade (mark, weight, term, date, type, subject, note and teacher), built through its
 * Builder and turned into a Bundle. The Builder parses string inputs itself. It maps the type
 * string onto the Type enum through the TYPE_ constants, reads mark and weight as floats and reads
 * the date with DateUtils' SQL format, ignoring any failure. getDatabaseType maps the enum back to
 * its string for toBundle, and build fills in a weight of 100 when none was parsed.
 */
package zalbevik.android.gradehelper.models;

import android.os.Bundle;
import androidx.annotation.NonNull;

import zalbevik.android.gradehelper.utilities.DateUtils;

import java.util.Date;

public class Grade extends Item {

    /**
     * These are the stored strings for each Type; setType(String) and getDatabaseType map between
     * them and the enum.
     */
    private static final String TYPE_WRITTEN = "Scritto";
    private static final String TYPE_ORAL = "Orale";
    private static final String TYPE_PRACTICAL = "Pratico";
    private static final String TYPE_OTHER = "Altro";
    /**
     * The constructor sets id to -1; term keeps the Java default of 0.
     */
    private int id,term;
    /**
     * grade stays 0 if it is never set or does not parse; build assigns weight.
     */
    private float grade,weight;
    private Date date;
    /**
     * May be null until setType is called; getType reports null as OTHER.
     */
    private Type type;
    private String subject,note,teacher;

    public Grade()
    {
        this.id = -1;
        this.subject = "";
        this.note = "";
        this.teacher = "";
    }

    @Override
    public int getItemType() {
        return 5;
    }

    public int getId(){
        return this.id;
    }

    public int getTerm(){
        return this.term;
    }

    public float getGrade(){
        return this.grade;
    }

    public float getWeight(){
        return this.weight;
    }

    public Date getDate(){
        return this.date;
    }

    public Type getType(){
        return this.type != null ? this.type : Type.OTHER;
    }

    public String getSubject(){
        return this.subject != null ? this.subject : "";
    }

    public String getNote(){
        return this.note != null ? this.note : "";
    }

    public String getTeacher(){
        return this.teacher != null ? this.teacher : "";
    }

    /**
     * A null type maps to OTHER, as in getType.
     */
    public String getDatabaseType(){
        // For example, ORAL returns "Orale", which setType(String) maps back to ORAL; an unknown
        // string read by setType becomes OTHER and is written back as "Altro".
        switch (this.getType()){
            default:
                return TYPE_OTHER;
            case WRITTEN:
                return TYPE_WRITTEN;
            case ORAL:
                return TYPE_ORAL;
            case PRACTICAL:
                return TYPE_PRACTICAL;
        }
    }

    @Override
    public Bundle toBundle() {
        Bundle b = new Bundle();
        b.putInt("Id",this.id);
        b.putInt("Term",this.term);
        // Mark and Weight are written as float strings, so 7.5 becomes "7.5", which setGrade and
        // setWeight can parse again.
        b.putString("Mark", Float.toString(this.grade));
        b.putString("Weight", Float.toString(this.weight));
        b.putString("Subject",this.subject);
        b.putString("Type",this.getDatabaseType());
        // Needs a date to have been set, because date has no default and is formatted directly.
        b.putString("Date",DateUtils.getSQLDateFormat().format(this.date));
        b.putString("Note",this.note);
        b.putString("Teacher",this.teacher);
        return b;
    }

    public static class Builder
    {
        /**
         * The Grade under construction; the setters write straight into it, so build returns this
         * same instance each time it is called.
         */
        private Grade mItem;
        /**
         * Kept outside the Grade so that build can tell whether a weight was ever parsed.
         */
        private Float mWeight;

        /**
         * Constructor
         */
        public Builder()
        {
            mItem = new Grade();
        }

        /**
         * Set id of grade
         *
         * @param id Grade id
         */
        public Builder setId(int id)
        {
            mItem.id = id;
            return this;
        }

        /**
         * Set term of grade
         *
         * @param term Grade term
         */
        public Builder setTerm(int term)
        {
            mItem.term = term;
            return this;
        }

        /**
         * Set type of grade
         *
         * @param type Type
         */
        public Builder setType(@NonNull String type)
        {
            // Any string other than the three TYPE_ constants, including "Altro", becomes OTHER.
            switch(type) {
                case Grade.TYPE_WRITTEN:
                    mItem.type = Type.WRITTEN;
                    break;
                case Grade.TYPE_ORAL:
                    mItem.type = Type.ORAL;
                    break;
                case Grade.TYPE_PRACTICAL:
                    mItem.type = Type.PRACTICAL;
                    break;
                default:
                    mItem.type = Type.OTHER;
                    break;
            }
            return this;
        }

        /**
         * Set type of grade
         *
         * @param type Type
         */
        public Builder setType(@NonNull Type type)
        {
            mItem.type = type;
            return this;
        }

        /**
         * Set grade
         *
         * @param grade Grade
         */
        public Builder setGrade(@NonNull String grade)
        {
            try{
                // A non-numeric string leaves the previous grade in place, 0 by default.
                mItem.grade = Float.parseFloat(grade);
            }
            catch(Exception e){}
            return this;
        }

        /**
         * Set grade weight
         *
         * @param weight Grade weight
         */
        public Builder setWeight(@NonNull String weight)
        {
            try{
                // A failed parse leaves mWeight null, so build falls back to 100.
                mWeight = Float.parseFloat(weight);
            }catch(Exception e){}
            return this;
        }

        /**
         * Set date of grade
         *
         * @param date Date
         */
        public Builder setDate(@NonNull String date)
        {
            try{
                // A string that fails to parse leaves any previously set date in place, null by
                // default.
                mItem.date = DateUtils.getSQLDateFormat().parse(date);
            }catch(Exception e){}
            return this;
        }

        /**
         * Set date of grade
         *
         * @param date Date
         */
        public Builder setDate(@NonNull Date date)
        {
            mItem.date = date;
            return this;
        }

        /**
         * Set subject
         *
         * @param subject Subject of grade
         */
        public Builder setSubject(@NonNull String subject)
        {
            mItem.subject = subject;
            return this;
        }

        /**
         * Set note of grade
         *
         * @param note Note of grade
         */
        public Builder setNote(@NonNull String note)
        {
            mItem.note = note;
            return this;
        }

        /**
         * Set teacher of the grade
         *
         * @param teacher Teacher who set the grade
         */
        public Builder setTeacher(@NonNull String teacher)
        {
            mItem.teacher = teacher;
            return this;
        }

        /**
         * Build Grade object
         */
        public Grade build()
        {
            // The weight defaults to 100 when setWeight was never called or its string did not
            // parse; for example, "50" gives 50.0 and "abc" gives 100.
            mItem.weight = mWeight != null ? mWeight : 100;
            return mItem;
        }
    }

    public enum Type{
        WRITTEN,
        ORAL,
        PRACTICAL,
        OTHER
    }

}
