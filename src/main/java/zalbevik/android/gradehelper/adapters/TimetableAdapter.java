/*
 * Shows the timetable entries of one weekday as a RecyclerView list. The constructor stores its
 * collaborators, and setup rebuilds the rows from the callback's entries, keeps those on the
 * chosen day, sorts them by start, reports the new count and can refresh the view. Each row shows
 * the subject, a time label (either clock times or ordinal periods), an optional location and a
 * colour strip, and a click is passed to the optional item listener. A Builder gathers the
 * constructor arguments, with auto setup on by default.
 */
package zalbevik.android.gradehelper.adapters;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.interfaces.OnCountChangedListener;
import zalbevik.android.gradehelper.interfaces.OnItemClickListener;
import zalbevik.android.gradehelper.models.Exam;
import zalbevik.android.gradehelper.models.Homework;
import zalbevik.android.gradehelper.models.Item;
import zalbevik.android.gradehelper.models.TimetableEntry;
import zalbevik.android.gradehelper.timetable.EntriesCallback;
import zalbevik.android.gradehelper.utilities.DateUtils;
import zalbevik.android.gradehelper.utilities.FontUtils;
import zalbevik.android.gradehelper.utilities.MarksUtils;
import zalbevik.android.gradehelper.utilities.MyApplication;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

public class TimetableAdapter extends RecyclerView.Adapter<TimetableAdapter.ViewHolder> {
    private Context mContext;
    private ArrayList<TimetableEntry> mContents;
    private OnItemClickListener<TimetableEntry> mListener;
    private OnCountChangedListener mCountListener;
    private int mDay;
    private EntriesCallback mCallback;
    /**
     * One Calendar is reused by isSameDay for every comparison, and each call overwrites its time.
     */
    private Calendar mCalendar;
    private Locale mLocale;
    private Date mItemsTime;
    /**
     * Maps a subject to how many homework and exam items fall on mItemsTime; setupItems fills it.
     */
    private Bundle mCounter;

    /**
     * Returns a TimetableAdapter instance
     *
     * @param context       The application context
     * @param listener      The {@link OnItemClickListener} to attach to every list item
     * @param countListener The {@link OnCountChangedListener} to attach to the adapter
     * @param autoSetup     If true the adapter will auto populate upon creation
     */
    public TimetableAdapter(@NonNull Context context, @Nullable OnItemClickListener<TimetableEntry> listener, DateUtils.Day day, Date itemsTime, boolean autoSetup, @NonNull EntriesCallback callback, @Nullable OnCountChangedListener countListener) {
        mContext = context;
        mListener = listener;
        mCountListener = countListener;
        mCallback = callback;
        mItemsTime = itemsTime;

        mCalendar = Calendar.getInstance();

        // With no day, mDay is -1, and setupEntries compares each entry's day integer against that
        // value.
        mDay = (day != null) ? day.toInteger() : -1;

        mLocale = MyApplication.getLocale(context);
        mContents = new ArrayList<>();
        mCounter = new Bundle();

        // When auto setup is on, this runs inside the constructor, so the count listener is called
        // before the caller holds the adapter.
        if (autoSetup)
            setup(true);
    }

    /**
     * Refresh contents
     *
     * @param refresh If true it will call notifyDataSetChanged()
     */
    public void setup(boolean refresh) {
        // Entries are rebuilt before the count is taken, so the listener gets the new size and not
        // the old one.
        setupEntries();
        if (mCountListener != null)
            mCountListener.onCountChanged(getItemCount());
        if (refresh)
            notifyDataSetChanged();
    }

    private void setupEntries() {
        // Clearing first lets setup be called again without duplicating rows.
        mContents.clear();

        // The callback must be set; it is dereferenced here with no null check.
        ArrayList<TimetableEntry> entries = mCallback.getEntries();

        for (TimetableEntry entry : entries) {
            DateUtils.Day day = entry.getDay();
            // Entries with no day are skipped and never shown.
            if (day != null && mDay == day.toInteger()) {
                mContents.add(entry);
            }
        }

        // Ascending by start value: starts of 540 and 480 give the 480 entry first.
        Collections.sort(mContents, new Comparator<TimetableEntry>() {
            @Override
            public int compare(TimetableEntry entry1, TimetableEntry entry2) {
                return entry1.getStart() - entry2.getStart();
            }
        });
    }

    private void setupItems() {
        // The Bundle is cleared first, so each run counts from zero.
        mCounter.clear();

        ArrayList<Item> items = mCallback.getItems();

        for (Item i : items) {
            // Homework counts by due date and exams by exam date, both matched to mItemsTime by
            // calendar day; two homework items and one exam for the same subject on that day leave
            // a count of 3.
            if (i instanceof Homework && isSameDay(mCalendar, ((Homework) i).getDueBy(), mItemsTime)) {
                String subject = ((Homework) i).getSubject();
                int currentCount = mCounter.getInt(subject, 0);
                mCounter.putInt(subject, currentCount + 1);
            } else if (i instanceof Exam && isSameDay(mCalendar, ((Exam) i).getDate(), mItemsTime)) {
                String subject = ((Exam) i).getSubject();
                int currentCount = mCounter.getInt(subject, 0);
                mCounter.putInt(subject, currentCount + 1);
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View rootView = inflater.inflate(R.layout.lr_timetable_single_day_v2, parent, false);
        return new ViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final TimetableEntry entry = mContents.get(position);
        final String location = entry.getLocation();
        int color = entry.getColor();

        holder.tvTitle.setText(entry.getSubject());
        holder.tvTime.setText(getTime(entry, mContext, mLocale).toUpperCase());
        // The location must be non-null; when it is empty, the whole location container is hidden.
        holder.vLocation.setVisibility(location.isEmpty() ? View.GONE : View.VISIBLE);
        holder.tvLocation.setText(location);
        holder.vColor.setBackgroundColor(color);

        // The listener is set again on each bind so it captures the entry now shown in this
        // recycled row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)
                    mListener.onItemClick(entry);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mContents != null ? mContents.size() : 0;
    }

    /**
     * A position outside the list throws from ArrayList.get rather than returning null.
     */
    public Object getItem(int position) {
        return mContents != null ? mContents.get(position) : null;
    }

    public static class Builder {
        private OnItemClickListener<TimetableEntry> mListener = null;
        @Nullable
        private OnCountChangedListener mCountListener = null;
        private DateUtils.Day mDay = null;
        /**
         * With auto setup left on, build reads the entries at once, so setEntriesCallback must be
         * called before build.
         */
        private boolean mAutoSetup = true;
        private Date mItemsTime = null;
        private EntriesCallback mCallback;
        private Context mContext;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setOnItemClickListener(OnItemClickListener<TimetableEntry> listener) {
            mListener = listener;
            return this;
        }

        public Builder setDay(DateUtils.Day day) {
            this.mDay = day;
            return this;
        }

        public Builder setItemsTime(Date itemsTime) {
            this.mItemsTime = itemsTime;
            return this;
        }

        public Builder autoSetup(boolean autoSetup) {
            this.mAutoSetup = autoSetup;
            return this;
        }

        public Builder setEntriesCallback(EntriesCallback callback) {
            this.mCallback = callback;
            return this;
        }

        public Builder setOnCountChangedListener(OnCountChangedListener listener) {
            mCountListener = listener;
            return this;
        }

        /**
         * Fields left unset are passed on as null, so the adapter then has no day filter value, no
         * items time or no listeners.
         */
        public TimetableAdapter build() {
            return new TimetableAdapter(mContext, mListener, mDay, mItemsTime, mAutoSetup, mCallback, mCountListener);
        }
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvLocation;
        TextView tvTime;
        View vColor;
        View vLocation;

        public ViewHolder(View v) {
            super(v);

            tvTitle = (TextView) v.findViewById(R.id.tvTitle);
            tvLocation = (TextView) v.findViewById(R.id.tvLocation);
            tvTime = (TextView) v.findViewById(R.id.tvTime);
            vColor = v.findViewById(R.id.vColor);
            vLocation = v.findViewById(R.id.vLocation);

            // Before Lollipop, the time label gets the medium typeface from FontUtils.
            if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
                tvTime.setTypeface(FontUtils.INSTANCE.getMediumTypeface(mContext));
        }
    }

    /**
     * Two instants count as the same day when year and day-of-year match in the calendar's time
     * zone; a 23:00 time and an 08:00 time on one date give true. The calendar is left set to d2.
     */
    private static boolean isSameDay(Calendar cal, Date d1, Date d2) {
        cal.setTime(d1);
        int year = cal.get(Calendar.YEAR);
        int dayOfYear = cal.get(Calendar.DAY_OF_YEAR);
        cal.setTime(d2);
        return year == cal.get(Calendar.YEAR) && dayOfYear == cal.get(Calendar.DAY_OF_YEAR);
    }

    private static String getTime(@NonNull TimetableEntry entry, @NonNull Context context, @NonNull Locale locale) {
        String s;

        // TIME mode shows clock times; every other mode shows period numbers.
        switch (entry.getMode()) {
            case TIME:
                String start = DateUtils.formatTimeInMinutes(context, locale, entry.getStart());
                String end = DateUtils.formatTimeInMinutes(context, locale, entry.getEnd());
                // Start and end are formatted by DateUtils.formatTimeInMinutes and joined as
                // "start - end".
                s = String.format("%s - %s", start, end);
                break;
            default:
                // Periods are stored in slots of 60: the start slot is rounded and made one-based,
                // while the end is rounded as is. A start of 60 and an end of 180 give periods 2
                // and 3; a start of 0 and an end of 60 both give 1.
                int st = Math.round(entry.getStart() / 60f) + 1;
                int et = Math.round(entry.getEnd() / 60f);
                // When both ends fall on the same period, the single-period format is used and the
                // range format is skipped.
                if (st == et) {
                    s = String.format(context.getString(R.string.home_classes_period_format),
                            MarksUtils.ordinal(st, locale));
                } else {
                    s = String.format(context.getString(R.string.home_classes_period_range_format),
                            MarksUtils.ordinal(st, locale),
                            MarksUtils.ordinal(et, locale));
                }
                break;
        }

        return s;
    }
}
