/*
 * Groups color integers under a key derived from a time. put turns a subject name into a color
 * through the Bundle given at construction and appends it to the list for that key. get returns
 * that list, and merge folds another map's lists into this one. Every key comes from
 * DateUtils.clear on the shared mCal with the fields in clear, so put and get always derive keys
 * the same way.
 */
package zalbevik.android.gradehelper.database.models;

import android.graphics.Color;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.LongSparseArray;

import zalbevik.android.gradehelper.utilities.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;

public class ItemsMap {

    private Bundle mColors;
    private LongSparseArray<ArrayList<Integer>> mContents;
    private Calendar mCal;

    private static final int[] clear = {Calendar.HOUR_OF_DAY,
            Calendar.MINUTE,
            Calendar.SECOND,
            Calendar.MILLISECOND};

    public ItemsMap(@NonNull Bundle colors) {
        mColors = colors;
        mCal = Calendar.getInstance();
        mContents = new LongSparseArray<>();
    }

    public void put(long time, @Nullable String subject) {
        // A null subject, or one without a parsable color entry, falls back to Color.DKGRAY.
        put(time, getColor(subject, Color.DKGRAY));
    }

    public void put(long time, int color) {
        // Times that clear to the same key share one list, and colors are appended in call order
        // with duplicates kept.
        long key = DateUtils.clear(mCal, time, clear);
        ArrayList<Integer> list = mContents.get(key);
        if (list == null) {
            list = new ArrayList<>();
            mContents.put(key, list);
        }
        list.add(color);
    }

    @Nullable
    public ArrayList<Integer> get(long time) {
        long key = DateUtils.clear(mCal, time, clear);
        return mContents.get(key);
    }

    /**
     * Where both maps hold a key, the other map's colors are appended to this map's list. Where
     * only the other map has the key, its list object itself is stored, so both maps then hold the
     * same list.
     */
    public void merge(@NonNull ItemsMap map) {
        for (int i = 0; i < map.mContents.size(); i++) {
            long key = map.mContents.keyAt(i);
            ArrayList<Integer> to = this.mContents.get(key);
            ArrayList<Integer> from = map.mContents.get(key);

            if (to != null) {
                if (from != null) to.addAll(from);
            } else {
                this.mContents.put(key, from);
            }
        }
    }

    private int getColor(@Nullable String subject, int colorDef) {
        if (subject != null) {
            // The Bundle value is prefixed with "#" before parsing; any exception from a missing
            // or malformed value is swallowed and colorDef is kept.
            String c = mColors.getString(subject, "");
            try {
                colorDef = Color.parseColor("#" + c);
            } catch (Exception ignored) {
            }
        }
        return colorDef;
    }

}
