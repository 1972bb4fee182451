/*
 * Shows the agenda as a ViewPager of HomeworkFragment pages and, when a service is enabled, syncs
 * agenda data with it. With merged tabs there is one page; otherwise there are three pages, one
 * per item type. onCreate reads preferences, builds the adapter and filter, and may start a sync.
 * Sync runs in two steps: connectionListener connects, then syncListener performs the sync and
 * tells the live pages through the adapter. The pages reach the two databases through the
 * DatabaseCallback getters; the fragment opens and locks the databases while resumed.
 */
package zalbevik.android.gradehelper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import zalbevik.android.gradehelper.api.Service;
import zalbevik.android.gradehelper.api.interfaces.OnPostExecuteListener;
import zalbevik.android.gradehelper.database.DatabaseHelper;
import zalbevik.android.gradehelper.database.DatabaseManager;
import zalbevik.android.gradehelper.interfaces.DatabaseCallback;
import zalbevik.android.gradehelper.interfaces.HidingLayoutCallback;
import zalbevik.android.gradehelper.models.Item;
import zalbevik.android.gradehelper.navigation.NavigationIdentifier;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Implements HidingLayoutCallback through hideViews and showViews, which slide the top bar.
 * Implements DatabaseCallback by returning the helpers set up in onCreate.
 */
public class AgendaFragment extends Fragment
        implements HidingLayoutCallback, DatabaseCallback{

    private Service mService;
    private DatabaseHelper mLocalHelper, mServiceHelper;
    private Filter mFilter;
    /**
     * isSyncing stops syncService from starting a second connect while a sync is still running.
     * mMergeTabs is read only in onCreate, so the menu toggle changes the preference but not this
     * field.
     */
    private boolean isSyncing,mMergeTabs;

    /**
     * Icon alpha uses a 0 to 255 scale, so the unselected value 178 gives about 70% opacity.
     */
    private static final int ALPHA_SELECTED = 255;
    private static final int ALPHA_UNSELECTED = 178;

    private ViewPager mViewPager;
    private TabsAdapter mTabsAdapter;
    private TabLayout mTabLayout;
    /**
     * Filled only by setTabIcons, so it stays null when tabs are merged.
     */
    private TabLayout.Tab[] mTabs;
    private View vTopBar;

    @Override
    public void onCreate(Bundle inState) {
        super.onCreate(inState);
        setHasOptionsMenu(true);

        // getPreferences calls getActivity(), so this needs the fragment to be attached, which is
        // already true by onCreate.
        SharedPreferences prefs = getPreferences();

        // The adapter must exist before syncService below, because setSyncing forwards to it.
        // Creating it here instead of in onCreateView also keeps it alive when the view is
        // recreated.
        mTabsAdapter = new TabsAdapter(getChildFragmentManager());
        mFilter = new Filter(prefs);
        mMergeTabs = prefs.getBoolean("pref_agenda_merge_events",true);

        mLocalHelper = DatabaseManager.getDefaultHelper(getActivity());
        // The sync preference defaults to true. A null mService turns off all syncing and leaves
        // mServiceHelper null, so later code checks mServiceHelper before using it.
        if( prefs.getBoolean("pref_sync_enabled",true) )
            mService = Service.getServiceEnabled(getActivity());
        else
            mService = null;

        if(mService!=null) {
            mServiceHelper = mService.getDatabase();
            // Passing false means the sync starts only if the service reports that the AGENDA mode
            // needs syncing.
            syncService(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_agenda, container, false);

        mViewPager = (ViewPager)v.findViewById(R.id.viewPager);
        mTabLayout = (TabLayout)v.findViewById(R.id.tabLayout);
        vTopBar = v.findViewById(R.id.vTopBar);

        mViewPager.setAdapter(mTabsAdapter);
        // With three pages, a limit of 2 keeps every page alive from any position. This means
        // mFragments holds all pages, so setSyncing, postSync and setFilter reach each one.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.addOnPageChangeListener(pageChangeListener);
        // Creates one tab per adapter page. The page titles are empty, so the tabs show only the
        // icons set in setTabIcons.
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setSelectedTabIndicatorColor(Color.WHITE);
        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);

        // setTabIcons indexes three tabs, so it must not run in merged mode, where there is only
        // one page.
        if(mMergeTabs)
            mTabLayout.setVisibility(View.GONE);
        else
            setTabIcons();

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Open and lock here are paired with the unlock in onPause. The service helper exists only
        // when sync is enabled.
        mLocalHelper.openDatabase();
        mLocalHelper.lockDatabase();
        if(mServiceHelper!=null) {
            mServiceHelper.openDatabase();
            mServiceHelper.lockDatabase();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mLocalHelper.unlockDatabase(true);
        if(mServiceHelper!=null)
            mServiceHelper.unlockDatabase(true);
    }

    /**
     * Assumes exactly three tabs. Indices 0, 1 and 2 must match the HOMEWORK, EXAM and REMINDER
     * order in TabsAdapter.getItem.
     */
    private void setTabIcons() {
        mTabs = new TabLayout.Tab[mTabLayout.getTabCount()];
        for(int i=0; i< mTabLayout.getTabCount(); i++) {
            mTabs[i] = mTabLayout.getTabAt(i);
        }

        mTabs[0].setIcon(R.drawable.ic_book_open_page_variant_white);
        mTabs[1].setIcon(R.drawable.ic_clipboard_text_white);
        mTabs[2].setIcon(R.drawable.ic_bell_white_24dp);

        // The listener fires only when the page changes, so the alphas for the starting page are
        // set here by calling it directly.
        pageChangeListener.onPageSelected(mViewPager.getCurrentItem());
    }

    public void syncService(boolean forceSync) {
        // Starts a sync only if a service exists, no sync is running, and either the caller forces
        // it or the service reports that agenda data needs syncing.
        if(mService!=null && !isSyncing && (forceSync || mService.needsSync(Service.SyncMode.AGENDA))) {
            mService.loadCredentials();
            mService.connect(null, true, connectionListener);
            // The flag stays true through both the connect and sync steps, and is cleared only on
            // connection failure or in syncListener.
            setSyncing(true);
        }
    }

    /**
     * Pushes the state only to pages the adapter is tracking right now.
     */
    public void setSyncing(boolean syncing) {
        isSyncing = syncing;
        mTabsAdapter.setSyncing(syncing);
    }

    public boolean isSyncing() { return isSyncing; }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_homework, menu);
        MenuItem mergeItem = menu.findItem(R.id.action_merge);
        mergeItem.setChecked(mMergeTabs);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_filter:

                // Preselected indices follow the order of R.array.agenda_filter_items: 0 means
                // show finished, 1 means show archived.
                ArrayList<Integer> i = new ArrayList<>();
                if (mFilter.getFinished()) {
                    i.add(0);
                }
                if (mFilter.getArchived()) {
                    i.add(1);
                }

                new MaterialDialog.Builder(getActivity())
                        .title(R.string.label_filter)
                        .items(R.array.agenda_filter_items)
                        .itemsCallbackMultiChoice(i.toArray(new Integer[i.size()]), new MaterialDialog.ListCallbackMultiChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text) {
                                // Returning true accepts every change to the selection while the
                                // dialog is open.
                                return true;
                            }
                        })
                        .positiveText(R.string.term_apply)
                        .negativeText(R.string.label_cancel)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                                Integer[] i = dialog.getSelectedIndices();
                                if (i != null) {
                                    // binarySearch needs a sorted array. For example, selection
                                    // {1, 0} sorts to {0, 1}, giving finished true and archived
                                    // true, while {1} gives finished false and archived true.
                                    Arrays.sort(i);
                                    mFilter.setFinished(Arrays.binarySearch(i, 0) >= 0);
                                    mFilter.setArchived(Arrays.binarySearch(i, 1) >= 0);

                                    // Only the finished flag is written to preferences. The
                                    // archived flag lives only in this Filter object and is reset
                                    // to false whenever a new Filter is built.
                                    mFilter.save();
                                    // The same mFilter instance is passed to every tracked page
                                    // after it changes.
                                    if(mTabsAdapter!=null)
                                        mTabsAdapter.setFilter(mFilter);
                                }
                            }
                        })
                        .show();
                break;
            case R.id.action_merge:
                // isChecked still holds the old state, so the new value is its inverse. That value
                // is both shown on the item and stored.
                boolean checked = item.isChecked();
                item.setChecked(!checked);

                SharedPreferences.Editor editor = getPreferences().edit();
                editor.putBoolean("pref_agenda_merge_events", !checked);
                editor.apply();

                Activity activity = getActivity();
                if(activity instanceof MainActivity) {
                    ((MainActivity)activity).setSelectedNavigationIdentifier(NavigationIdentifier.AGENDA);
                }

                break;
        }

        // Returns the superclass result, not true, even after handling one of these items.
        return super.onOptionsItemSelected(item);
    }

    final OnPostExecuteListener connectionListener = new OnPostExecuteListener() {
        @Override
        public void onPostExecute(int code, Object response) {
            // Any code other than 200 counts as a failure and ends the sync state. The toast is
            // skipped if the fragment has been detached.
            if (code != 200) {
                setSyncing(false);
                //noinspection ConstantConditions
                if (getActivity()!=null)
                    Toast.makeText(getActivity(), R.string.error_connection_failed, Toast.LENGTH_SHORT).show();
            } else {
                mService.sync(Service.SyncMode.AGENDA, true, syncListener);
            }
        }
    };

    final OnPostExecuteListener syncListener = new OnPostExecuteListener() {
        @Override
        public void onPostExecute(int code, Object response) {
            // Clears the syncing state first, so pages see it end whether the sync succeeded or
            // failed.
            setSyncing(false);
            if (code != 200) {
                //noinspection ConstantConditions
                if (getActivity()!=null)
                    Toast.makeText(getActivity(), R.string.error_sync_failed, Toast.LENGTH_SHORT).show();
            } else {
                mTabsAdapter.postSync();
            }
        }
    };

    /**
     * Holds the agenda filter flags. Only the finished flag is loaded from and saved to the
     * preferences given at construction; archived starts as false.
     */
    public static class Filter {
        private boolean mArchived=false,mFinished=true;
        /**
         * No method here sets this array, so it stays null unless set from outside this class.
         */
        private String[] mSubjects = null;
        private SharedPreferences prefs;

        public Filter(SharedPreferences prefs) {
            mFinished = prefs.getBoolean("pref_agenda_show_finished",true);
            this.prefs = prefs;
        }

        /**
         * Overloads equals with a Filter parameter and does not override Object.equals, so
         * collections and other code calling equals(Object) use identity instead. Subjects compare
         * equal when both are null or hold equal elements.
         */
        public boolean equals(Filter filter) {
            return
                    mArchived == filter.getArchived() &&
                            mFinished == filter.getFinished() &&
                            (
                                    (mSubjects == null && filter.getSubjects()==null) ||
                                            Arrays.equals(mSubjects,filter.getSubjects())
                            );
        }

        public void setArchived(boolean archived) {
            mArchived = archived;
        }
        public void setFinished(boolean finished) {
            mFinished = finished;
        }

        public boolean getArchived() { return mArchived; }
        public boolean getFinished() { return mFinished; }

        public String[] getSubjects() { return mSubjects; }
        public void save() {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("pref_agenda_show_finished",mFinished);
            editor.apply();
        }
    }

    /**
     * Tracks live page instances by position in mFragments. Each page is added when instantiated
     * and removed when destroyed, so the broadcast methods reach only existing pages.
     */
    private class TabsAdapter extends FragmentStatePagerAdapter {
        private SparseArrayCompat<HomeworkFragment> mFragments = new SparseArrayCompat<>();

        public TabsAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Follows mMergeTabs, which is fixed for this fragment's lifetime, so the page count
            // never changes while the adapter is in use.
            return mMergeTabs ? 1 : 3;
        }

        @Override
        public Fragment getItem(int position) {
            HomeworkFragment fragment;
            // The merged page is created with a null item type. In split mode, positions map to
            // the three item types.
            if(mMergeTabs)
                fragment = HomeworkFragment.newInstance(mService,null,mFilter,AgendaFragment.this);
            else {
                Item.ItemType selection;
                switch (position) {
                    case 0:
                        selection = Item.ItemType.HOMEWORK;
                        break;
                    case 1:
                        selection = Item.ItemType.EXAM;
                        break;
                    case 2:
                        selection = Item.ItemType.REMINDER;
                        break;
                    default:
                        // Any position outside 0 to 2 also gets a null type.
                        selection = null;
                        break;
                }
                fragment = HomeworkFragment.newInstance(mService,selection,mFilter,AgendaFragment.this);
            }
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass may return a restored instance instead of calling getItem, so
            // tracking happens here to cover both cases.
            HomeworkFragment fragment = (HomeworkFragment) super.instantiateItem(container, position);
            mFragments.put(position, fragment);
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            mFragments.remove(position);
            super.destroyItem(container, position, object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Empty titles leave the tabs showing only icons.
            return "";
        }

        void setSyncing(boolean syncing) {
            HomeworkFragment frag;
            for(int i=0;i<mFragments.size();i++) {
                frag = mFragments.valueAt(i);
                if(frag!=null) frag.setSyncing(syncing);
            }
        }

        void postSync() {
            HomeworkFragment frag;
            for(int i=0;i<mFragments.size();i++) {
                frag = mFragments.valueAt(i);
                if(frag!=null) frag.postSync();
            }
        }

        public void setFilter(Filter filter) {
            HomeworkFragment frag;
            for(int i=0;i<mFragments.size();i++) {
                frag = mFragments.valueAt(i);
                if(frag!=null) frag.setFilter(filter);
            }
        }
    }

    final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // mutate() gives each tab icon its own drawable state, so changing its alpha does not
            // affect other users of the same drawable resource.
            for(int i=0;i<mTabs.length;i++) {
                Drawable icon = mTabs[i].getIcon();
                if(icon!=null)
                    icon.mutate().setAlpha(position==i?ALPHA_SELECTED:ALPHA_UNSELECTED);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Starting a drag brings back a hidden top bar as soon as the user swipes between
            // pages.
            if(state==ViewPager.SCROLL_STATE_DRAGGING)
                showViews();
        }
    };

    @Override
    public void hideViews() {
        // Moves the top bar up by the tab strip's height. AccelerateInterpolator(2) makes the
        // motion start slowly and speed up.
        vTopBar.animate().translationY(-mTabLayout.getHeight()).setInterpolator(new AccelerateInterpolator(2)).start();
    }

    @Override
    public void showViews() {
        // Moving back to 0 undoes hideViews. DecelerateInterpolator(2) makes the motion slow down
        // near the end.
        vTopBar.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2)).start();
    }

    private SharedPreferences getPreferences() {
        // Uses the preferences file named after MainActivity's simple name, so this fragment and
        // the activity share the same settings.
        return getActivity().getSharedPreferences(MainActivity.class.getSimpleName(), Context.MODE_PRIVATE);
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
