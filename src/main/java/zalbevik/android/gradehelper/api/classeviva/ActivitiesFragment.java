/*
 * Shows ClasseViva activities grouped by subject, with pull-to-refresh and an empty view. A sync
 * goes from updateData to connect, then through connectionListener to getActivities, and ends in
 * activitiesCallback, which refills mActivities and has the adapter rebuild its rows. The adapter
 * reads mActivities through getActivities, so both share one list object. The isSyncing flag
 * prevents overlapping syncs and is stored before the views exist, so onCreateView can restore the
 * refresh spinner.
 */
package zalbevik.android.gradehelper.api.classeviva;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.Toast;

import zalbevik.android.gradehelper.MainActivity;
import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.api.Service;
import zalbevik.android.gradehelper.api.classeviva.dialog.ActivitiesDialog;
import zalbevik.android.gradehelper.api.interfaces.OnPostExecuteCallback;
import zalbevik.android.gradehelper.api.interfaces.OnPostExecuteListener;
import zalbevik.android.gradehelper.interfaces.OnCountChangedListener;
import zalbevik.android.gradehelper.interfaces.OnItemClickListener;
import zalbevik.android.gradehelper.Utilities.ColorManager;

import java.util.ArrayList;

public class ActivitiesFragment extends Fragment {
    private ClasseVivaApi mService;
    private ActivitiesListAdapter mListAdapter;
    private ArrayList<ClasseVivaParser.Activity> mActivities;

    private SwipeRefreshLayout refreshLayout;
    private View vEmpty;

    private boolean isSyncing;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The first sync starts in onCreate, before the view exists, so setSyncing can only record
        // the flag at this point.
        isSyncing = false;
        mActivities = new ArrayList<>();
        // A null service, because sync is off or the enabled service is not ClasseViva, makes
        // updateData a no-op, leaving the list empty.
        mService = getService();
        mListAdapter = new ActivitiesListAdapter(getActivity(), this, new OnItemClickListener<String>() {
            @Override
            public void onItemClick(String item) {
                showActivities(item);
            }
        }, countListener);

        updateData();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.classeviva_activities_fragment, container, false);

        RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        refreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.refreshLayout);
        vEmpty = v.findViewById(R.id.vEmpty);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(mListAdapter);
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setColorSchemeColors(ColorManager.Theme.getColorPrimary(getActivity()));

        // Re-applies the flag to the new SwipeRefreshLayout and sets the empty view for data that
        // may already have arrived before this view was created.
        setSyncing(isSyncing);
        countListener.onCountChanged(mActivities.size());

        return v;
    }

    private void updateData() {
        // A refresh that comes in while a sync is running is ignored; the flag is cleared only by
        // the two listeners below.
        if (mService != null && !isSyncing) {
            mService.loadCredentials();
            mService.connect(null, true, connectionListener);
            setSyncing(true);
        }
    }

    private void setSyncing(boolean syncing) {
        isSyncing = syncing;
        // The null check lets this run before onCreateView or after the view is gone.
        if (refreshLayout != null) refreshLayout.setRefreshing(syncing);
    }

    private void showActivities(@NonNull String subject) {
        final ArrayList<ClasseVivaParser.Activity> activities = new ArrayList<>();

        // Collects only the activities whose subject equals the tapped one, exactly and
        // case-sensitively, to pass to the dialog.
        for (int i = 0; mActivities != null && i < mActivities.size(); i++) {
            ClasseVivaParser.Activity item = mActivities.get(i);
            if (item.getSubject().equals(subject)) activities.add(item);
        }

        final Intent i = new Intent(getActivity(), ActivitiesDialog.class);
        Bundle extras = new Bundle();
        extras.putString("key_subject", subject);
        extras.putParcelableArrayList("key_activities", activities);
        i.putExtras(extras);

        Activity activity = getActivity();
        // Inside MainActivity the dialog opens only once requestAd calls back; other hosts open it
        // right away.
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).requestAd(new zalbevik.android.gradehelper.interfaces.OnPostExecuteListener<Object>() {
                @Override
                public void post(Object response) {
                    startActivity(i);
                }
            });
        } else startActivity(i);
    }

    /**
     * Returns the live list, not a copy, so the adapter sees every later change.
     */
    ArrayList<ClasseVivaParser.Activity> getActivities() {
        return mActivities;
    }

    // -------------------------------------------------------------------------------------------
    // Classeviva sync

    final OnPostExecuteListener connectionListener = new OnPostExecuteListener() {
        @Override
        public void onPostExecute(int code, Object response) {
            // Any non-200 connection result ends the sync with a toast; getActivities is only
            // called after a successful connect.
            if (code != 200) {
                Activity activity = getActivity();
                if (activity != null) Toast.makeText(activity, R.string.error_connection_failed, Toast.LENGTH_SHORT).show();
                setSyncing(false);
            } else mService.getActivities(activitiesCallback);
        }
    };

    final OnPostExecuteCallback<ArrayList<ClasseVivaParser.Activity>> activitiesCallback = new OnPostExecuteCallback<ArrayList<ClasseVivaParser.Activity>>() {
        @Override
        public void onPostExecute(int code, ArrayList<ClasseVivaParser.Activity> activities) {
            // The list is cleared even on failure, so a failed sync leaves no rows, only a toast
            // and the empty view.
            setSyncing(false);
            mActivities.clear();
            if (code == 200 && activities != null) {
                mActivities.addAll(activities);
            } else {
                Activity activity = getActivity();
                if (activity != null) Toast.makeText(activity, R.string.error_sync_failed, Toast.LENGTH_SHORT).show();
            }
            // Rebuilding the adapter also triggers countListener, which updates the empty view.
            mListAdapter.update();
        }
    };

    // -------------------------------------------------------------------------------------------
    // Listeners

    final OnCountChangedListener countListener = new OnCountChangedListener() {
        @Override
        public void onCountChanged(int count) {
            if (vEmpty != null) {
                // Visibility depends on the number of raw activities, not on the subject count the
                // adapter passes in.
                vEmpty.setVisibility(mActivities.size() > 0 ? View.GONE : View.VISIBLE);
            }
        }
    };

    final SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            updateData();
        }
    };

    // -------------------------------------------------------------------------------------------
    // Utilities

    private ClasseVivaApi getService() {
        Service service;
        // The setting defaults to true, so sync counts as enabled unless it was explicitly turned
        // off.
        if (!getPreferences().getBoolean("pref_sync_enabled", true))
            service = null;
        else {
            service = Service.getServiceEnabled(getActivity());
            // The cast throws ClassCastException when the enabled service is not a ClasseVivaApi,
            // and that case is turned into null.
            try {
                service = (ClasseVivaApi) service;
            } catch (ClassCastException e) {
                service = null;
            }
        }

        return (ClasseVivaApi) service;
    }

    private SharedPreferences getPreferences() {
        // Needs the fragment to be attached, because getActivity() supplies the context; the file
        // name is MainActivity's simple class name.
        return getActivity().getSharedPreferences(MainActivity.class.getSimpleName(), Context.MODE_PRIVATE);
    }
}
