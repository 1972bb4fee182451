/*
 * Hosts a SubjectGridFragment as a child and supplies it with the term list, the default term, the
 * hide-empty setting, the sync state and the database helpers. onCreate reads the stored
 * preferences, takes the remote Service when sync is enabled and one is available, then loads
 * terms from that service or from the local database. A sync runs in two steps, connect and then a
 * grades sync, with connectionListener leading to syncListener. The isSyncing flag prevents
 * overlapping runs, and setSyncing tells the child whenever the flag changes. Both databases are
 * opened and locked in onResume and unlocked in onPause.
 */
package zalbevik.android.gradehelper;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import zalbevik.android.gradehelper.api.Service;
import zalbevik.android.gradehelper.api.interfaces.OnPostExecuteListener;
import zalbevik.android.gradehelper.database.DatabaseHelper;
import zalbevik.android.gradehelper.database.DatabaseManager;
import zalbevik.android.gradehelper.interfaces.DatabaseCallback;
import zalbevik.android.gradehelper.models.Term;
import zalbevik.android.gradehelper.subjects.SubjectGridFragment;
import zalbevik.android.gradehelper.subjects.SyncCallback;

import java.util.ArrayList;
import java.util.Date;

public class SubjectsFragment extends Fragment implements SyncCallback, DatabaseCallback {

/*  STATE VARIABLES  */

    private boolean isSyncing;
    /**
     * The child receives this value in onCreate; the menu toggle changes it through
     * setHideEmptySubjects and the stored preference, not through this field.
     */
    private boolean mHideEmpty;
    /**
     * Index of the term shown first, chosen in setupTerms; it is 1 when no term is chosen
     * automatically.
     */
    private Integer mTermDefault;

    private ArrayList<Term> mTerms;

    private Service mService;
    private DatabaseHelper mLocalHelper;
    private DatabaseHelper mServiceHelper;
    private SubjectGridFragment mFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        isSyncing = false;

        final SharedPreferences prefs = getActivity().getSharedPreferences(
                MainActivity.class.getSimpleName(), Context.MODE_PRIVATE);

        mHideEmpty = prefs.getBoolean("pref_subjects_hide_empty", false);
        mLocalHelper = DatabaseManager.getDefaultHelper(getActivity());

        // Sync defaults to on; when it is on but no service is available, mService and
        // mServiceHelper both stay null.
        if (prefs.getBoolean("pref_sync_enabled", true)) {
            mService = Service.getServiceEnabled(getActivity());
            if (mService != null) mServiceHelper = mService.getDatabase();
        } else {
            mService = null;
        }

        // Must run after mService is set, because setupTerms takes its terms from the service when
        // one exists.
        setupTerms(prefs.getBoolean("pref_auto_term", true));

        mFragment = SubjectGridFragment.newInstance(
                mService,
                mTerms,
                mTermDefault,
                mHideEmpty,
                this,
                refreshListener);

        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.listContainer, mFragment)
                .commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_subject, container, false);
        // Syncs when the view is created, but only if the service reports that grades need it,
        // since forceSync is false.
        if (mService != null) performServiceSync(false);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Opening and locking here is paired with the unlock in onPause for each helper that
        // exists.
        if (mLocalHelper != null) {
            mLocalHelper.openDatabase();
            mLocalHelper.lockDatabase();
        }


        if (mServiceHelper != null) {
            mServiceHelper.openDatabase();
            mServiceHelper.lockDatabase();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (mLocalHelper != null) {
            mLocalHelper.unlockDatabase(true);
        }

        if (mServiceHelper != null) {
            mServiceHelper.unlockDatabase(true);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_subject, menu);

        MenuItem item = menu.findItem(R.id.action_show_empty);
        // The menu check mark starts from the stored hide-empty preference.
        item.setChecked(mHideEmpty);
        item.setOnMenuItemClickListener(menuItemListener);

        super.onCreateOptionsMenu(menu, inflater);
    }

    private void setupTerms(boolean auto) {
        // Service terms take precedence over local ones, and a null list becomes empty so later
        // code can use it.
        mTerms = (mService != null) ? mService.getTerms() : mLocalHelper.getTerms();
        if (mTerms == null) mTerms = new ArrayList<>();
        // With auto selection, the result of Term.arrayIncludes for today becomes the default;
        // when auto is off or the result is null, the default is 1.
        Integer i = (auto) ? Term.arrayIncludes(mTerms, new Date()) : null;
        mTermDefault = (i != null) ? i : 1;
    }

/*  LISTENERS  */

    final OnPostExecuteListener connectionListener = new OnPostExecuteListener() {

        @Override
        public void onPostExecute(int code, Object response) {
            // Code 200 means the connection succeeded and the grades sync begins; isSyncing stays
            // true until syncListener clears it.
            if (code == 200) {
                mService.sync(Service.SyncMode.GRADES, true, syncListener);
            } else {
                setSyncing(false);
                // The callback may arrive after the fragment has left its activity, so the toast
                // is shown only while one is attached.
                if (getActivity() != null)
                    Toast.makeText(getActivity(), R.string.error_connection_failed, Toast.LENGTH_SHORT).show();
            }
        }
    };

    final OnPostExecuteListener syncListener = new OnPostExecuteListener() {

        @Override
        public void onPostExecute(int code, Object response) {
            if (code == 200) {
                mFragment.onSyncSuccessful();
            } else {
                if (getActivity() != null)
                    Toast.makeText(getActivity(), R.string.error_sync_failed, Toast.LENGTH_SHORT).show();
            }
            // The flag is cleared after success and after failure alike, so a new sync can start.
            setSyncing(false);
        }
    };

    final SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh() {
            // A swipe refresh forces a sync even if the service says none is needed.
            performServiceSync(true);
        }
    };

    final MenuItem.OnMenuItemClickListener menuItemListener = new MenuItem.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            // The new value is the opposite of the current check mark; it goes to the child and is
            // stored under the same key that onCreate reads.
            final boolean isChecked = menuItem.isChecked();
            menuItem.setChecked(!isChecked);

            // Change hide empty value
            mFragment.setHideEmptySubjects(!isChecked);

            SharedPreferences.Editor editor = getActivity().getSharedPreferences(
                    MainActivity.class.getSimpleName(), Context.MODE_PRIVATE).edit();
            editor.putBoolean("pref_subjects_hide_empty", !isChecked);
            editor.apply();
            return true;
        }
    };

    public int getSelectedTerm() {
        return mFragment.getTermSelected();
    }

    private void performServiceSync(boolean forceSync) {
        // Syncs only with a service, with no sync already running, and when forced or when the
        // service says grades need it.
        if (mService != null && !isSyncing && (forceSync || mService.needsSync(Service.SyncMode.GRADES))) {
            mService.loadCredentials();
            mService.connect(null, true, connectionListener);
            // The flag is set right after connect is started, so a second call arriving before the
            // callback is ignored.
            setSyncing(true);
        }
    }

    private void setSyncing(boolean syncing) {
        // The child is notified only on an actual change, never for a repeated value.
        if (isSyncing != syncing) {
            isSyncing = syncing;
            mFragment.onSyncChanged();
        }
    }

/*  INTERFACE METHODS  */

    @Override
    public boolean isSyncing() {
        return isSyncing;
    }

    public Service getService() {
        return mService;
    }

    @Override
    public DatabaseHelper getLocalDatabase() {
        return mLocalHelper;
    }

    @Override
    public DatabaseHelper getServiceDatabase() {
        return mServiceHelper;
    }
}
