/*
 * Models a dated event with a title, a note, a colour string, a type code and an archived state.
 * It can be built from a Bundle, from a JSON object, or through the nested Builder. It converts
 * back to a Bundle or JSON with the date written as an SQL-style string, formats itself as display
 * text, and saves itself through DatabaseHelper.insertEvent. The date is held as epoch
 * milliseconds, and any date that fails to parse becomes 0.
 */
package zalbevik.android.gradehelper.models;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;

import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.database.DatabaseHelper;
import zalbevik.android.gradehelper.utilities.DateUtils;
import zalbevik.android.gradehelper.utilities.MyApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class Reminder extends Item {
    /**
     * Nullable: stays null after the JSON constructor, and after a Builder that was given no id;
     * getId then reports -1.
     */
    private Integer id;
    private String title;
    private String note;
    /**
     * Epoch milliseconds; 0 stands for a missing or unparseable date.
     */
    private long date;
    /**
     * Colour as hex digits without the leading '#', which getColor adds.
     */
    private String color;
    private int type;
    private Integer archived;

    public Reminder() {
        this.title = "";
        this.note = "";
        this.date = 0;
        this.color = "";
        this.type = 0;
    }

    public Reminder(Bundle b) {
        // Bundle.getInt returns 0 when the key is absent, so a Bundle without "Id" yields id 0,
        // not null.
        this.id = b.getInt("Id");
        this.title = b.getString("Title", "");
        this.note = b.getString("Note", "");
        this.color = b.getString("Color", "");
        this.type = b.getInt("Type", 0);
        this.archived = b.getInt("Archived");

        // The date may arrive as a String (as toBundle writes it) or as a Long, so the type is
        // checked before conversion.
        Object obj = b.get("Date");
        long time;

        if (obj instanceof String) {
            try {
                time = DateUtils.getSQLDateFormat().parse((String) obj).getTime();
            } catch (ParseException e) {
                time = -1;
            }

            // Guards against parsed dates before the epoch as well as parse failures (-1),
            // clamping both to 0.
            if (time < 0) time = 0;

            this.date = time;
        } else if (obj instanceof Long)
            this.date = (long) obj;
        else
            this.date = 0;
    }

    /**
     * getString and getInt throw when a key is missing, so every field except Date is required. id
     * and archived are not read, because toJSON never writes them.
     */
    public Reminder(JSONObject object) throws Exception {
        this.title = object.getString("Title");
        this.note = object.getString("Note");
        this.color = object.getString("Color");
        this.type = object.getInt("Type");

        Object obj = object.get("Date");
        long time;

        if (obj instanceof String) {
            try {
                time = DateUtils.getSQLDateFormat().parse((String) obj).getTime();
            } catch (ParseException e) {
                time = -1;
            }

            if (time < 0) time = 0;

            this.date = time;
        } else if (obj instanceof Long)
            this.date = (long) obj;
        else
            this.date = 0;
    }

    public int getId() {
        return id != null ? id : -1;
    }

    public String getTitle() {
        return title != null ? title : "";
    }

    public String getNotes() {
        return note != null ? note : "";
    }

    public boolean getArchived() {
        return archived != null && archived != 0;
    }

    /**
     * Prepends '#' and lets Color.parseColor decide. For example, "FF0000" parses to opaque red,
     * while any string that parseColor rejects returns defaultColor instead of throwing.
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

    public Date getDate() {
        return new Date(date);
    }

    public long getDateInMillis() {
        return date;
    }

    @Override
    public Bundle toBundle() {
        Bundle bundle = new Bundle();

        bundle.putInt(Item.KEY_TYPE, Item.TYPE_REMINDER);
        bundle.putInt("Id", id != null ? id : -1);
        bundle.putString("Title", title);
        bundle.putString("Note", note);
        // Stores the date as formatted text, so a Bundle round trip goes through the String branch
        // of the Bundle constructor.
        bundle.putString("Date", DateUtils.getSQLDateFormat().format(getDate()));
        bundle.putString("Color", this.color);
        bundle.putInt("Type", type);
        // A null archived state is written as 0, which the Bundle constructor reads back as "not
        // archived".
        bundle.putInt("Archived", archived != null ? archived : 0);

        return bundle;
    }

    @Override
    public JSONObject toJSON() throws Exception {
        JSONObject object = new JSONObject();

        object.put(Item.KEY_TYPE, Item.TYPE_REMINDER);
        object.put("Title", title);
        object.put("Note", note);
        object.put("Date", DateUtils.getSQLDateFormat().format(getDate()));
        object.put("Color", this.color);
        object.put("Type", type);

        return object;
    }

    @Override
    public String toString(Context context) throws Exception {
        StringBuilder builder = new StringBuilder();

        Resources res = context.getResources();
        // Short day/month/year form in the app's chosen locale, e.g. a March 5th date in 2024
        // prints as "05/03/24".
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yy", MyApplication.getLocale(context));
        String date = sdf.format(getDate());

        // Produces three lines: the event label with the date in brackets, then the title, then
        // the note.
        builder.append(res.getString(R.string.label_event))
                .append(" (").append(date).append(")")
                .append("\n");
        builder.append(title).append("\n");
        builder.append(note);

        return builder.toString();
    }

    @Override
    public boolean insert(DatabaseHelper helper) throws Exception {
        helper.insertEvent(title, type, note, getDate(), this.color);

        return true;
    }

    @Override
    public int getItemType() {
        return TYPE_REMINDER;
    }


    /**
     * Fields left unset fall back in build(): strings become "", type becomes 0, date becomes 0,
     * id stays null, and archived stays null unless archived() was called.
     */
    public static class Builder {
        private Integer mId = null;
        private String mTitle = null;
        private String mNote = null;
        private long mDate = 0;
        private String mColor = null;
        private Integer mType = null;
        private Integer mArchived = null;

        public Builder id(Integer id) {
            mId = id;
            return this;
        }

        public Builder title(String mTitle) {
            this.mTitle = mTitle;
            return this;
        }

        public Builder note(String mNote) {
            this.mNote = mNote;
            return this;
        }

        /**
         * Parses an SQL-style date string. A parse failure, including a null input, or a date
         * before the epoch stores 0 instead of throwing.
         */
        @Deprecated
        public Builder date(String mDate) {
            long time;

            try {
                time = DateUtils.getSQLDateFormat().parse(mDate).getTime();
            } catch (Exception e) {
                time = -1;
            }

            if (time < 0) time = 0;

            this.mDate = time;
            return this;
        }

        public Builder date(long mDate) {
            this.mDate = mDate;
            return this;
        }

        public Builder color(String mColor) {
            this.mColor = mColor;
            return this;
        }

        public Builder type(Integer mType) {
            this.mType = mType;
            return this;
        }

        public Builder archived(int mArchived) {
            this.mArchived = mArchived;
            return this;
        }

        public Reminder build() {
            Reminder item = new Reminder();

            item.id = mId;
            item.title = mTitle != null ? mTitle : "";
            item.note = mNote != null ? mNote : "";
            item.date = this.mDate;
            item.color = mColor != null ? mColor : "";
            item.type = mType != null ? mType : 0;

            if (mArchived != null) item.archived = mArchived;

            return item;
        }
    }
}
