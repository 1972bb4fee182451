/*
 * Shows the next month of items and timetable lessons in one scrolling list. The data comes from
 * the local database and, when sync is enabled, from the sync service's database as well. onCreate
 * fixes the date window, opens the local helper, builds the adapter and may start an agenda sync.
 * Each onResume reloads items, timetable and subject colors, and the adapter reads them back
 * through the ContentsCallback getters. A sync chains connect and then sync through two listeners,
 * with mSyncing and the swipe spinner showing progress.
 */
package zalbevik.android.gradehelper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Toast;

import zalbevik.android.gradehelper.api.Service;
import zalbevik.android.gradehelper.api.interfaces.OnPostExecuteListener;
import zalbevik.android.gradehelper.database.DatabaseHelper;
import zalbevik.android.gradehelper.database.DatabaseManager;
import zalbevik.android.gradehelper.dialogs.TimetableDialog;
import zalbevik.android.gradehelper.home.ContentsCallback;
import zalbevik.android.gradehelper.Home.ListAdapter;
import zalbevik.android.gradehelper.interfaces.OnItemClickListener;
import zalbevik.android.gradehelper.models.Exam;
import zalbevik.android.gradehelper.models.Homework;
import zalbevik.android.gradehelper.models.Item;
import zalbevik.android.gradehelper.models.Reminder;
import zalbevik.android.gradehelper.models.Subject;
import zalbevik.android.gradehelper.models.TimetableEntry;
import zalbevik.android.gradehelper.navigation.NavigationIdentifier;
import navigation.NavigationItem;
import zalbevik.android.gradehelper.timetable.TimetableUtils;
import zalbevik.android.gradehelper.Utilities.ColorManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Acts as the adapter's ContentsCallback, so the adapter pulls data through the getters and asks
 * for reloads through the notifiers.
 */
public class HomeFragment extends Fragment implements ContentsCallback
{
    private ListAdapter mListAdapter;
    private Service mService;
    /**
     * Stops a second sync from starting while one is running: set in syncService, and cleared by
     * either listener on failure or completion.
     */
    private boolean mSyncing = false;

    /**
     * The theme color marks whichever of the Home and Upcoming buttons matches the scroll
     * position; the other gets the fixed gray.
     */
    private int colorNormal, colorSelected;

    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeLayout;
    private ImageButton btHome, btUpcoming;

    /**
     * Replaced on each reload and read by the adapter; null until the first refresh in onResume.
     */
    private ArrayList<Item> mItems;
    private ArrayList<TimetableEntry> mTimetable;
    private Bundle mColors;
    /**
     * The window runs from creation time to one month later and stays fixed for the fragment's
     * life; Calendar clamps the day, so Jan 31 gives Feb 28 or 29.
     */
    private Date mStartDate, mEndDate;
    /**
     * mServiceHelper stays null when the service is disabled, and service items are then skipped.
     */
    private DatabaseHelper mLocalHelper, mServiceHelper;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Load colors
        colorNormal = 0xFF7F7F7F;
        colorSelected = ColorManager.Theme.getColorPrimary(getActivity());

        // Load database
        mLocalHelper = DatabaseManager.getDefaultHelper(getActivity());

        // Get dates
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        mStartDate = c.getTime();
        c.add(Calendar.MONTH, 1);
        mEndDate = c.getTime();

        // Load service
        mService = getService();
        if (mService != null)
        {
            mServiceHelper = mService.getDatabase();
            // Passing false syncs only if the service reports the agenda is due. swipeLayout does
            // not exist yet, so setSyncing skips it and onCreateView sets the spinner from
            // isSyncing().
            syncService(false);
        }

        // Built after the dates and service because it takes the window and this fragment as its
        // data source.
        mListAdapter = new ListAdapter(getActivity(), mStartDate, mEndDate, this, itemClickListener, entryClickListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.fragment_home, container, false);

        recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        btHome = (ImageButton) v.findViewById(R.id.btHome);
        btUpcoming = (ImageButton) v.findViewById(R.id.btUpcoming);
        swipeLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipeLayout);

        final LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(mListAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);

                // Highlights Upcoming once the last fully visible row reaches the adapter's
                // upcoming position; with upcoming at 5 and row 4 last visible, Home stays
                // highlighted.
                if (llm.findLastCompletelyVisibleItemPosition() >= mListAdapter.getUpcomingPosition())
                {
                    btHome.setColorFilter(colorNormal);
                    btUpcoming.setColorFilter(colorSelected);

                } else
                {
                    btHome.setColorFilter(colorSelected);
                    btUpcoming.setColorFilter(colorNormal);
                }
            }
        });
        btHome.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Stopping any fling first keeps it from carrying the list past the jump target.
                recyclerView.stopScroll();
                llm.scrollToPositionWithOffset(0, 0);
            }
        });
        btUpcoming.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                recyclerView.stopScroll();
                llm.scrollToPositionWithOffset(mListAdapter.getUpcomingPosition(), 0);
            }
        });

        v.findViewById(R.id.btSettings).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Activity activity = getActivity();
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).selectNavigation(NavigationItem.SETTINGS);
                }
            }
        });


        // Pull-to-refresh exists only with a service; a pull forces a sync regardless of
        // needsSync.
        if (mService != null)
        {
            swipeLayout.setEnabled(true);
            swipeLayout.setRefreshing(isSyncing());
            swipeLayout.setOnRefreshListener(refreshListener);
            swipeLayout.setColorSchemeColors(ColorManager.Theme.getColorPrimary(getActivity()));

        } else
        {
            swipeLayout.setEnabled(false);
        }

        return v;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Reloading on every resume picks up items edited in other screens.
        refresh();
    }


    private void refresh()
    {
        mLocalHelper.openDatabase();
        // Items, timetable and colors are read inside one lock and passed false, so the adapter
        // updates once after unlocking instead of per step.
        mLocalHelper.lockDatabase();

        updateItems(mLocalHelper, false);
        updateTimetable(mLocalHelper, false);

        // Get Colors ready
        mColors = mLocalHelper.getSubjectColors();

        mLocalHelper.unlockDatabase(true);
        mListAdapter.update();
    }

    private void updateItems(DatabaseHelper helper, boolean refresh)
    {
        // Get ready to load local items
        Item.ItemType[] exceptions = {Item.ItemType.ATTENDANCE};

        // Load local items
        mItems = helper.getItems(exceptions, null, null, DatabaseHelper.Selection.CUSTOM, mStartDate, mEndDate, false, null);

        // Load service items if available
        if (mService != null && mServiceHelper != null)
        {
            // Service items are appended after the local ones with no merging or de-duplication.
            mItems.addAll(mServiceHelper.getItems(exceptions, null, null, DatabaseHelper.Selection.CUSTOM, mStartDate, mEndDate, false, null));
        }

        if (refresh) mListAdapter.update();
    }

    private void updateTimetable(final DatabaseHelper helper, final boolean refresh)
    {
        // A fresh list each call, so a failed or pending load leaves the timetable empty rather
        // than stale.
        mTimetable = new ArrayList<>();
        Bundle table = TimetableUtils.getTable(getActivity(), helper);

        if (table == null)
        {
            // With no table selected, the selection callback re-runs this method with the same
            // helper and refreshes the adapter; until then mTimetable stays empty.
            TimetableUtils.requestSelection(getActivity(), helper, new TimetableUtils.Callback()
            {
                @Override
                public void onSelection(String identifier)
                {
                    updateTimetable(helper, true);
                }
            });
            if (refresh) mListAdapter.update();

        } else
        {
            try
            {
                // A missing identifier falls back to an empty string; rows come sorted by start,
                // and any exception is dropped, leaving the list empty.
                mTimetable.addAll(helper.getTimetableRegisters(
                        table.getString("identifier", ""),
                        "start asc"));

            } catch (Exception ignored) {}

            if (refresh) mListAdapter.update();
        }
    }


    // SYNC

    public void syncService(boolean forceSync)
    {
        // Starts only with a service, no sync already running, and either a forced request or a
        // due agenda.
        if (mService != null && !mSyncing && (forceSync || mService.needsSync(Service.SyncMode.AGENDA)))
        {
            mService.loadCredentials();
            // The connect result reaches connectionListener, which on code 200 starts the agenda
            // sync that reports to syncListener.
            mService.connect(null, true, connectionListener);
            setSyncing(true);
        }
    }

    public void setSyncing(boolean syncing)
    {
        mSyncing = syncing;
        // swipeLayout is null before onCreateView, so only the flag is set then.
        if (swipeLayout != null) swipeLayout.setRefreshing(syncing);
    }

    public boolean isSyncing()
    {
        return mSyncing;
    }


    // LISTENERS

    final OnPostExecuteListener connectionListener = new OnPostExecuteListener()
    {
        @Override
        public void onPostExecute(int code, Object response)
        {
            // Connection failed
            if (code != 200)
            {
                // Any non-200 code ends the sync; the toast is shown only while the fragment is
                // still attached.
                setSyncing(false);
                if (getActivity() != null) Toast.makeText(getActivity(), R.string.error_connection_failed, Toast.LENGTH_SHORT).show();

                // Everything is fine, proceed
            } else
            {
                mService.sync(Service.SyncMode.AGENDA, true, syncListener);
            }
        }
    };

    final OnPostExecuteListener syncListener = new OnPostExecuteListener()
    {
        @Override
        public void onPostExecute(int code, Object response)
        {
            // Cleared for both outcomes so the spinner stops and later syncs can start.
            setSyncing(false);

            if (code != 200)
            {
                if (getActivity() != null) Toast.makeText(getActivity(), R.string.error_sync_failed, Toast.LENGTH_SHORT).show();

            } else
            {
                // Reloads items from both databases and updates the adapter; the timetable and
                // colors are not reloaded here.
                notifyItemsChanged();
            }
        }
    };

    final SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener()
    {
        @Override
        public void onRefresh()
        {
            syncService(true);
        }
    };

    /**
     * Inside MainActivity the info screen opens only when the requestAd callback fires; elsewhere
     * it opens at once.
     */
    final OnItemClickListener<Item> itemClickListener = new OnItemClickListener<Item>()
    {
        @Override
        public void onItemClick(final Item item)
        {
            Activity activity = getActivity();
            if (activity instanceof MainActivity) {
                ((MainActivity) activity).requestAd(new zalbevik.android.gradehelper.interfaces.OnPostExecuteListener<Object>()
                {
                    @Override
                    public void post(Object response) {
                        startItemInfoActivity(item);
                    }
                });
            }
            else {
                startItemInfoActivity(item);
            }
        }
    };
    final OnItemClickListener<TimetableEntry> entryClickListener = new OnItemClickListener<TimetableEntry>()
    {
        @Override
        public void onItemClick(TimetableEntry entry)
        {
            // Show lesson info dialog
            TimetableDialog.createInstance(getActivity(), entry, null, null).show();
        }
    };


    // UTILITIES

    private void startItemInfoActivity(@NonNull Item item)
    {
        Bundle extras = null;

        // Homework and exams take their color from the subject named in their bundle, looked up in
        // the local database; it stays unset if no subject matches.
        if (item instanceof Homework || item instanceof Exam)
        {
            extras = item.toBundle();
            final DatabaseHelper helper = getLocalDatabase();
            if (helper != null)
            {
                Subject res = helper.getSubject(extras.getString("Subject", ""));
                if (res != null) extras.putInt("item_info_activity_color_key", res.getColor(Color.DKGRAY));

            }

        } else if (item instanceof Reminder)
        {
            extras = item.toBundle();
            // Reminders carry their own color, with dark gray as the fallback passed in.
            extras.putInt("item_info_activity_color_key", ((Reminder) item).getColor(Color.DKGRAY));

        }

        // Start Info Activity
        if (extras != null)
        {
            Intent i = new Intent(getActivity(), ItemInfoActivity.class);
            // Stores the result of item.hasFlag(1) under the from-service key for the info
            // activity.
            extras.putBoolean("item_info_activity_from_service_key", item.hasFlag(1));

            i.putExtras(extras);
            getActivity().startActivity(i);

        } else
        {
            Toast.makeText(getActivity(), R.string.message_error, Toast.LENGTH_SHORT).show();
        }
    }


    // GETTERS

    @Override
    public ArrayList<Item> getItems() {
        return mItems;
    }

    @Override
    public ArrayList<TimetableEntry> getTimetable() {
        return mTimetable;
    }

    @Override
    public Bundle getColors() {
        return mColors;
    }


    // NOTIFIERS

    @Override
    public void notifyItemsChanged() {
        // Item reloads go to the local helper, and updateItems adds service items itself when
        // available.
        updateItems(mLocalHelper, true);
    }

    @Override
    public void notifyTimetableChanged() {
        // Reruns the timetable load, which may ask the user to pick a table if none is set.
        updateTimetable(mLocalHelper, true);
    }


    // UTILITIES

    @Override
    public void onNavigationRequest(@NonNull NavigationIdentifier itemId)
    {
        Activity activity = getActivity();
        if (activity instanceof MainActivity)
        {
            ((MainActivity) activity).selectNavigation(NavigationItem.fromId(itemId.getValue()));
        }
    }

    @Override
    public DatabaseHelper getLocalDatabase() {
        return mLocalHelper;
    }

    @Override
    public DatabaseHelper getServiceDatabase() {
        return mServiceHelper;
    }


    // GETTERS

    private SharedPreferences getPreferences()
    {
        // Uses the preferences file named after MainActivity's simple class name, so settings are
        // shared with that activity.
        return getActivity().getSharedPreferences(MainActivity.class.getSimpleName(), Context.MODE_PRIVATE);
    }

    private Service getService()
    {
        // Sync counts as enabled when the preference was never set; a null result turns off every
        // service path in this fragment.
        return getPreferences().getBoolean("pref_sync_enabled", true) ? Service.getServiceEnabled(getActivity()) : null;
    }
}
