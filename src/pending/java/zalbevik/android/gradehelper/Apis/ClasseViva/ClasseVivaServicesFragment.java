/*
 * Hosts a ClasseViva services screen, where a bottom navigation bar switches a paged view between
 * a notices tab and an activities tab. The adapter receives this fragment and the service. In
 * onCreate, if sync is enabled and the enabled service is a ClasseVivaApi, the fragment loads
 * credentials and connects. A 200 connection result triggers the first notice request and the
 * subject request. Each result replaces the stored list and notifies the adapter, and
 * requestNotices issues further notice requests with a rising count until the limit is reached.
 */
package zalbevik.android.gradehelper.Apis.ClasseViva;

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

import zalbevik.android.gradehelper.Apis.ClasseViva.Adapters.ServicesTabAdapter;
import zalbevik.android.gradehelper.Apis.Interfaces.OnPostExecuteCallback;
import zalbevik.android.gradehelper.Apis.Interfaces.OnPostExecuteListener;
import zalbevik.android.gradehelper.Apis.Service;
import zalbevik.android.gradehelper.MainActivity;
import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.Views.DisabledViewPager.DisabledViewPager;

import java.util.ArrayList;

public class ClasseVivaServicesFragment extends Fragment
        implements BottomNavigationView.OnNavigationItemSelectedListener {

    // Request limit
    private final int NOTICE_REQUEST_LIMIT = 5;

    private ClasseVivaApi mService = null;
    private ServicesTabAdapter mTabAdapter;

    // Notice data
    private int mNoticeRequestCount = 1;
    private ArrayList<ClasseVivaParser.Notice> mNotices;
    private ArrayList<ClasseVivaParser.Subject> mSubjects;


    // Components
    private DisabledViewPager mViewPager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Get selected service
        if (getPreferences().getBoolean("pref_sync_enabled", true)) {
            Service service = Service.getServiceEnabled(getActivity());
            if (service instanceof ClasseVivaApi) {
                this.mService = (ClasseVivaApi) service;
            }
        }
        if (mService != null) {
            mService.loadCredentials();
            mService.connect(null, true, connectionListener);
        }

        mTabAdapter = new ServicesTabAdapter(getActivity(), mService, this);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_classe_viva_services, container, false);

        // Get components
        final BottomNavigationView navigationBar = (BottomNavigationView) view.findViewById(R.id.navigationBar);
        mViewPager = (DisabledViewPager) view.findViewById(R.id.viewPager);
        mViewPager.setAdapter(mTabAdapter);
        navigationBar.setOnNavigationItemSelectedListener(this);


        return view;
    }

    /*
     *  Notices loading functions
     */

    public ArrayList<ClasseVivaParser.Notice> getNotices() {
        return mNotices;
    }

    public ArrayList<ClasseVivaParser.Subject> getSubjects() {
        return mSubjects;
    }

    /**
     * Returns false without a request once the limit is reached. Otherwise it raises the count
     * before calling, so the request uses the next count. It relies on mService being non-null.
     */
    public boolean requestNotices() {
        if (!isNoticeRequestAllowed())
            return false;

        mNoticeRequestCount++;
        mService.getNotices(mNoticeRequestCount, noticeCallback);
        return true;
    }

    public boolean isNoticeRequestAllowed() {
        return (mNoticeRequestCount < NOTICE_REQUEST_LIMIT);
    }



    // Listeners
    final OnPostExecuteListener connectionListener = new OnPostExecuteListener() {
        @Override
        public void onPostExecute(int status_code, Object result) {
            // Any status other than 200 only shows a toast; nothing is retried.
            if (status_code == 200) {
                mService.getNotices(mNoticeRequestCount, noticeCallback);
                mService.getSubjects(subjectsCallback);
            } else
                Toast.makeText(getActivity(), R.string.error_connection_failed, Toast.LENGTH_SHORT).show();
        }
    };

    final OnPostExecuteCallback<ArrayList<ClasseVivaParser.Notice>> noticeCallback = new OnPostExecuteCallback<ArrayList<ClasseVivaParser.Notice>>() {

        @Override
        public void onPostExecute(int status_code, ArrayList<ClasseVivaParser.Notice> result) {

            if (status_code == 200 && result != null) {

                // Check if there are no more notices
                if (mNotices != null && mNotices.size() == result.size()) {
                    mNoticeRequestCount = NOTICE_REQUEST_LIMIT;
                }

                // Update notices
                mNotices = result;
                mTabAdapter.notifyNoticesChanged();
            } else {
                Toast.makeText(getActivity(), R.string.error_sync_failed, Toast.LENGTH_SHORT).show();
            }
        }
    };

    final OnPostExecuteCallback<ArrayList<ClasseVivaParser.Subject>> subjectsCallback = new OnPostExecuteCallback<ArrayList<ClasseVivaParser.Subject>>() {
        @Override
        public void onPostExecute(int status_code, ArrayList<ClasseVivaParser.Subject> result) {
            if (status_code == 200 && result != null) {
                // Update subjects
                mSubjects = result;
                mTabAdapter.notifySubjectsChanged();
            } else {
                Toast.makeText(getActivity(), R.string.error_sync_failed, Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Notices map to page 0 and activities to page 1, switched without animation. Any other
        // item returns false, so it is not shown as selected.
        switch (item.getItemId()) {
            case R.id.action_notices:
                mViewPager.setCurrentItem(0, false);
                break;
            case R.id.action_activities:
                mViewPager.setCurrentItem(1, false);
                break;
            default:
                return false;
        }

        return true;
    }

    // Utility functions
    private SharedPreferences getPreferences() {
        // The same private preferences file that the sync flag is read from in onCreate.
        return getActivity().getSharedPreferences(MainActivity.class.getSimpleName(), Context.MODE_PRIVATE);
    }
}
