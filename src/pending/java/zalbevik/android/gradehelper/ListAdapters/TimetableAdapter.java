/*
 * Lists the timetable entries for one weekday, taken from an EntriesCallback and ordered by start.
 * Each entry becomes a row with its subject, a clock-time or period label, an optional location
 * and a colour strip. setup rebuilds the list, reports the new count to an optional listener and
 * can refresh the view. The constructor runs setup immediately when autoSetup is set, so the
 * callback must already answer by then. Row taps go to an optional click listener. setupItems
 * separately tallies homework and exams per subject for the day of mItemsTime. A nested Builder
 * collects the constructor arguments.
 */
package zalbevik.android.gradehelper.ListAdapters;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import zalbevik.android.gradehelper.Interfaces.OnCountChangedListener;
import zalbevik.android.gradehelper.Interfaces.OnItemClickListener;
import zalbevik.android.gradehelper.Models.Exam;
import zalbevik.android.gradehelper.Models.Homework;
import zalbevik.android.gradehelper.Models.Item;
import zalbevik.android.gradehelper.Models.TimetableEntry;
import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.Timetable.EntriesCallback;
import zalbevik.android.gradehelper.Utilities.DateUtils;
import zalbevik.android.gradehelper.Utilities.Fontutils;
import zalbevik.android.gradehelper.Utilities.MarksUtils;
import zalbevik.android.gradehelper.Utilities.MyApplication;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

public class TimetableAdapter extends RecyclerView.Adapter<TimetableAdapter.ViewHolder> {

    private Context mContext;
    private OnItemClickListener<TimetableEntry> mListener;
    private OnCountChangedListener mCountListener;
    /**
     * Supplies both the timetable entries and the homework and exam items; setupEntries calls it
     * without a null check.
     */
    private EntriesCallback mCallback;

    private Date mItemsTime;
    /**
     * A scratch calendar that isSameDay overwrites on every comparison.
     */
    private Calendar mCalendar;
    /**
     * Is -1 when no day is given; setupEntries keeps only entries whose day converts to this same
     * integer.
     */
    private int mDay;
    private Locale mLocale;

    private ArrayList<TimetableEntry> mContents;
    /**
     * Holds per-subject counts keyed by subject name, filled by setupItems.
     */
    private Bundle mCounter;

    public TimetableAdapter(@NonNull Context context,
                            @Nullable OnItemClickListener<TimetableEntry> listener,
                            DateUtils.Day day,
                            Date itemsTime,
                            boolean autoSetup,
                            @NonNull EntriesCallback callback,
                            @Nullable OnCountChangedListener countListener) {
        mContext = context;
        mListener = listener;
        mCountListener = countListener;
        mCallback = callback;
        mItemsTime = itemsTime;
        mCalendar = Calendar.getInstance();
        mDay = day != null ? day.toInteger() : -1;
        mLocale = MyApplication.getLocale(context);

        mContents = new ArrayList<>();
        mCounter = new Bundle();

        if (autoSetup) setup(true);
    }

    public void setup(boolean notify) {
        // The entries are rebuilt before the count listener runs, so the listener sees the new
        // size.
        setupEntries();

        if (mCountListener != null)
            mCountListener.onCountChanged(getItemCount());

        if (notify)
            notifyDataSetChanged();
    }

    private void setupEntries() {
        // Cleared first so that repeated setup calls do not duplicate entries.
        mContents.clear();
        ArrayList<TimetableEntry> entries = mCallback.getEntries();
        for (TimetableEntry entry : entries) {
            DateUtils.Day day = entry.getDay();
            // Entries with no day are skipped.
            if (day != null && mDay == day.toInteger())
                mContents.add(entry);
        }
        Collections.sort(mContents, new Comparator<TimetableEntry>() {
            @Override
            public int compare(TimetableEntry lhs, TimetableEntry rhs) {
                // Sorts by ascending start; for example, starts 480 and 540 compare as -60, so the
                // 480 entry comes first.
                return lhs.getStart() - rhs.getStart();
            }
        });
    }

    private void setupItems() {
        // Cleared so that repeated calls recount from zero instead of accumulating.
        mCounter.clear();
        ArrayList<Item> items = mCallback.getItems();
        for (Item i : items) {
            // Homework and exams on the same day share one count per subject; for example, one
            // homework and one exam for the same subject give 2.
            if (i instanceof Homework && isSameDay(mCalendar, ((Homework) i).getDueBy(), mItemsTime)) {
                String subject = ((Homework) i).getSubject();
                int count = mCounter.getInt(subject, 0);
                mCounter.putInt(subject, count + 1);
            } else if (i instanceof Exam && isSameDay(mCalendar, ((Exam) i).getDate(), mItemsTime)) {
                String subject = ((Exam) i).getSubject();
                int count = mCounter.getInt(subject, 0);
                mCounter.putInt(subject, count + 1);
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.lr_timetable_single_day_v2, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final TimetableEntry entry = mContents.get(position);
        String location = entry.getLocation();
        int color = entry.getColor();

        holder.tvTitle.setText(entry.getSubject());
        holder.tvTime.setText(getTime(entry, mContext, mLocale).toUpperCase());
        // An empty location hides the location view.
        holder.vLocation.setVisibility(location.isEmpty() ? View.GONE : View.VISIBLE);
        holder.tvLocation.setText(location);
        holder.vColor.setBackgroundColor(color);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.onItemClick(entry);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mContents != null ? mContents.size() : 0;
    }

    public Object getItem(int position) {
        return mContents != null ? mContents.get(position) : null;
    }

    private static boolean isSameDay(Calendar cal, Date day1, Date day2) {
        // Both dates pass through the same Calendar and its time zone, and the result is a match
        // on year plus day-of-year.
        cal.setTime(day1);
        int year1 = cal.get(Calendar.YEAR);
        int day1i = cal.get(Calendar.DAY_OF_YEAR);

        cal.setTime(day2);
        int year2 = cal.get(Calendar.YEAR);
        int day2i = cal.get(Calendar.DAY_OF_YEAR);

        return (year1 == year2 && day1i == day2i);
    }

    @NonNull
    private static String getTime(@NonNull TimetableEntry entry, @NonNull Context context, @NonNull Locale locale) {
        String time;

        // TIME mode shows a clock range; any other mode treats start and end as minutes and
        // divides them into 60-minute periods.
        switch (entry.getMode()) {
            case TIME:
                String timeStart = DateUtils.formatTimeInMinutes(context, locale, entry.getStart());
                String timeEnd = DateUtils.formatTimeInMinutes(context, locale, entry.getEnd());
                time = String.format("%s - %s", timeStart, timeEnd);
                break;

            default:
                // For example, start 0 and end 120 give periods 1 and 2, so a range is shown;
                // start 60 and end 120 give 2 and 2, so a single period is shown.
                int start = Math.round(entry.getStart() / 60f) + 1;
                int end = Math.round(entry.getEnd() / 60f);

                if (start != end) {
                    String template = context.getString(R.string.home_classes_period_range_format);
                    String pstart = MarksUtils.ordinal(start, locale);
                    String pend = MarksUtils.ordinal(end, locale);
                    time = String.format(template, pstart, pend);
                } else {
                    String template = context.getString(R.string.home_classes_period_format);
                    String period = MarksUtils.ordinal(start, locale);
                    time = String.format(template, period);
                }
                break;
        }

        return time;
    }


    /**
     * Not static, so the constructor can read the adapter's mContext for the font.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvTitle;
        TextView tvLocation;
        TextView tvTime;
        View vColor;
        View vLocation;

        public ViewHolder(View v) {
            super(v);
            tvTitle = v.findViewById(R.id.tvTitle);
            tvLocation = v.findViewById(R.id.tvLocation);
            tvTime = v.findViewById(R.id.tvTime);
            vColor = v.findViewById(R.id.vColor);
            vLocation = v.findViewById(R.id.vLocation);

            // Below API 21, the time text gets the typeface that Fontutils returns.
            if (Build.VERSION.SDK_INT < 21)
                tvTime.setTypeface(Fontutils.robotoMedium(mContext));
        }
    }

    public static class Builder {
        private Context mContext;
        private OnItemClickListener<TimetableEntry> mListener;
        private OnCountChangedListener mCountListener;
        private DateUtils.Day mDay;
        private boolean mAutoSetup;
        private Date mItemsTime;
        private EntriesCallback mCallback;

        /**
         * Auto setup defaults to true; the listeners, day and items time default to null.
         */
        public Builder(Context context) {
            mListener = null;
            mCountListener = null;
            mDay = null;
            mAutoSetup = true;
            mItemsTime = null;
            mContext = context;
        }

        public Builder setOnItemClickListener(OnItemClickListener<TimetableEntry> listener) {
            mListener = listener;
            return this;
        }

        public Builder setDay(DateUtils.Day day) {
            mDay = day;
            return this;
        }

        public Builder setItemsTime(Date itemsTime) {
            mItemsTime = itemsTime;
            return this;
        }

        public Builder autoSetup(boolean doAutoSetup) {
            mAutoSetup = doAutoSetup;
            return this;
        }

        public Builder setEntriesCallback(@NonNull EntriesCallback callback) {
            mCallback = callback;
            return this;
        }

        public Builder setOnCountChangedListener(OnCountChangedListener listener) {
            mCountListener = listener;
            return this;
        }

        /**
         * With auto setup left on, this runs setup at once, so the entries callback must be set
         * before building.
         */
        public TimetableAdapter build() {
            return new TimetableAdapter(mContext, mListener, mDay, mItemsTime, mAutoSetup, mCallback, mCountListener);
        }
    }


}
