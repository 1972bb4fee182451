/*
 * Fragment that lists the subjects of Argo activities and opens a detail dialog for one subject.
 * On creation it takes the enabled service only when sync is allowed and that service is an
 * `ArgoApi`, then loads credentials and connects. When the connection reports 200 it requests
 * activities, and the result replaces `mActivities`. The adapter reads that list back through
 * `getActivities()` to rebuild its subject rows. `isSyncing` blocks overlapping requests and
 * drives the swipe-refresh spinner.
 */
package zalbevik.android.gradehelper.api.argo;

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

import zalbevik.android.gradehelper.Apis.Argo.ArgoParser;
import zalbevik.android.gradehelper.MainActivity;
import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.api.Service;
import zalbevik.android.gradehelper.api.argo.dialog.ActivitiesDialog;
import zalbevik.android.gradehelper.api.interfaces.OnPostExecuteCallback;
import zalbevik.android.gradehelper.api.interfaces.OnPostExecuteListener;
import zalbevik.android.gradehelper.interfaces.OnCountChangedListener;
import zalbevik.android.gradehelper.interfaces.OnItemClickListener;
import zalbevik.android.gradehelper.Utilities.ColorManager;

import java.util.ArrayList;

public class ActivitiesFragment extends Fragment {
    /**
     * Kept apart from the spinner because syncing starts in onCreate, before refreshLayout exists;
     * onCreateView reapplies it.
     */
    private boolean isSyncing;
    private SwipeRefreshLayout refreshLayout;
    private View vEmpty;
    /**
     * Shared with the adapter, which reads this same list on each update() rather than receiving a
     * copy.
     */
    private ArrayList<ArgoParser.Activity> mActivities;
    private ActivitiesListAdapter mListAdapter;
    private ArgoApi mService;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isSyncing = false;
        mActivities = new ArrayList<>();

        // Null when sync is switched off, no service is enabled, or the enabled one is not Argo;
        // in every such case updateData does nothing.
        mService = getService();
        // The adapter is built before any view exists and is given this fragment so it can read
        // mActivities directly.
        mListAdapter = new ActivitiesListAdapter(getActivity(),this, new OnItemClickListener<String>() {
            @Override
            public void onItemClick(String item) {
                ActivitiesFragment.this.showActivities(item);
            }
        },countListener);
        // Starting the fetch here means setSyncing runs while refreshLayout is still null, so only
        // the flag is stored at this point.
        updateData();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.argo_activities_fragment,container,false);
        RecyclerView recyclerView = (RecyclerView)v.findViewById(R.id.recyclerView);
        refreshLayout = (SwipeRefreshLayout)v.findViewById(R.id.refreshLayout);
        vEmpty = v.findViewById(R.id.vEmpty);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(mListAdapter);

        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setColorSchemeColors(ColorManager.Theme.getColorPrimary(getActivity()));
        // Shows the spinner if the fetch begun in onCreate is still running when the view is
        // created.
        setSyncing(isSyncing);

        // The listener ignores its count argument and checks mActivities.size(), so this sets the
        // empty view from the current raw list.
        countListener.onCountChanged(mActivities.size());
        return v;
    }

    /**
     * Returns without starting a second connection when a sync is already running, for example on
     * a repeated pull-to-refresh.
     */
    private void updateData(){
        if(mService==null)
            return;
        if(isSyncing)
            return;

        mService.loadCredentials();
        // Connects with no explicit version and as a first login; the outcome arrives in
        // connectionListener, which chains the activities request.
        mService.connect(null, true, connectionListener);
        setSyncing(true);
    }

    final OnCountChangedListener countListener = new OnCountChangedListener() {
        @Override
        public void onCountChanged(int count) {
            if(vEmpty!=null)
                vEmpty.setVisibility(mActivities.size()>0?View.GONE:View.VISIBLE);
        }
    };

    final SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            updateData();
        }
    };

    private void setSyncing(boolean syncing){
        isSyncing = syncing;
        if(refreshLayout!=null)
            refreshLayout.setRefreshing(syncing);
    }

    final OnPostExecuteListener connectionListener = new OnPostExecuteListener() {
        @Override
        public void onPostExecute(int status, Object data) {
            // Only status 200 continues to the activities request; any other status shows a toast
            // and ends the sync.
            if(status==200){
                mService.getActivities(activitiesCallback);
            } else {
                // getActivity() is null once the fragment is detached, so the toast is skipped
                // then while the syncing flag is still reset.
                if(getActivity()!=null)
                    Toast.makeText(getActivity(), R.string.error_connection_failed,Toast.LENGTH_SHORT).show();
                setSyncing(false);
            }
        }
    };

    final OnPostExecuteCallback<ArrayList<ArgoParser.Activity>> activitiesCallback = new OnPostExecuteCallback<ArrayList<ArgoParser.Activity>>() {
        @Override
        public void onPostExecute(int status, ArrayList<ArgoParser.Activity> activities) {
            // The list is cleared before the status is checked, so a failed sync empties
            // previously shown activities instead of keeping them.
            setSyncing(false);
            mActivities.clear();

            if(status==200 && activities!=null) {
                mActivities.addAll(activities);
            } else if(getActivity()!=null) {
                Toast.makeText(getActivity(), R.string.error_sync_failed,Toast.LENGTH_SHORT).show();
            }

            // Rebuilds the subject rows from mActivities, which also updates the empty view
            // through the count listener.
            mListAdapter.update();
        }
    };

    private void showActivities(@NonNull String subject){
        if(mActivities == null) {
            Toast.makeText(getActivity(), R.string.message_error, Toast.LENGTH_SHORT).show();
            return;
        }

        // Exact, case-sensitive subject match, the same comparison the adapter uses to form its
        // rows, so every listed subject has at least one activity.
        ArrayList<ArgoParser.Activity> activities = new ArrayList<>();
        for(ArgoParser.Activity a: mActivities)
            if(a.getSubject().equals(subject))
                activities.add(a);

        // The dialog receives the subject and its matching activities as extras under key_subject
        // and key_activities.
        final Intent intent = new Intent(getActivity(), ActivitiesDialog.class);
        Bundle args = new Bundle();
        args.putString("key_subject", subject);
        args.putParcelableArrayList("key_activities", activities);
        intent.putExtras(args);

        Activity activity = getActivity();
        // Inside MainActivity the dialog opens only after the ad request calls back; any other
        // host opens it at once.
        if(activity instanceof MainActivity)
            ((MainActivity) activity).requestAd(new zalbevik.android.gradehelper.interfaces.OnPostExecuteListener<Object>() {
                @Override
                public void post(Object data) {
                    startActivity(intent);
                }
            });
        else startActivity(intent);

    }

    /**
     * Returns the live list, so the adapter sees any later changes to it.
     */
    ArrayList<ArgoParser.Activity> getActivities() {
        return mActivities;
    }

    /**
     * Sync defaults to enabled when the preference is absent; a non-Argo service fails the cast
     * and yields null.
     */
    private ArgoApi getService(){
        boolean syncEnabled = getPreferences().getBoolean("pref_sync_enabled",true);
        Service s = syncEnabled ? Service.getServiceEnabled(getActivity()) : null;
        try {
            return (ArgoApi)s;
        } catch (ClassCastException e){
            return null;
        }
    }

    /**
     * Needs an attached activity, because getActivity() supplies both the context and this file
     * name.
     */
    private SharedPreferences getPreferences(){
        return getActivity().getSharedPreferences(
                MainActivity.class.getSimpleName(), Context.MODE_PRIVATE);
    }
}
