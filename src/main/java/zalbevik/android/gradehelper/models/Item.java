/*
 * Defines the base type for the app's stored records: a numeric type code, a bitmask of flags, and
 * conversions to Bundle, JSON and display text that subclasses replace. The default conversions
 * return empty results, getItemType returns -1 and insert throws, so only overridden subclasses
 * can be saved. importItems saves a list by calling each item's own insert. toItemArray rebuilds
 * items from Bundles by choosing the subclass from a type code.
 */
package zalbevik.android.gradehelper.models;

import android.content.Context;
import android.os.Bundle;

import zalbevik.android.gradehelper.database.DatabaseHelper;

import java.util.ArrayList;

import org.json.JSONObject;

public class Item {
    /**
     * Key under which subclasses store their TYPE_ code in Bundles and JSON objects.
     */
    public static final String KEY_TYPE = "_TYPE_";

    public static final int TYPE_HOMEWORK = 0;
    public static final int TYPE_EXAM = 1;
    public static final int TYPE_REMINDER = 2;
    public static final int TYPE_ATTENDANCE = 3;
    public static final int TYPE_SUBJECT = 4;
    public static final int TYPE_GRADE = 5;

    /**
     * Bit value for the flags mask; setFlag ORs it in and hasFlag tests it.
     */
    public static final int FLAG_FROM_SERVICE = 1;

    private int flags = 0;

    public JSONObject toJSON() throws Exception {
        return new JSONObject();
    }

    public Bundle toBundle() {
        return new Bundle();
    }

    public String toString(Context context) throws Exception {
        return null;
    }

    public boolean insert(DatabaseHelper helper) throws Exception {
        // Forces subclasses that support saving to override this; in importItems the exception is
        // caught and the item is not counted.
        throw new Exception("Must be overridden");
    }

    public int getItemType() {
        return -1;
    }

    public void setFlag(int flag) {
        // Flags only accumulate; no method here clears a bit once it is set.
        flags |= flag;
    }

    public int getFlags() {
        return flags;
    }

    public boolean hasFlag(int flag) {
        return (flags & flag) != 0;
    }

    /**
     * Returns how many items reported success. An item that returns false or throws adds nothing,
     * and a throw does not stop the loop, so three items where the second throws give 2 when the
     * other two return true.
     */
    public static int importItems(ArrayList<Item> array, DatabaseHelper helper) {
        int successful = 0;

        for (Item iterator : array) {
            try {
                boolean success = iterator.insert(helper);

                successful += success ? 1 : 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return successful;
    }

    /**
     * One type code applies to the whole list. TYPE_GRADE and any unlisted code match no case,
     * leave item null and are skipped, so the result can be shorter than the input, or empty.
     */
    public static ArrayList<Item> toItemArray(ArrayList<Bundle> array, int type) {
        ArrayList<Item> items = new ArrayList<>(array.size());
        Item item;

        for (Bundle b:array) {
            item = null;

            switch (type) {
                case TYPE_HOMEWORK: {
                    item = new Homework(b);
                    break;
                }
                case TYPE_SUBJECT: {
                    item = new Subject(b);
                    break;
                }
                case TYPE_EXAM: {
                    item = new Exam(b);
                    break;
                }
                case TYPE_REMINDER: {
                    item = new Reminder(b);
                    break;
                }
                case TYPE_ATTENDANCE: {
                    item = new Attendance(b);
                    break;
                }
            }

            if (item != null) items.add(item);
        }

        return items;
    }

    /**
     * Constants are declared in the same order as the TYPE_ values, so each ordinal equals the
     * matching code, e.g. EXAM.ordinal() is 1.
     */
    public enum ItemType {
        HOMEWORK,
        EXAM,
        REMINDER,
        ATTENDANCE,
        SUBJECT,
        GRADE
    }
}
