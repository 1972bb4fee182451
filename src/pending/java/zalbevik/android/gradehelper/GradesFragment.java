/*
 * Shows the grades of one selected term in a list, with a spinner to switch terms,
 * swipe-to-refresh syncing when a remote service is enabled, and menu actions for sorting and
 * grading systems. onCreate reads preferences, picks where terms come from and which term to show,
 * and builds the list adapter and spinner labels; onCreateView wires the views and may start a
 * sync. onResume opens and locks the databases and then refreshes, and onPause unlocks them again.
 * A sync runs in two steps, connect and then grade sync, guarded by isSyncing, and ends with a
 * list update.
 */
package zalbevik.android.gradehelper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import zalbevik.android.gradehelper.adapters.GradesListAdapter;
import zalbevik.android.gradehelper.api.Service;
import zalbevik.android.gradehelper.api.interfaces.OnPostExecuteListener;
import zalbevik.android.gradehelper.database.DatabaseHelper;
import zalbevik.android.gradehelper.database.DatabaseManager;
import zalbevik.android.gradehelper.dialogs.GradeDialog;
import zalbevik.android.gradehelper.dialogs.GradeSortDialog;
import zalbevik.android.gradehelper.interfaces.DatabaseCallback;
import zalbevik.android.gradehelper.interfaces.OnCountChangedListener;
import zalbevik.android.gradehelper.interfaces.OnItemClickListener;
import zalbevik.android.gradehelper.models.Grade;
import zalbevik.android.gradehelper.models.Term;
import zalbevik.android.gradehelper.utilities.ColorManager;
import zalbevik.android.gradehelper.utilities.Fontutils;
import zalbevik.android.gradehelper.utilities.gradehelper.GradingSystemChooserActivity;

import java.util.ArrayList;
import java.util.Date;

/**
 * Terms are numbered from 1 in this class, while spinner positions start at 0, so every hand-over
 * between them adds or subtracts one.
 */
public class GradesFragment extends Fragment implements DatabaseCallback {
    private boolean isSyncing;
    /**
     * Set by the spinner touch listener and cleared by the selection listener, so only selections
     * the user made by touch change the term; programmatic setSelection calls are ignored.
     */
    private boolean userSelect;
    /**
     * Stays null when sync is disabled or no service is enabled, and callers check for that.
     */
    private DatabaseHelper mServiceHelper;
    private DatabaseHelper mLocalHelper;
    private GradesListAdapter mGradesAdapter;

    private Service mService;
    private int mTermSelected;
    /**
     * Always assigned by setupTerms before onCreate reads it.
     */
    private Integer mTermDefault;
    private ArrayList<Term> mTerms;
    private ArrayAdapter<CharSequence> mSpinnerAdapter;

    private SwipeRefreshLayout refreshLayout;
    private AppCompatSpinner spSelection;
    private View vEmpty;

    /**
     * A manual pull passes fromUser=true, so it syncs even when the service reports no need to.
     */
    final SwipeRefreshLayout.OnRefreshListener swipeRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            performServiceSync(true);
        }
    };

    /**
     * First sync step: only a 200 connection result goes on to the grade sync, and any other code
     * ends the sync. The toast is skipped when the fragment is no longer attached.
     */
    final OnPostExecuteListener connectionListener = new OnPostExecuteListener() {
        @Override
        public void onPostExecute(int code, Object response) {
            if (code == 200) {
                mService.sync(Service.SyncMode.GRADES, true, syncListener);
            } else {

                setSyncing(false);

                if (getActivity() != null) {
                    Toast.makeText(getActivity(), R.string.error_connection_failed, Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    /**
     * Second sync step: the list reloads only on success, but the syncing flag is cleared in both
     * cases so a later sync can start.
     */
    final OnPostExecuteListener syncListener = new OnPostExecuteListener() {
        @Override
        public void onPostExecute(int code, Object response) {

            if (code == 200) {
                mGradesAdapter.update();
            } else {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), R.string.error_sync_failed, Toast.LENGTH_SHORT).show();
                }
            }

            setSyncing(false);
        }
    };

    /**
     * A grade row opens its detail dialog with delete support. A divider row opens the subject
     * screen, and inside MainActivity that happens only once the ad request calls back.
     */
    final OnItemClickListener<GradesListAdapter.ListItem> itemClickListener = new OnItemClickListener<GradesListAdapter.ListItem>() {
        @Override
        public void onItemClick(final GradesListAdapter.ListItem item) {

            switch (item.getType()) {
                case ITEM:
                    GradeDialog.createInstance(getActivity(), item.getGrade(), deleteClickListener).show();
                    break;
                case DIVIDER:

                    Activity activity = getActivity();
                    if (activity instanceof MainActivity) {
                        ((MainActivity) activity).requestAd(new zalbevik.android.gradehelper.interfaces.OnPostExecuteListener<Object>() {
                            @Override
                            public void post(Object response) {
                                startSubjectActivity(item);
                            }
                        });
                    } else startSubjectActivity(item);
                    break;
            }
        }
    };

    /**
     * Grades carrying flag 1 are refused with an error toast; any other grade is removed from the
     * local database and the list is reloaded.
     */
    final GradeDialog.Callback<Grade> deleteClickListener = new GradeDialog.Callback<Grade>() {
        @Override
        public void onDeleteButtonClicked(Grade item) {
            if (!item.hasFlag(1)) {

                mLocalHelper.deleteGrade(item.getId());
                mGradesAdapter.update();

            } else {
                Toast.makeText(getActivity(), R.string.message_error, Toast.LENGTH_SHORT).show();
            }
        }
    };

    final OnCountChangedListener countListener = new OnCountChangedListener() {
        @Override
        public void onCountChanged(int count) {
            // The empty-state view shows only when the adapter reports zero items.
            vEmpty.setVisibility(count > 0 ? View.GONE : View.VISIBLE);
        }
    };

    final AdapterView.OnItemSelectedListener spinnerItemListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            // The selected label is set to white again on every selection, including programmatic
            // ones.
            TextView tv = (TextView) spSelection.getSelectedView();
            if (tv != null) tv.setTextColor(Color.WHITE);

            if (userSelect) {
                userSelect = false;
                // Converts the 0-based position to a term number, so position 0 selects term 1.
                selectTerm(position + 1);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {}
    };

    final View.OnTouchListener spinnerTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            userSelect = true;
            // Returning false lets the spinner still handle the touch and open its drop-down.
            return false;
        }
    };

    final GradeSortDialog.Callback sortCallback = new GradeSortDialog.Callback() {
        @Override
        public void onSelection(@NonNull GradesListAdapter.SortCriteria criteria) {
            mGradesAdapter.setSortCriteria(criteria, true);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        isSyncing = false;
        userSelect = false;

        // The local helper is always present; the service helper is added below only when sync is
        // enabled and a service exists.
        mLocalHelper = DatabaseManager.getDefaultHelper(getActivity());

        SharedPreferences prefs = getActivity().getSharedPreferences(MainActivity.class.getSimpleName(), Context.MODE_PRIVATE);
        // Sync defaults to on when the preference was never stored.
        boolean isSyncEnabled = prefs.getBoolean("pref_sync_enabled", true);
        if (isSyncEnabled) {
            mService = Service.getServiceEnabled(getActivity());
            if (mService != null) mServiceHelper = mService.getDatabase();
        } else mService = null;

        boolean isAutoTermEnabled = prefs.getBoolean("pref_auto_term", true);
        // Must run before mTermDefault is read below, because it fills both mTerms and
        // mTermDefault.
        setupTerms(isAutoTermEnabled);

        mTermSelected = 1;
        if (mTermDefault != null) mTermSelected = mTermDefault;

        // Clamps the starting term into 1..mTerms.size(); for example, with 3 terms a default of 5
        // falls back to 1, and with no terms the value is also 1.
        if (mTerms == null) mTermSelected = 1;
        else if (mTermSelected <= 0 || mTermSelected > mTerms.size())
            mTermSelected = 1;

        // The adapter receives this fragment as its DatabaseCallback, so it reaches both databases
        // through getLocalDatabase and getServiceDatabase.
        mGradesAdapter = new GradesListAdapter.Builder(getActivity(), mTermSelected, this)
                .itemClickListener(itemClickListener)
                .countListener(countListener)
                .autoSetup(false)
                .build();

        // Labels are built from the same mTerms list, so spinner position p stands for term p + 1.
        String[] spinnerLabels = Term.getSpinnerLabels(getActivity(), mTerms);
        mSpinnerAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, spinnerLabels);
        mSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_grades, container, false);
        RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        refreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.refreshLayout);
        spSelection = (AppCompatSpinner) v.findViewById(R.id.spSelection);
        vEmpty = v.findViewById(R.id.vEmpty);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(false);
        recyclerView.setAdapter(mGradesAdapter);

        // Swipe-to-refresh is only active with a service. setRefreshing(isSyncing) brings the
        // spinner back if the view is recreated while a sync is still running.
        if (mService != null) {
            refreshLayout.setColorSchemeColors(ColorManager.Theme.getColorPrimary(getActivity()));
            refreshLayout.setOnRefreshListener(swipeRefreshListener);
            refreshLayout.setRefreshing(isSyncing);

        } else refreshLayout.setEnabled(false);

        spSelection.setOnTouchListener(spinnerTouchListener);
        spSelection.setOnItemSelectedListener(spinnerItemListener);
        spSelection.setAdapter(mSpinnerAdapter);

        // Pre-Lollipop: apply the medium font manually
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            TextView tvEmpty = (TextView) v.findViewById(R.id.tvEmpty);
            tvEmpty.setTypeface(Fontutils.robotoMedium(getActivity()));
        }

        // Sync on view creation is automatic, so it runs only if needsSync reports it is due.
        if (mService != null) performServiceSync(false);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both databases are opened and locked before refresh() so the adapter reads from open
        // databases; onPause releases the same locks.
        mLocalHelper.openDatabase();
        mLocalHelper.lockDatabase();

        if (mServiceHelper != null) {
            mServiceHelper.openDatabase();
            mServiceHelper.lockDatabase();
        }

        refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        mLocalHelper.unlockDatabase(true);
        if (mServiceHelper != null) mServiceHelper.unlockDatabase(true);
    }

    private void refresh() {
        // This programmatic selection leaves userSelect false, so the item listener does not call
        // selectTerm and loop back here.
        spSelection.setSelection(mTermSelected - 1);
        mGradesAdapter.setTerm(mTermSelected, true);
    }

    private void selectTerm(int term) {
        // Out-of-range terms are ignored; with 2 terms, a request for term 3 keeps the current
        // selection.
        if (term > 0 && term <= mTerms.size()) {
            mTermSelected = term;
            refresh();
        }
    }

    private void setupTerms(boolean auto) {

        // Service terms take priority over local ones, and a null result becomes an empty list so
        // later size checks work.
        mTerms = mService != null ? mService.getTerms() : mLocalHelper.getTerms();
        if (mTerms == null) mTerms = new ArrayList<>();

        Integer defaultTerm = null;
        // With auto-term on, the term containing today's date becomes the default; when none
        // matches, or auto is off, term 1 is used.
        if (auto) defaultTerm = Term.arrayIncludes(mTerms, new Date());
        mTermDefault = defaultTerm != null ? defaultTerm : 1;
    }

    private void startSubjectActivity(@NonNull GradesListAdapter.ListItem item) {
        Intent intent = new Intent(getActivity(), SubjectActivity.class);
        Bundle extras = new Bundle();
        // The subject screen gets the row title and the currently selected term number.
        extras.putString("key_subject", item.getTitle());
        extras.putInt("key_term", mTermSelected);
        intent.putExtras(extras);
        startActivity(intent);
    }

    private void performServiceSync(boolean fromUser) {
        // Skips the request when no service exists or a sync is already running, which prevents
        // overlapping syncs. Credentials are loaded before connecting, and the flag is set right
        // away so the guard holds until a listener clears it.
        if (mService != null && !isSyncing && (fromUser || mService.needsSync(Service.SyncMode.GRADES))) {
            mService.loadCredentials();
            mService.connect(null, true, connectionListener);
            setSyncing(true);
        }
    }

    public int getSelectedTerm() {
        return mTermSelected;
    }

    /**
     * Touches refreshLayout, so it needs onCreateView to have run first; the sync listeners call
     * it when they finish.
     */
    public void setSyncing(boolean syncing) {
        isSyncing = syncing;
        refreshLayout.setRefreshing(syncing);
    }

    public boolean isSyncing() {
        return isSyncing;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean success;

        switch (item.getItemId()) {
            case R.id.action_sort:
                GradeSortDialog.createInstance(getActivity(), sortCallback).show();
                success = true;
                break;
            case R.id.action_grading_systems:

                final Intent intent = new Intent(getActivity(), GradingSystemChooserActivity.class);
                Activity activity = getActivity();
                // As with subject rows, the grading-system screen waits for the ad callback when
                // the host is MainActivity.
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).requestAd(new zalbevik.android.gradehelper.interfaces.OnPostExecuteListener<Object>() {
                        @Override
                        public void post(Object response) {
                            startActivity(intent);
                        }
                    });
                } else startActivity(intent);
                success = true;
                break;
            default:
                // Items not handled here go to the default Fragment handling, and its result is
                // passed back.
                success = super.onOptionsItemSelected(item);
                break;
        }

        return success;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.mark_menu, menu);
    }

    @Override
    public DatabaseHelper getLocalDatabase() {
        return mLocalHelper;
    }

    @Override
    public DatabaseHelper getServiceDatabase() {
        // Returns null when no service database was set up in onCreate.
        return mServiceHelper;
    }
}
