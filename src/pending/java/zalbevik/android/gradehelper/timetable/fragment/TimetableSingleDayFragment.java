/*
 * Shows one week as a swipeable pager with one page per enabled day, where each page lists that
 * day's timetable entries under a headline and a class count. On each resume, refresh loads the
 * selected table's entries and this week's reminder and attendance items into fields. It then asks
 * every page adapter currently held by the pager to set up again. Those adapters read the data
 * back through getEntries and getItems. If no table is chosen yet, the user is asked to pick one
 * and loading repeats after the choice. Tapping an entry opens a dialog whose delete action
 * removes the register and reloads.
 */
package zalbevik.android.gradehelper.timetable.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import zalbevik.android.gradehelper.MainActivity;
import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.adapters.TimetableAdapter;
import zalbevik.android.gradehelper.database.DatabaseHelper;
import zalbevik.android.gradehelper.database.DatabaseManager;
import zalbevik.android.gradehelper.dialogs.TimetableDialog;
import zalbevik.android.gradehelper.interfaces.OnCountChangedListener;
import zalbevik.android.gradehelper.interfaces.OnItemClickListener;
import zalbevik.android.gradehelper.models.Item;
import zalbevik.android.gradehelper.models.TimetableEntry;
import zalbevik.android.gradehelper.timetable.EntriesCallback;
import zalbevik.android.gradehelper.timetable.TimetableUtils;
import zalbevik.android.gradehelper.utilities.ColorManager;
import zalbevik.android.gradehelper.utilities.DateUtils;
import zalbevik.android.gradehelper.utilities.Fontutils;

import java.text.ChoiceFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class TimetableSingleDayFragment extends Fragment implements EntriesCallback, OnItemClickListener<TimetableEntry> {

    /**
     * Bundle key under which newInstance stores the week start as epoch milliseconds.
     */
    private static final String KEY_START_OF_WEEK = "key_start_of_week";

    private TabsAdapter mAdapter;

    /**
     * First day of the shown week, restored from the arguments in onCreate; each page adds its day
     * offset to it.
     */
    private Date mStartOfWeek;

    /**
     * Stay null until the first refresh; getEntries and getItems turn null into an empty list.
     */
    private ArrayList<TimetableEntry> mEntries;
    private ArrayList<Item> mItems;

    /**
     * Read once in onCreate from preferences; they decide how many pages exist and which day page
     * 5 shows.
     */
    private boolean mSaturdayEnabled;
    private boolean mSundayEnabled;

    public TimetableSingleDayFragment() {

    }

    /**
     * startOfWeek must be non-null, since getTime is called on it; it is stored in the arguments
     * so onCreate can restore it when the fragment is recreated.
     */
    public static TimetableSingleDayFragment newInstance(Date startOfWeek) {
        TimetableSingleDayFragment fragment = new TimetableSingleDayFragment();

        Bundle args = new Bundle();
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

        // Saturday defaults to on and Sunday to off, so with no saved settings the pager has six
        // pages.
        SharedPreferences mPref = getActivity().getSharedPreferences(MainActivity.class.getSimpleName(), 0);
        mSaturdayEnabled = mPref.getBoolean("saturdayEnabled", true);
        mSundayEnabled = mPref.getBoolean("sundayEnabled", false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_timetable_single_day, container, false);
        ViewPager viewPager = (ViewPager) v.findViewById(R.id.viewPager);

        Calendar c = Calendar.getInstance();
        c.setTime(new Date());

        // Used as a 1-based day of the week, so today - 1 is the page index of today.
        int today = DateUtils.convertDayOfWeek(c.get(Calendar.DAY_OF_WEEK));

        mAdapter = new TabsAdapter(getActivity());
        viewPager.setAdapter(mAdapter);
        viewPager.setCurrentItem(today - 1);

        return v;
    }

    /**
     * Reloading on every resume lets changes made while the fragment was hidden appear on its
     * pages.
     */
    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    /**
     * Builds the info line: argument 0 (the count) goes through a ChoiceFormat from resources, so
     * the wording can change with the number, and argument 1 is a colour in hex.
     */
    private static class Formatter {

        private MessageFormat format;

        Formatter(@NonNull Context context) {
            Resources res = context.getResources();
            String format = res.getString(R.string.timetable_single_classes_format);
            String choice = res.getString(R.string.timetable_single_classes_format_choice);
            ChoiceFormat fileForm = new ChoiceFormat(choice);
            this.format = new MessageFormat(format);
            this.format.setFormatByArgumentIndex(0, fileForm);
        }

        /**
         * Masking keeps the low 24 bits and drops alpha, so 0xFF3F51B5 becomes "3F51B5"; the
         * result is later parsed as HTML.
         */
        String format(int count, int color) {
            Object[] args = {
                    count, String.format("%06X", (0xFFFFFF & color))
            };

            return format.format(args);
        }

    }

    /**
     * Keeps the TimetableAdapter of each created page keyed by pager position, so
     * notifyEntriesChanged can reach the pages that currently exist.
     */
    private class TabsAdapter extends PagerAdapter {

        private Context mContext;

        /**
         * Shared by all pages; instantiateItem resets it to mStartOfWeek before adding each page's
         * offset.
         */
        private Calendar mCalendar;

        private Formatter mFormatter;

        private SparseArrayCompat<TimetableAdapter> mAdapters;

        private int mColor;

        TabsAdapter(Context context) {
            mContext = context;
            mCalendar = Calendar.getInstance();
            mAdapters = new SparseArrayCompat<>();
            mFormatter = new Formatter(context);
            mColor = ColorManager.Theme.getColorPrimary(context);
        }

        /**
         * Five days plus one each for Saturday and Sunday, so the count is always 5 to 7.
         */
        @Override
        public int getCount() {
            int count = 5;

            if (mSaturdayEnabled)
                count++;
            if (mSundayEnabled)
                count++;

            return count;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            LayoutInflater inflater = LayoutInflater.from(container.getContext());
            View v = inflater.inflate(R.layout.layout_timetable_single_day_v2, container, false);

            TextView tvHeadline = (TextView) v.findViewById(R.id.tvHeadline);
            TextView tvInfo = (TextView) v.findViewById(R.id.tvInfo);
            TextView tvEmpty = (TextView) v.findViewById(R.id.tvEmpty);
            RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
            final View vEmpty = v.findViewById(R.id.vEmpty);

            // Day offset from the start of the week (0 = first day); only position 5 can differ
            // from the pager position.
            final int day = getActualPosition(position);

            // If DateUtils.Day throws for this number, days is null, the headline is blank and the
            // adapter receives a null day.
            DateUtils.Day days;
            try {
                days = new DateUtils.Day(day + 1);
            } catch (Exception e) {
                days = null;
            }

            // The page date is the week start plus the offset; for example, offset 2 gives the
            // third day of the week.
            mCalendar.setTime(mStartOfWeek);
            mCalendar.add(Calendar.DAY_OF_YEAR, day);
            Date date = mCalendar.getTime();

            // Entries store 1-based days, so offset 2 matches entries whose day is 3.
            int classes = 0;
            ArrayList<TimetableEntry> entries = getEntries();

            for (TimetableEntry entry : entries) {
                if (entry.getDay().toInteger() == day + 1) {
                    classes++;
                }
            }

            String headline;
            if (days != null)
                headline = days.format(mContext, DateUtils.Day.Format.DEFAULT);
            else
                headline = "";

            String info = mFormatter.format(classes, mColor);

            tvHeadline.setText(headline);

            // The two-argument fromHtml exists only from API 24; flag 0 is the legacy mode that
            // matches the older one-argument call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                tvInfo.setText(Html.fromHtml(info, 0));
            else
                tvInfo.setText(Html.fromHtml(info));

            // This fragment is both data source and click target. The empty placeholder is shown
            // whenever the adapter reports zero items and hidden otherwise.
            final TimetableAdapter adapter = new TimetableAdapter.Builder(mContext)
                    .setEntriesCallback(TimetableSingleDayFragment.this)
                    .setOnItemClickListener(TimetableSingleDayFragment.this)
                    .setOnCountChangedListener(new OnCountChangedListener() {
                        @Override
                        public void onCountChanged(int count) {
                            vEmpty.setVisibility(count > 0 ? View.GONE : View.VISIBLE);
                        }
                    })
                    .setDay(days)
                    .setItemsTime(date)
                    .autoSetup(true)
                    .build();

            recyclerView.setAdapter(adapter);
            // The list never scrolls vertically by itself.
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext) {
                public boolean canScrollVertically() {
                    return false;
                }
            });

            // Below Lollipop the medium Roboto face is applied in code.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                tvHeadline.setTypeface(Fontutils.robotoMedium(mContext));
                tvEmpty.setTypeface(Fontutils.robotoMedium(mContext));
            }

            // destroyItem removes this entry again, so notifyEntriesChanged only reaches pages the
            // pager still holds.
            mAdapters.put(position, adapter);

            container.addView(v, 0);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            mAdapters.remove(position);
            container.removeView((View) object);
        }

        /**
         * Calls setup(true) on each held page adapter so it reads fresh lists through getEntries
         * and getItems.
         */
        private void notifyEntriesChanged() {
            for(int i = 0; i < mAdapters.size(); i++) {
                TimetableAdapter adapter = mAdapters.valueAt(i);
                if (adapter != null)
                    adapter.setup(true);
            }
        }

        /**
         * With Saturday off, the sixth page (position 5) must show Sunday, so its offset becomes
         * 6. For example, with Saturday off and Sunday on there are 6 pages, and page 5 gets
         * offset 6 and Day(7).
         */
        private int getActualPosition(int position) {
            if (position == 5) {
                if (!mSaturdayEnabled)
                    return 6;
            }
            return position;
        }

    }

    /**
     * updateItems notifies the pages at its end, so they are rebuilt once both lists are loaded.
     */
    public void refresh() {
        DatabaseHelper database = DatabaseManager.getDefaultHelper(getActivity());
        updateTimetable(database);
        updateItems(database);
    }

    private void updateTimetable(final @NonNull DatabaseHelper database) {
        // Resetting first means a missing table or a failed query leaves an empty list instead of
        // the previous table.
        mEntries = new ArrayList<>();

        Bundle bundle = TimetableUtils.getTable(getActivity(), database);
        if (bundle == null) {
            // After the user picks a table, the entries are reloaded and the held pages are told
            // to set up again.
            TimetableUtils.requestSelection(getActivity(), new TimetableUtils.Callback() {
                @Override
                public void onSelection(String identifier) {
                    updateTimetable(database);
                    if (mAdapter != null) {
                        mAdapter.notifyEntriesChanged();
                    }
                }
            });
            return;
        }

        // Query errors are swallowed and leave mEntries empty; entries come sorted by start
        // ascending.
        try {
            String identifier = bundle.getString("identifier", "");
            mEntries = database.getTimetableRegisters(identifier, "start asc");
        } catch (Exception e) {
            // Ignored.
        }
    }

    private void updateItems(final @NonNull DatabaseHelper database) {
        // The range is the current week, not mStartOfWeek. If today is day 3, the start is 2 days
        // back and the end 4 days ahead, both at the current time of day.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());

        int today = DateUtils.convertDayOfWeek(c.get(Calendar.DAY_OF_WEEK));
        c.add(Calendar.DAY_OF_YEAR, -(today - 1));
        Date start = c.getTime();

        c.add(Calendar.DAY_OF_YEAR, 6);
        Date end = c.getTime();


        mItems = database.getItems(new Item.ItemType[]{
                Item.ItemType.REMINDER,
                Item.ItemType.ATTENDANCE
        }, null, null, DatabaseHelper.Selection.CUSTOM, start, end, false, false);

        if (mAdapter != null) {
            mAdapter.notifyEntriesChanged();
        }
    }

    @Override
    public void onItemClick(final TimetableEntry item) {
        final DatabaseHelper database = DatabaseManager.getDefaultHelper(getActivity());
        Bundle bundle = TimetableUtils.getTable(getActivity(), database);

        if (bundle == null) {
            TimetableUtils.requestSelection(getActivity(), database, new TimetableUtils.Callback() {
                @Override
                public void onSelection(String identifier) {
                    onItemClick(item);
                }
            });
        } else {
            final String identifier = bundle.getString("identifier", "");
            TimetableDialog.createInstance(getActivity(), database, identifier, item.getId(), new TimetableDialog.Listener() {
                @Override
                public void onDeleteClicked(int id) {
                    try {
                        database.deleteTimetableRegister(identifier, id);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    refresh();
                }
            }).show();
        }
    }

    /**
     * Never returns null, so adapters can iterate without checking.
     */
    @Override
    public ArrayList<TimetableEntry> getEntries() {
        return mEntries != null ? mEntries : new ArrayList<TimetableEntry>();
    }

    @Override
    public ArrayList<Item> getItems() {
        return mItems != null ? mItems : new ArrayList<Item>();
    }

}
