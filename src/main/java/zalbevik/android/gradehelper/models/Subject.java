/*
 * Models a timetable subject: name, teacher, room, note, colour string, day number and time
 * string, with an optional database id. Instances come from a Bundle (which can also carry the
 * from-service flag), from a JSON object, or from the nested Builder. They convert back to a
 * Bundle or JSON. insert always returns false and toString returns an empty string, so importItems
 * never counts a subject as saved.
 */
package zalbevik.android.gradehelper.models;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;

import zalbevik.android.gradehelper.database.DatabaseHelper;

import org.json.JSONObject;

public class Subject extends Item {
    /**
     * Packed ARGB colour int, presumably meant as a fallback for callers of getColor.
     */
    public static final int DEFAULT_COLOR = -12417548;

    /**
     * Null after the JSON constructor or a Builder with no id; the Bundle constructor sets 0 when
     * "Id" is absent, because that is Bundle.getInt's default.
     */
    private Integer id;
    /**
     * Nullable for the same reasons as id; getDay returns it unchanged, so callers must handle
     * null.
     */
    private Integer day;
    private String name;
    private String teacher;
    private String room;
    private String note;
    private String color;
    private String time;

    public Subject() {
        this.name = "";
        this.teacher = "";
        this.room = "";
        this.note = "";
        this.color = "";
        this.time = "";
    }

    public Subject(Bundle bundle) {
        this.id = bundle.getInt("Id");
        this.name = bundle.getString("Name", "");
        this.teacher = bundle.getString("Teacher", "");
        this.room = bundle.getString("Room", "");
        this.note = bundle.getString("Note", "");
        this.color = bundle.getString("Color", "");
        // Bundle.getInt yields 0 when "Day" is missing, so a Bundle lacking it cannot be told
        // apart from day 0.
        this.day = bundle.getInt("Day");
        this.time = bundle.getString("Time", "");

        // Only Bundles carry the from-service marker; the JSON and Builder paths leave the flags
        // at 0.
        boolean fromService = bundle.getBoolean("FromService", false);
        if (fromService)
            setFlag(FLAG_FROM_SERVICE);
    }

    /**
     * Every key except the id is required, because getString and getInt throw when a key is
     * missing. The id is not read because toJSON never writes it.
     */
    public Subject(JSONObject object) throws Exception {
        this.name = object.getString("Name");
        this.teacher = object.getString("Teacher");
        this.room = object.getString("Room");
        this.note = object.getString("Note");
        this.color = object.getString("Color");
        this.day = object.getInt("Day");
        this.time = object.getString("Time");
    }

    public Integer getId() {
        return id;
    }

    public Integer getDay() {
        return day;
    }

    public String getName() {
        return name;
    }

    public String getTeacher() {
        return teacher;
    }

    public String getRoom() {
        return room;
    }

    public String getNote() {
        return note;
    }

    /**
     * Builds "#" plus the stored hex digits; anything Color.parseColor rejects falls back to
     * defaultColor instead of throwing.
     */
    public int getColor(int defaultColor) {
        Integer color;

        //noinspection ConstantConditions
        try {
            color = Color.parseColor("#" + this.color);
        } catch (Exception e) {
            color = null;
        }

        return color != null ? color : defaultColor;
    }

    public String getTime() {
        return time;
    }

    @Override
    public Bundle toBundle() {
        Bundle bundle = new Bundle();

        bundle.putInt(Item.KEY_TYPE, this.getItemType());
        // id and day are null after the JSON constructor or a Builder call without id/day, so
        // they are only put when set.
        if (this.id != null)
            bundle.putInt("Id", this.id);
        bundle.putString("Name", this.name);
        bundle.putString("Teacher", this.teacher);
        bundle.putString("Room", this.room);
        bundle.putString("Note", this.note);
        bundle.putString("Color", this.color);
        if (this.day != null)
            bundle.putInt("Day", this.day);
        bundle.putString("Time", this.time);

        // Written on every call, so a Subject rebuilt from this Bundle keeps the FLAG_FROM_SERVICE
        // bit.
        bundle.putBoolean("FromService", hasFlag(FLAG_FROM_SERVICE));

        return bundle;
    }

    @Override
    public JSONObject toJSON() throws Exception {
        JSONObject object = new JSONObject();

        object.put(Item.KEY_TYPE, this.getItemType());
        object.put("Name", this.name);
        object.put("Teacher", this.teacher);
        object.put("Room", this.room);
        object.put("Note", this.note);
        object.put("Color", this.color);
        // day is passed as an Integer that can be null, unlike toBundle, which skips a null day.
        object.put("Day", this.day);
        object.put("Time", this.time);

        return object;
    }

    @Override
    public String toString(Context context) throws Exception {
        return "";
    }

    @Override
    public boolean insert(DatabaseHelper helper) throws Exception {
        // Subjects are not stored through this path; returning false keeps them out of
        // importItems' success count.
        return false;
    }

    @Override
    public int getItemType() {
        return TYPE_SUBJECT;
    }

    /**
     * Unset strings become "" in build(), while id and day are copied as given and stay null if
     * never set.
     */
    public static class Builder {
        private Integer mId = null;
        private Integer mDay = null;
        private String mName = null;
        private String mTeacher = null;
        private String mRoom = null;
        private String mNote = null;
        private String mColor = null;
        private String mTime = null;

        public Builder id(Integer id) {
            mId = id;
            return this;
        }

        public Builder name(String name) {
            this.mName = name;
            return this;
        }

        public Builder teacher(String teacher) {
            this.mTeacher = teacher;
            return this;
        }

        public Builder room(String room) {
            this.mRoom = room;
            return this;
        }

        public Builder note(String note) {
            this.mNote = note;
            return this;
        }

        public Builder color(String color) {
            this.mColor = color;
            return this;
        }

        public Builder day(Integer day) {
            this.mDay = day;
            return this;
        }

        public Builder time(String time) {
            this.mTime = time;
            return this;
        }

        public Subject build() {
            Subject item = new Subject();

            item.id = mId;
            item.name = mName != null ? mName : "";
            item.teacher = mTeacher != null ? mTeacher : "";
            item.room = mRoom != null ? mRoom : "";
            item.note = mNote != null ? mNote : "";
            item.color = mColor != null ? mColor : "";
            item.day = mDay;
            item.time = mTime != null ? mTime : "";

            return item;
        }
    }
}
