/*
 * Models one attendance record and converts it between a Bundle, a JSONObject and typed fields.
 * The Bundle and JSON constructors both map the Type string onto the Type enum, parse Hour from a
 * string and parse Date with DateUtils' SQL format. When those values are bad, they fall back to
 * defaults instead of failing. toBundle and toJSON write the same keys back and turn the enum into
 * its string through getBundleType, so type, hour and date survive a Bundle round trip. The
 * Builder sets the same fields directly, without going through either map.
 */
package zalbevik.android.gradehelper.models;

import android.os.Bundle;
import androidx.annotation.NonNull;

import zalbevik.android.gradehelper.utilities.DateUtils;

import java.util.Date;

import org.json.JSONObject;

public class Attendance extends Item {

    /**
     * These are the Type strings used in Bundles and JSON; getBundleType and the string switches
     * here compare against these exact values.
     */
    public static final String BUNDLE_TYPE_ABSENCE = "Assenza";
    public static final String BUNDLE_TYPE_DELAY = "Ritardo";
    public static final String BUNDLE_TYPE_EARLY_EXIT = "Uscita anticipata";

    private int id;
    private Date date;
    private int hour;
    /**
     * Any nonzero value, not only 1, makes isJustified return true.
     */
    private int justified;
    private Type type;

    /**
     * Leaves id at the Java default of 0, whereas the Bundle constructor and the Builder default
     * it to -1.
     */
    public Attendance() {
        this.type = Type.OTHER;
        this.date = null;
        this.hour = 0;
        this.justified = 0;
    }

    public Attendance(@NonNull Bundle bundle) {
        // A missing Id reads as -1 and a missing Justified reads as 0.
        this.id = bundle.getInt("Id",-1);
        this.justified = bundle.getInt("Justified",0);
        Integer hour = null;

        // A missing Type reads as "", which matches no case and so becomes OTHER, as does any
        // unknown string.
        switch (bundle.getString("Type", "")) {
            default:
                type = Type.OTHER;
                break;
            case BUNDLE_TYPE_ABSENCE:
                type = Type.ABSENCE;
                break;
            case BUNDLE_TYPE_DELAY:
                type = Type.DELAY;
                break;
            case BUNDLE_TYPE_EARLY_EXIT:
                type = Type.EARLY_EXIT;
                break;
        }

        // Hour travels as a string; a missing or non-numeric value throws inside the try and
        // leaves hour null, so it ends up 0. For example, "3" gives 3 and "" gives 0.
        try{
            hour = Integer.parseInt(bundle.getString("Hour",""));
        }
        catch (Exception e){}

        this.hour = hour != null ? hour : 0;
        try{
            // A missing Date makes getString return null and the parse throw; the exception is
            // swallowed and date stays null, which toBundle and toJSON then write as "".
            date = DateUtils.getSQLDateFormat().parse(bundle.getString("Date"));
        }
        catch (Exception e){}
    }

    /**
     * Missing Justified or Type throws out of this constructor, while Hour and Date failures are
     * swallowed as in the Bundle constructor. Id is not read, so it stays 0.
     */
    public Attendance(JSONObject object) throws Exception {
        this.justified = object.getInt("Justified");
        Integer hour = null;

        String attendanceType = object.getString("Type");
        switch (attendanceType) {
            default:
                type = Type.OTHER;
                break;
            case "Assenza":
                type = Type.ABSENCE;
                break;
            case "Ritardo":
                type = Type.DELAY;
                break;
            case "Uscita anticipata":
                type = Type.EARLY_EXIT;
                break;
        }

        try{
            hour = Integer.parseInt(object.getString("Hour"));
        }
        catch (Exception e){}

        this.hour = hour != null ? hour : 0;
        try{
            date = DateUtils.getSQLDateFormat().parse(object.getString("Date"));
        }
        catch (Exception e){}
    }

    /**
     * Matches the _TYPE_ value 3 that toBundle writes.
     */
    public int getItemType() {
        return 3;
    }

    public Bundle toBundle() {
        Bundle b = new Bundle();
        b.putInt("_TYPE_",3);
        b.putInt("Id",this.id);
        // A null date is written as "", which the Bundle constructor fails to parse and so reads
        // back as null.
        b.putString("Date",this.date != null ? DateUtils.getSQLDateFormat().format(this.date) : "");
        // Hour is written as a string so that the constructors' Integer.parseInt can read it back.
        b.putString("Hour",Integer.toString(this.hour));
        b.putInt("Justified",this.justified);
        b.putString("Type", this.getBundleType());
        return b;
    }

    public JSONObject toJSON() throws Exception {
        JSONObject object = new JSONObject();
        object.put("Id",this.id);
        object.put("Date",this.date != null ? DateUtils.getSQLDateFormat().format(this.date) : "");
        object.put("Hour",Integer.toString(this.hour));
        object.put("Justified",this.justified);
        object.put("Type", this.getBundleType());
        return object;
    }

    public int getId(){
        return this.id;
    }

    public boolean isJustified(){
        return justified != 0;
    }

    public Type getType() { return this.type; }

    /**
     * Inverse of the string switches: DELAY gives "Ritardo", which the constructors turn back into
     * DELAY. OTHER and null give "", which reads back as OTHER.
     */
    public String getBundleType() {
        String type;
        if (this.type == null)
            type = "";
        else {
            switch (this.type) {
                default:
                    type = "";
                    break;
                case ABSENCE:
                    type = BUNDLE_TYPE_ABSENCE;
                    break;
                case DELAY:
                    type = BUNDLE_TYPE_DELAY;
                    break;
                case EARLY_EXIT:
                    type = BUNDLE_TYPE_EARLY_EXIT;
                    break;
            }
        }
        return type;
    }

    public Date getDate(){
        return this.date;
    }

    public int getHour(){
        return this.hour;
    }

    public static class Builder {

        private int mId;
        private Type mType;
        private int mJustified;
        private Date mDate;
        private int mHour;

        /**
         * The defaults differ from the plain constructor: id is -1, and type starts null until
         * build replaces it with OTHER.
         */
        public Builder() {
            mId = -1;
            mJustified = 0;
            mHour = 0;
            mType = null;
            mDate = null;
        }

        public Builder id(int id) {
            mId = id;
            return this;
        }

        public Builder type(@NonNull Type type) {
            mType = type;
            return this;
        }

        /**
         * Uses the same mapping as the constructors; any unrecognised string sets OTHER.
         */
        public Builder type(@NonNull String type) {
            switch (type) {
                default:
                    mType = Type.OTHER;
                    break;
                case Attendance.BUNDLE_TYPE_ABSENCE:
                    mType = Type.ABSENCE;
                    break;
                case Attendance.BUNDLE_TYPE_DELAY:
                    mType = Type.DELAY;
                    break;
                case Attendance.BUNDLE_TYPE_EARLY_EXIT:
                    mType = Type.EARLY_EXIT;
                    break;
            }
            return this;
        }

        /**
         * A string that fails to parse is ignored, so whatever date was set before is kept (null
         * by default).
         */
        public Builder date(@NonNull String date) {
            try {
                mDate = DateUtils.getSQLDateFormat().parse(date);
            }
            catch (Exception e){}
            return this;
        }

        public Builder date(@NonNull Date date) {
            mDate = date;
            return this;
        }

        public Builder justified(int justified) {
            mJustified = justified;
            return this;
        }

        public Builder hour(int hour) {
            mHour = hour;
            return this;
        }

        /**
         * Creates the object through the no-argument constructor and then overwrites every field,
         * so that constructor's defaults do not carry through.
         */
        public Attendance build() {
            Attendance item = new Attendance();
            item.id = mId;
            item.type = mType != null ? mType : Type.OTHER;
            item.date = mDate;
            item.hour = mHour;
            item.justified = mJustified;
            return item;
        }
    }

    public enum Type {
        ABSENCE,
        DELAY,
        EARLY_EXIT,
        OTHER
    }

}
