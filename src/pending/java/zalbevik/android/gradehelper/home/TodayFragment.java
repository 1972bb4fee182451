/*
 * Shows one day's report, classes and events for a selected date, with shortcut buttons that open
 * AddActivity prefilled with that date. On each refresh it locks the local database, reloads that
 * day's non-attendance items and that weekday's timetable entries into fields, and then asks the
 * three child views to update. The child views read this data back through getItems and
 * getTimetable from ContentsCallback, and report edits through the notify methods. When a sync
 * service is enabled, its database's items are appended, and swipe-to-refresh hands syncing to the
 * HomeFragment callback, which reports back through setSyncing and postSync.
 */
package zalbevik.android.gradehelper.Home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import zalbevik.android.gradehelper.AddActivity;
import zalbevik.android.gradehelper.Apis.Service;
import zalbevik.android.gradehelper.Database.DatabaseHelper;
import zalbevik.android.gradehelper.Database.DatabaseManager;
import zalbevik.android.gradehelper.HomeFragment;
import zalbevik.android.gradehelper.MainActivity;
import zalbevik.android.gradehelper.Models.Item;
import zalbevik.android.gradehelper.Models.TimetableEntry;
import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.Timetable.TimetableUtils;
import zalbevik.android.gradehelper.Utilities.ColorManager;
import zalbevik.android.gradehelper.Utilities.DateUtils;
import zalbevik.android.gradehelper.Utilities.Fontutils;
import zalbevik.android.gradehelper.Utilities.MyApplication;
import zalbevik.android.gradehelper.Utilities.StringUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class TodayFragment extends Fragment implements
        ContentsCallback, ScrollCallback {

    /**
     * Set through setSyncCallback. While it is null, a swipe starts no sync and the initial
     * refreshing state is false.
     */
    private HomeFragment mCallback;

    private SummaryView vSummary;
    private ClassesView vClasses;
    private EventsView vEvents;
    private View btHomework, btTest, btReminder, btGrade, btTeacher;
    private NestedScrollView scrollView;
    private SwipeRefreshLayout swipeLayout;

    /**
     * mLocalHelper reads the app's own data. mServiceHelper is the sync service's database and is
     * only set when a service is enabled.
     */
    private DatabaseHelper mLocalHelper, mServiceHelper;
    private Service mService;

    /**
     * Date whose data is shown. onCreate resets it to the current moment.
     */
    private Date mSelectedDate;
    /**
     * Both lists are rebuilt on every update and handed out as-is to the child views.
     */
    private ArrayList<Item> mItems;
    private ArrayList<TimetableEntry> mTimetable;
    private DateFormat dateFormat;

    /**
     * The factory sets the local helper early. onCreate falls back to the default helper when the
     * fragment was built without this method.
     */
    public static TodayFragment newInstance(Context context) {
        TodayFragment frag = new TodayFragment();
        frag.mLocalHelper = DatabaseManager.getDefaultHelper(context);
        return frag;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Medium-length date in the app's locale, used as every section's subtitle.
        dateFormat = SimpleDateFormat.getDateInstance(DateFormat.MEDIUM, MyApplication.getLocale(getActivity()));
        mSelectedDate = new Date();

        mService = getService();
        if (mLocalHelper == null)
            mLocalHelper = DatabaseManager.getDefaultHelper(getActivity());
        // The service database is fetched only once, and only when a service exists.
        if (mService != null && mServiceHelper == null)
            mServiceHelper = mService.getDatabase();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_today, container, false);

        vSummary = (SummaryView) v.findViewById(R.id.vSummary);
        vClasses = (ClassesView) v.findViewById(R.id.vClasses);
        vEvents = (EventsView) v.findViewById(R.id.vEvents);

        btHomework = v.findViewById(R.id.btHomework);
        btTest = v.findViewById(R.id.btTest);
        btReminder = v.findViewById(R.id.btReminder);
        btGrade = v.findViewById(R.id.btGrade);
        btTeacher = v.findViewById(R.id.btTeacher);

        scrollView = (NestedScrollView) v.findViewById(R.id.scrollView);
        swipeLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipeLayout);

        // Each child view pulls its data from this fragment and pushes change notices back to it.
        vSummary.setContentsCallback(this);
        vClasses.setContentsCallback(this);
        vEvents.setContentsCallback(this);

        btHomework.setOnClickListener(createClickListener);
        btTest.setOnClickListener(createClickListener);
        btReminder.setOnClickListener(createClickListener);
        btGrade.setOnClickListener(createClickListener);
        btTeacher.setOnClickListener(createClickListener);

        // With a service, the grade shortcut is hidden and swipe is enabled. Its spinner starts in
        // the callback's current sync state. Without a service, the teacher shortcut is hidden and
        // swipe is disabled.
        if (mService != null) {
            v.findViewById(R.id.vGrade).setVisibility(View.GONE);
            swipeLayout.setEnabled(true);
            swipeLayout.setRefreshing(mCallback != null && mCallback.isSyncing());
            swipeLayout.setOnRefreshListener(refreshListener);
            swipeLayout.setColorSchemeColors(ColorManager.Theme.getColorPrimary(getActivity()));
        } else {
            v.findViewById(R.id.vTeacher).setVisibility(View.GONE);
            swipeLayout.setEnabled(false);
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ((TextView) v.findViewById(R.id.tvShortcutsTitle)).setTypeface(Fontutils.robotoMedium(getActivity()));
        }
        return v;
    }

    /**
     * Reloads immediately, so the views from onCreateView must already exist.
     */
    public void setSelectedDate(@NonNull Date date) {
        mSelectedDate = date;
        refresh();
    }

    final View.OnClickListener createClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            onCreateClicked(view);
        }
    };

    /**
     * Maps the tapped button to a "Type" extra. Homework passes the selected date as "DueBy"; test
     * and reminder pass it as "Date", both in the SQL date format. Grade and teacher pass only the
     * type. Any other view yields an empty bundle.
     */
    private void onCreateClicked(final View sender) {
        Intent i = new Intent(getActivity(), AddActivity.class);
        Bundle extras = new Bundle();
        if (sender.equals(btHomework)) {
            extras.putString("Type", "Homework");
            extras.putString("DueBy", DateUtils.getSQLDateFormat().format(mSelectedDate));
        } else if (sender.equals(btTest)) {
            extras.putString("Type", "Exam");
            extras.putString("Date", DateUtils.getSQLDateFormat().format(mSelectedDate));
        } else if (sender.equals(btReminder)) {
            extras.putString("Type", "Event");
            extras.putString("Date", DateUtils.getSQLDateFormat().format(mSelectedDate));
        } else if (sender.equals(btGrade)) {
            extras.putString("Type", "Mark");
        } else if (sender.equals(btTeacher)) {
            extras.putString("Type", "Teacher");
        }
        i.putExtras(extras);
        startActivity(i);
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    public void setSyncCallback(HomeFragment callback) {
        mCallback = callback;
    }

    /**
     * Sync state can arrive before the layout exists, so a missing swipe layout is skipped.
     */
    public void setSyncing(boolean syncing) {
        if (swipeLayout != null)
            swipeLayout.setRefreshing(syncing);
    }

    /**
     * Reloads items after a sync so rows from the service database appear.
     */
    public void postSync() {
        notifyItemsChanged();
    }

    final SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            if (mCallback != null)
                mCallback.syncService(true);
        }
    };

    /**
     * The database stays locked across both reads. The child views are updated once below, which
     * is why both loaders get false.
     */
    private void refresh() {
        mLocalHelper.openDatabase();
        mLocalHelper.lockDatabase();
        updateItems(mLocalHelper, false);
        updateTimetable(mLocalHelper, false);
        mLocalHelper.unlockDatabase(true);

        vSummary.update();
        vClasses.update();
        vEvents.update();

        // Subtitles stay empty when no date is set.
        String s = "";
        if (mSelectedDate != null)
            s = StringUtils.capitalize(dateFormat.format(mSelectedDate));

        vSummary.setTitle(R.string.label_report);
        vSummary.setSubtitle(s);
        vClasses.setTitle(R.string.label_classes);
        vClasses.setSubtitle(s);
        vEvents.setTitle(R.string.label_events);
        vEvents.setSubtitle(s);
    }

    /**
     * Uses the selected date as both range bounds under CUSTOM selection, and ATTENDANCE items are
     * always excluded. Service items are appended after local ones. With refresh true, as from
     * notifyItemsChanged, the child views redraw here.
     */
    private void updateItems(DatabaseHelper helper, boolean refresh) {
        Item.ItemType[] exceptions = new Item.ItemType[]{
                Item.ItemType.ATTENDANCE
        };
        mItems = helper.getItems(exceptions, null, null,
                DatabaseHelper.Selection.CUSTOM, mSelectedDate, mSelectedDate, false, null);
        if (mService != null && mServiceHelper != null)
            mItems.addAll(mServiceHelper.getItems(
                    exceptions, null, null,
                    DatabaseHelper.Selection.CUSTOM, mSelectedDate, mSelectedDate, false, null));

        if (refresh) {
            vSummary.update();
            vClasses.update();
            vEvents.update();
        }
    }

    /**
     * The list is reset first, so it stays empty while no table is chosen. Without a table, a
     * selection is requested, and its callback re-runs this method with the same helper and flag.
     */
    private void updateTimetable(final DatabaseHelper helper, final boolean refresh) {
        mTimetable = new ArrayList<>();
        Bundle table = TimetableUtils.getTable(getActivity(), helper);
        if (table == null) {
            TimetableUtils.requestSelection(getActivity(), helper, new TimetableUtils.Callback() {
                @Override
                public void onSelection(String identifier) {
                    updateTimetable(helper, refresh);
                }
            });
            if (refresh)
                vClasses.update();
        } else {
            String identifier = table.getString("identifier", "");
            ArrayList<TimetableEntry> registers = null;
            // A failed read leaves registers null, which skips the loop and leaves the timetable
            // empty.
            try {
                registers = helper.getTimetableRegisters(identifier, "start asc");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The selected date's weekday is converted with convertDayOfWeek so it can match
            // Day.toInteger(). Entries with a null day are dropped. The "start asc" order is kept.
            Calendar c = Calendar.getInstance();
            c.setTime(mSelectedDate);
            int day = DateUtils.convertDayOfWeek(c.get(Calendar.DAY_OF_WEEK));
            for (int i = 0; registers != null && i < registers.size(); i++) {
                TimetableEntry register = registers.get(i);
                DateUtils.Day d = register.getDay();
                if (d != null)
                    if (d.toInteger() == day)
                        mTimetable.add(register);
            }
            if (refresh)
                vClasses.update();
        }
    }

    /**
     * Sync counts as enabled when the preference is absent. Disabled sync yields null; otherwise
     * the result of getServiceEnabled is returned.
     */
    private Service getService() {
        SharedPreferences mSharedPref = getActivity().getSharedPreferences(MainActivity.class.getSimpleName(), Context.MODE_PRIVATE);
        boolean enabled = mSharedPref.getBoolean("pref_sync_enabled", true);

        return enabled ? Service.getServiceEnabled(getActivity()) : null;
    }

    @Override
    public ArrayList<Item> getItems() {
        return mItems;
    }

    @Override
    public ArrayList<TimetableEntry> getTimetable() {
        return mTimetable;
    }

    /**
     * Both notify methods pass the local helper. updateItems still appends service items on its
     * own.
     */
    @Override
    public void notifyItemsChanged() {
        updateItems(mLocalHelper, true);
    }

    @Override
    public void notifyTimetableChanged() {
        updateTimetable(mLocalHelper, true);
    }

    @Override
    public void requestScroll() {
        // Posting defers the scroll until after pending layout, so vEvents.getTop() reflects the
        // current positions.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.smoothScrollTo(0, vEvents.getTop());
            }
        });

    }

    @Override
    public void onNavigationRequest(int itemId) {
        // Any exception, such as a host that is not MainActivity, is swallowed, and the request is
        // then dropped.
        try {
            ((MainActivity) getActivity()).selectNavigationDrawerItem(itemId);
        } catch (Exception ignored) {
        }
    }
}
