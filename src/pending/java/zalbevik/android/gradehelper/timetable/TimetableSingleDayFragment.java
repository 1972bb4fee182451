/*
 * Shows a timetable one day per page in a ViewPager, opening on today's page. refreshEntries runs
 * on every resume. It loads the selected timetable's entries ordered by hour, the teachers for
 * their subjects and the homework of the current week into fields, then asks each live page
 * adapter to set up again. The page adapters read those fields back through the EntriesCallback
 * getters, which return empty collections instead of null. If no timetable is selected, the
 * entries are cleared and a selection is requested, after which the load runs again.
 */
package zalbevik.android.gradehelper.Timetable;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import zalbevik.android.gradehelper.Database.DatabaseHelper;
import zalbevik.android.gradehelper.Database.DatabaseManager;
import zalbevik.android.gradehelper.Dialogs.TimetableChooserDialog;
import zalbevik.android.gradehelper.Interfaces.OnTimetableItemClickListener;
import zalbevik.android.gradehelper.ListAdapters.TimetableSingleDayAdapter;
import zalbevik.android.gradehelper.MainActivity;
import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.Teachers.TeacherUtils;
import zalbevik.android.gradehelper.Utilities.DateUtils;
import zalbevik.android.gradehelper.Utilities.Fontutils;
import zalbevik.android.gradehelper.Utilities.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;

public class TimetableSingleDayFragment extends Fragment implements EntriesCallback {

    /**
     * Filled by refreshEntries and read by the pages through the getters. It is null before the
     * first load.
     */
    private ArrayList<Bundle> mEntries;
    private ArrayList<Bundle> mHomework;
    private HashMap<String, String> mTeachers;
    private TabsAdapter mAdapter;
    /**
     * Read from the arguments in onCreate. Each page adds its day offset to it to get the date it
     * shows.
     */
    private Date mStartOfWeek;
    private OnTimetableItemClickListener mListener;

    private static final String KEY_START_OF_WEEK = "key_start_of_week";

    public TimetableSingleDayFragment() {
        // Required empty public constructor
    }

    public static TimetableSingleDayFragment newInstance(Date startOfWeek,
                    OnTimetableItemClickListener listener) {
        TimetableSingleDayFragment fragment = new TimetableSingleDayFragment();
        fragment.setOnTimetableItemClickListener(listener);
        Bundle args = new Bundle();
        // Stored as milliseconds in the arguments so it survives recreation, unlike the listener,
        // which is only set on this instance.
        args.putLong(KEY_START_OF_WEEK, startOfWeek.getTime());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            mStartOfWeek = new Date(args.getLong(KEY_START_OF_WEEK));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_timetable_single_day, container, false);
        ViewPager viewPager = (ViewPager) v.findViewById(R.id.viewPager);

        int dayOfWeek;
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        // The result is used as a 1-based day: minus one it is the page index, so a value of 1
        // opens page 0.
        dayOfWeek = DateUtils.convertDayOfWeek(c.get(Calendar.DAY_OF_WEEK));
        mAdapter = new TabsAdapter(getActivity(), dayOfWeek);

        viewPager.setAdapter(mAdapter);
        viewPager.setCurrentItem(dayOfWeek - 1);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so changes made elsewhere show when the user returns.
        refresh();
    }

    public void refresh() {
        refreshEntries();
    }

    public void setOnTimetableItemClickListener(OnTimetableItemClickListener listener) {
        mListener = listener;
    }

    private void refreshEntries() {
        String identifier = null;
        // Any exception from the lookup is treated the same as having no selection.
        try {
            identifier = TimetableUtils.getSelectedTimetable(getActivity());
        } catch (Exception ignored) {
            /* Identifier is null if no timetable has been selected yet */
        }

        if (identifier == null) {
            mEntries = null;
            // The callback ignores the identifier it gets and calls refreshEntries again, which
            // re-reads the stored selection.
            TimetableUtils.handleTimetableSelection(getActivity(),
                    new TimetableChooserDialog.TimetableSelectionCallback() {
                        @Override
                        public void onTimetableSelected(String identifier) {
                            refreshEntries();
                        }
                    });
        }
        else {
            DatabaseHelper helper = DatabaseManager.getDefaultHelper(getActivity());
            ArrayList<Bundle> entries = null;
            try {
                entries = helper.getTimetableRegisters(identifier, false, "hour asc");
            } catch (Exception ignored) {
                /* Entries will obviously be null if the operation fails for whatever reason */
            }
            // A failed query becomes an empty list, so the loop below and the pages never see
            // null.
            if (entries == null) {
                entries = new ArrayList<>();
            }
            mEntries = entries;

            // Subjects are gathered in a set so each one goes to the teacher lookup only once.
            // Entries without a subject add the empty string.
            HashSet<String> keySet = new HashSet<>();
            for (Bundle b : mEntries) {
                keySet.add(b.getString("Subject", ""));
            }
            mTeachers = TeacherUtils.getFormattedTeachers(getActivity(),
                    keySet.toArray(new String[keySet.size()]));


            // Steps back dayOfWeek - 1 days from now to the first day of this week, then 6 days
            // forward to its last. For day 3, start is two days ago and end is four days ahead.
            // Both keep the current time of day, because the Calendar fields are not cleared.
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(System.currentTimeMillis());
            int dayOfWeek = DateUtils.convertDayOfWeek(c.get(Calendar.DAY_OF_WEEK));
            c.add(Calendar.DAY_OF_YEAR, -(dayOfWeek - 1));
            Date start = c.getTime();

            c.add(Calendar.DAY_OF_YEAR, 6);
            Date end = c.getTime();

            mHomework = helper.getHomework(null, DatabaseHelper.Selection.CUSTOM,
                    start, end, 0, null, null);

            // mAdapter exists only after onCreateView. Before that the fields are simply kept for
            // the pages to read when they are created.
            if (mAdapter != null) {
                mAdapter.notifyEntriesChanged();
            }
        }
    }

    @Override
    public ArrayList<Bundle> getEntries() {
        // Returns a fresh empty list rather than null, so callers can iterate without checks.
        return mEntries != null ? mEntries : new ArrayList<Bundle>();
    }

    @Override
    public HashMap<String, String> getTeachers() {
        return mTeachers != null ? mTeachers : new HashMap<String, String>();
    }

    @Override
    public ArrayList<Bundle> getHomework() {
        return mHomework != null ? mHomework : new ArrayList<Bundle>();
    }

    /**
     * Builds one page per shown weekday and keeps each live page's list adapter in mAdapters,
     * indexed by pager position, so a reload can reach it.
     */
    private class TabsAdapter extends PagerAdapter {
        private Context mContext;
        private Integer mDayOfWeek;
        private boolean mSaturdayEnabled, mSundayEnabled;
        private int mCount;
        private ArrayList<TimetableSingleDayAdapter> mAdapters;
        private SimpleDateFormat dateFormat;

        public TabsAdapter(Context context, int dayOfWeek) {
            mContext = context;
            // Stored 0-based so it can be compared directly with page day offsets.
            mDayOfWeek = dayOfWeek - 1;
            SharedPreferences prefs = mContext.getSharedPreferences(
                    MainActivity.class.getSimpleName(), Context.MODE_PRIVATE);
            mSaturdayEnabled = prefs.getBoolean("saturdayEnabled", true);
            mSundayEnabled = prefs.getBoolean("sundayEnabled", false);
            // Hours per day passed to each page's list, 12 if unset.
            mCount = prefs.getInt("hoursDay", 12);

            // Filled with nulls so that set(position, ...) works for every position. ArrayList.set
            // throws for an index at or beyond the size.
            mAdapters = new ArrayList<>(getCount());
            for (int i = 0; i < getCount(); ++i)
                mAdapters.add(null);

            Locale locale = mContext.getResources().getConfiguration().locale;
            // Falls back to English when the configuration has no locale.
            if (locale == null)
                locale = Locale.ENGLISH;
            dateFormat = new SimpleDateFormat("EEEE, MMMM", locale);
        }

        @Override
        public int getCount() {
            // Monday to Friday always, plus one page each for Saturday and Sunday when enabled,
            // giving 5, 6 or 7.
            int count = 5 + (mSaturdayEnabled ? 1 : 0) + (mSundayEnabled ? 1 : 0);
            return count;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page view is its own key object, because instantiateItem returns the view.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View v = LayoutInflater.from(container.getContext()).inflate(
                    R.layout.layout_timetable_single_day_v2, container, false);

            TextView tvHeader = (TextView) v.findViewById(R.id.tvHeader);
            TextView tvDay = (TextView) v.findViewById(R.id.tvDay);
            TextView tvInfo = (TextView) v.findViewById(R.id.tvInfo);
            RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);

            // Maps the pager position to a day offset from the start of the week. With Saturday
            // off, position 5 becomes offset 6, which is Sunday.
            final int actual = getActualPosition(position);

            Calendar c = Calendar.getInstance();
            c.setTime(mStartOfWeek);
            // The page date is the start of week plus the offset; offset 2 gives the third day.
            c.add(Calendar.DAY_OF_YEAR, actual);
            tvHeader.setText(StringUtils.capitalize(dateFormat.format(c.getTime()), false, false));
            // An English locale keeps the day number in plain digits.
            tvDay.setText(String.format(Locale.ENGLISH, "%d", c.get(Calendar.DAY_OF_MONTH)));

            Integer res = null;
            // Chosen by comparing offsets. With today at offset 2, offsets 1, 2 and 3 get
            // yesterday, today and tomorrow, and every other page hides the label.
            if (actual == mDayOfWeek) {
                res = R.string.label_today;
            }
            else if (actual == mDayOfWeek - 1) {
                res = R.string.label_yesterday;
            }
            else if (actual == mDayOfWeek + 1) {
                res = R.string.label_tomorrow;
            }
            tvInfo.setText(res != null ? mContext.getString(res) : "");
            tvInfo.setVisibility(res != null ? View.VISIBLE : View.GONE);

            DateUtils.Day day = null;
            try {
                // Day takes the 1-based day. If construction throws, day stays null and is passed
                // to the builder as null.
                day = new DateUtils.Day(actual + 1);
            }
            catch (Exception ignored) { }

            // The fragment itself is the entries callback, so each page reads the loaded data
            // through the getters above.
            TimetableSingleDayAdapter adapter =
                    new TimetableSingleDayAdapter.Builder(mContext)
                        .setEntriesCallback(TimetableSingleDayFragment.this)
                        .setItemClickListener(mListener)
                        .setDay(day)
                        .setEventsDate(c.getTime())
                        .setCount(mCount)
                        .autoSetup(true)
                        .build();

            recyclerView.setLayoutManager(
                    new LinearLayoutManager(mContext) {
                        @Override
                        public boolean canScrollVertically() {
                            return false;
                        }
                    });
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(adapter);

            // Below API level 21 the Roboto faces are set in code.
            if (Build.VERSION.SDK_INT < 21) {
                tvHeader.setTypeface(Fontutils.robotoMedium(mContext));
                tvDay.setTypeface(Fontutils.robotoLight(mContext));
                tvInfo.setTypeface(Fontutils.robotoMedium(mContext));
            }

            // Recorded so notifyEntriesChanged can reach this page. destroyItem clears the slot
            // again.
            mAdapters.set(position, adapter);
            container.addView(v, 0);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            mAdapters.set(position, null);
            container.removeView((View)object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            int resId;
            switch (position) {
                case 0:
                    resId = R.string.label_monday;
                    break;
                case 1:
                    resId = R.string.label_tuesday;
                    break;
                case 2:
                    resId = R.string.label_wednesday;
                    break;
                case 3:
                    resId = R.string.label_thursday;
                    break;
                case 4:
                    resId = R.string.label_friday;
                    break;
                case 5:
                    resId = mSaturdayEnabled?R.string.label_saturday:R.string.label_sunday;
                    break;
                case 6:
                    resId = R.string.label_sunday;
                    break;
                default:
                    resId = 0;
                    break;
            }
            return resId != 0?getString(resId):"";
        }

        /**
         * Reruns setup on each live page. Null slots belong to pages that are not currently
         * created.
         */
        private void notifyEntriesChanged() {
            for (TimetableSingleDayAdapter adapter : mAdapters) {
                if (adapter != null) {
                    adapter.setup(true);
                }
            }
        }

        private int getActualPosition(int position) {
            // Only position 5 moves, and only when Saturday is hidden. Every other position equals
            // its day offset.
            if(!mSaturdayEnabled) {
                if (position == 5)
                    return 6;
            }
            return position;
        }
    }
}
