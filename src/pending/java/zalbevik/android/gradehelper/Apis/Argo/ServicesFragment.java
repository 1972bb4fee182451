/*
 * Loads the activity list from the enabled ArgoApi service and shows it in a two-page pager
 * switched by a bottom navigation bar. onCreate picks up the service only when pref_sync_enabled
 * is on (default true) and the enabled service is an ArgoApi. It then loads the stored credentials
 * and calls connect; on a 200 result getActivities runs, its list is stored in mActivities and the
 * tab adapter is notified. ServicesTabAdapter receives this fragment and reads the list through
 * getActivities, which returns null until a fetch succeeds.
 */
package zalbevik.android.gradehelper.Apis.Argo;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import zalbevik.android.gradehelper.Apis.Argo.Adapters.ServicesTabAdapter;
import zalbevik.android.gradehelper.Apis.Interfaces.OnPostExecuteCallback;
import zalbevik.android.gradehelper.Apis.Interfaces.OnPostExecuteListener;
import zalbevik.android.gradehelper.Apis.Service;
import zalbevik.android.gradehelper.MainActivity;
import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.Views.DisabledViewPager.DisabledViewPager;

import java.util.ArrayList;

public class ServicesFragment extends Fragment implements BottomNavigationView.OnNavigationItemSelectedListener {

    private ArgoApi mService = null;
    private ServicesTabAdapter mTabAdapter;
    private DisabledViewPager mViewPager;

    /**
     * Null until a fetch succeeds; each successful fetch replaces the whole list.
     */
    private ArrayList<ArgoParser.Activity> mActivities;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reads the flag from the preferences file named after MainActivity, which needs an
        // attached activity.
        if (getPreferences().getBoolean("pref_sync_enabled", true)) {
            Service service = zalbevik.android.gradehelper.Apis.Service.getServiceEnabled(getActivity());
            if (service instanceof ArgoApi)
                mService = (ArgoApi) service;
        }

        // Without an ArgoApi service nothing is requested; the adapter is still created and the
        // list stays null.
        if (mService != null) {
            mService.loadCredentials();
            mService.connect(null, true, connectionListener);
        }

        // The adapter is created here, before the view exists, so onCreateView only has to attach
        // it.
        mTabAdapter = new ServicesTabAdapter(getActivity(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.argo_fragment_services, container, false);

        BottomNavigationView bnv = (BottomNavigationView) v.findViewById(R.id.navigationBar);
        mViewPager = (DisabledViewPager) v.findViewById(R.id.viewPager);

        mViewPager.setAdapter(mTabAdapter);
        bnv.setOnNavigationItemSelectedListener(this);

        return v;
    }


    //Connection
    final OnPostExecuteListener connectionListener = new OnPostExecuteListener() {
        @Override
        public void onPostExecute(int code, Object response) {

            // On a failed connection a toast is shown only if the fragment is still attached, and
            // activities are not requested.
            if (code != 200) {
                if (getActivity() != null)
                    Toast.makeText(getActivity(), R.string.error_connection_failed, Toast.LENGTH_SHORT).show();
                return;
            }

            mService.getActivities(activitiesCallback);
        }
    };

    final OnPostExecuteCallback<ArrayList<ArgoParser.Activity>> activitiesCallback = new OnPostExecuteCallback<ArrayList<ArgoParser.Activity>>() {
        @Override
        public void onPostExecute(int status, ArrayList<ArgoParser.Activity> list) {
            // Both a 200 status and a non-null list are required; otherwise the previous list is
            // kept and a toast is shown if the fragment is still attached.
            if (status == 200 && list != null) {
                mActivities = list;
                mTabAdapter.notifyActivitiesChanged();
            } else if (getActivity() != null)
                Toast.makeText(getActivity(), R.string.error_sync_failed, Toast.LENGTH_SHORT).show();
        }

    };

    public ArrayList<ArgoParser.Activity> getActivities() {
        return mActivities;
    }

    /**
     * Maps the two navigation items to pages 0 and 1 without animation; any other id returns
     * false, so that item is not marked selected.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        boolean r = true;
        switch (item.getItemId()) {
            case R.id.action_notices:
                mViewPager.setCurrentItem(0, false);
                break;
            case R.id.action_activities:
                mViewPager.setCurrentItem(1, false);
                break;
            default:
                r = false;
                break;
        }
        return r;
    }

    private SharedPreferences getPreferences() {
        return getActivity().getSharedPreferences(MainActivity.class.getSimpleName(), Context.MODE_PRIVATE);
    }
}
