/*
 * When sync is enabled and the enabled service is a ClasseVivaApi, this fragment connects on
 * creation and then fetches notices and subjects, keeping them in fields that the tab adapter
 * reads through the getters. The flow is: onCreate starts the connection, connectionListener
 * issues the first notice and subject requests on status 200, and the two callbacks replace the
 * stored list and tell the adapter. requestNotices issues further notice requests with a rising
 * count until a limit is reached. noticeCallback also ends paging early once a response is no
 * longer than the previous one. The bottom navigation switches the pager between pages 0 and 1.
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

public class ServicesFragment extends Fragment implements BottomNavigationView.OnNavigationItemSelectedListener {

    private ArrayList<ClasseVivaParser.Notice> mNotices;
    private ArrayList<ClasseVivaParser.Subject> mSubjects;

    /**
     * Cap for mNoticeRequestCount: the count starts at 1 and is raised before each extra request,
     * so extra requests use counts 2, 3, 4 and 5, which is four at most.
     */
    private final int NOTICE_REQUEST_LIMIT = 5;

    private DisabledViewPager mViewPager;
    private ServicesTabAdapter mTabAdapter;
    /**
     * Stays null when sync is disabled or the enabled service is not a ClasseVivaApi; the adapter
     * is still built with that value.
     */
    private ClasseVivaApi mService = null;
    /**
     * Count passed to getNotices; the first request after connecting uses 1.
     */
    private int mNoticeRequestCount = 1;

    public ServicesFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing preference counts as enabled.
        boolean enabled = getPreferences().getBoolean("pref_sync_enabled", true);
        if(enabled){
            Service m = Service.getServiceEnabled(getActivity());
            if(m instanceof ClasseVivaApi){
                mService = (ClasseVivaApi) m;
            }
        }

        if(mService != null){
            // Credentials are loaded before connect; the connection result arrives in
            // connectionListener.
            mService.loadCredentials();
            mService.connect(null, true, connectionListener);
        }

        // Built whether or not a service was found, so onCreateView always has an adapter to
        // attach.
        mTabAdapter = new ServicesTabAdapter(getActivity(), mService, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_classe_viva_services, container, false);
        BottomNavigationView bnv = v.findViewById(R.id.navigationBar);
        mViewPager = v.findViewById(R.id.viewPager);
        mViewPager.setAdapter(mTabAdapter);

        bnv.setOnNavigationItemSelectedListener(this);

        return v;
    }

    public ArrayList<ClasseVivaParser.Notice> getNotices(){
        return mNotices;
    }

    public ArrayList<ClasseVivaParser.Subject> getSubjects(){
        return mSubjects;
    }

    /**
     * Returns false without a request once the limit is reached; true only means a request was
     * sent, and its result arrives later in noticeCallback.
     */
    public boolean requestNotices() {
        if (isNoticeRequestAllowed()) {
            mNoticeRequestCount++;
            mService.getNotices(mNoticeRequestCount, noticeCallback);
            return true;
        }
        return false;
    }

    public boolean isNoticeRequestAllowed(){
        return mNoticeRequestCount < NOTICE_REQUEST_LIMIT;
    }

    final OnPostExecuteListener connectionListener = new OnPostExecuteListener() {
        @Override
        public void onPostExecute(int statusCode, Object result) {
            // A failed connection only shows a toast, and only while attached; no data request
            // follows.
            if(statusCode != 200){
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), R.string.error_connection_failed, Toast.LENGTH_SHORT).show();
                }
            }
            else{
                // The first notice request uses the current count, which is 1 unless
                // requestNotices already raised it.
                mService.getNotices(mNoticeRequestCount, noticeCallback);
                mService.getSubjects(subjectsCallback);
            }
        }
    };

    final OnPostExecuteCallback<ArrayList<ClasseVivaParser.Notice>> noticeCallback = new OnPostExecuteCallback<ArrayList<ClasseVivaParser.Notice>>() {
        @Override
        public void onPostExecute(int status, ArrayList<ClasseVivaParser.Notice> result) {
            if (status == 200 && result != null) {
                if (mNotices != null) {
                    // An equal size means the larger count brought nothing new, so the counter
                    // jumps to the limit and requestNotices refuses from then on. Example: 20
                    // notices at count 2 and 20 again at count 3 set the count to 5.
                    if (mNotices.size() == result.size()) {
                        mNoticeRequestCount = NOTICE_REQUEST_LIMIT;
                    }
                }
                mNotices = result;
                mTabAdapter.notifyNoticesChanged();
            } else if (getActivity() != null) {
                Toast.makeText(getActivity(), R.string.error_sync_failed, Toast.LENGTH_SHORT).show();
            }
        }
    };

    final OnPostExecuteCallback<ArrayList<ClasseVivaParser.Subject>> subjectsCallback = new OnPostExecuteCallback<ArrayList<ClasseVivaParser.Subject>>() {
        @Override
        public void onPostExecute(int status, ArrayList<ClasseVivaParser.Subject> result) {
            if (status == 200 && result != null) {
                mSubjects = result;
                mTabAdapter.notifySubjectsChanged();
            } else if (getActivity() != null) {
                Toast.makeText(getActivity(), R.string.error_sync_failed, Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_notices:
                // Passing false switches without a scroll animation; indices 0 and 1 must match
                // the adapter's page order.
                mViewPager.setCurrentItem(0, false);
                return true;
            case R.id.action_activities:
                mViewPager.setCurrentItem(1, false);
                return true;
        }
        // Any other item is reported as not handled.
        return false;
    }

    private SharedPreferences getPreferences(){
        // Reads the preferences file named after MainActivity's simple class name; getActivity()
        // must be non-null, so call this only while attached, as in onCreate.
        return getActivity().getSharedPreferences(MainActivity.class.getSimpleName(), Context.MODE_PRIVATE);
    }
}
