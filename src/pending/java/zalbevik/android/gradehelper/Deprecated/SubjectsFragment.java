/*
 * Shows one subject-grid page per term in a swipeable pager, with a tab strip above it. onCreate
 * calls setupTerms, which reads the term count and the starting term, before onCreateView uses
 * both to build the adapter and pick the first page. Pages are numbered from zero and terms from
 * one, so every conversion between them adds or subtracts one. getSelectedTerm maps the current
 * page back to a term number.
 */
package zalbevik.android.gradehelper.Deprecated;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import zalbevik.android.gradehelper.Database.DatabaseHelper;
import zalbevik.android.gradehelper.Database.DatabaseManager;
import zalbevik.android.gradehelper.Helpers.Subject.SubjectGridFragment;
import zalbevik.android.gradehelper.MainActivity;
import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.Utilities.MarksUtils;

import java.util.Date;
import java.util.Locale;

public class SubjectsFragment extends Fragment {

    private static final int TAB_PADDING_LEFT = 48;

    private int mTerms, mTermDefault;
    private TabLayout mTabLayout;
    private TabsAdapter mTabsAdapter;
    private ViewPager mViewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        setupTerms();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_subject_grid, container, false);

        mTabsAdapter = new TabsAdapter(getChildFragmentManager());

        mViewPager = (ViewPager) view.findViewById(R.id.viewPager);
        mViewPager.setAdapter(mTabsAdapter);
        // Opens on the default term's page without a scroll animation. For example, term 2 opens
        // page index 1.
        mViewPager.setCurrentItem(mTermDefault - 1, false);

        mTabLayout = (TabLayout) view.findViewById(R.id.tabLayout);

        // Hides tab layout if there is only one term
        if (mTerms == 1)
            mTabLayout.setVisibility(View.GONE);

        // Controls how the tab layout behaves based on numbers of terms
        mTabLayout.setTabMode(mTerms > 2 ? TabLayout.MODE_SCROLLABLE : TabLayout.MODE_FIXED);
        // Scrollable tabs get a left inset of 48 dp, converted to pixels through the screen
        // density. At density 2.0 that is 96 px. Fixed tabs get no inset.
        mTabLayout.setPadding(mTerms > 2 ? (int) (TAB_PADDING_LEFT * getResources().getDisplayMetrics().density) : 0, 0, 0, 0);
        mTabLayout.setupWithViewPager(mViewPager);

        // Set tab layout colors
        mTabLayout.setSelectedTabIndicatorColor(Color.WHITE);
        // The unselected text colour is white with a partial alpha.
        mTabLayout.setTabTextColors(Color.parseColor("#64FFFFFF"), Color.WHITE);

        return view;
    }

    private void setupTerms() {
        DatabaseHelper db = new DatabaseHelper(getActivity(), DatabaseManager.getDefaultDatabase(getActivity()));

        // Gets number of terms in the database
        mTerms = db.getTermCount();

        // A count of zero or less is raised to one, so the pager always has one page.
        if (mTerms <= 0)
            mTerms = 1;

        // Retrieves some app settings
        SharedPreferences sharedPref = getActivity().getSharedPreferences(MainActivity.class.getSimpleName(), Context.MODE_PRIVATE);
        // When the key is absent, the starting term is picked from the current date.
        boolean automatic = sharedPref.getBoolean("pref_auto_term", true);
        if (automatic) {

            // Gets term based on current date
            mTermDefault = db.getTerm(new Date());

        } else {

            // Gets term preferred by user
            mTermDefault = sharedPref.getInt("pref_default_term", -1);

        }

        // Falls back to the first term if no valid term was found
        if (mTermDefault <= 0)
            mTermDefault = 1;
    }

    // Returns the term which is currently selected
    public int getSelectedTerm() {
        // Needs onCreateView to have run first, because mViewPager is only set there.
        return mViewPager.getCurrentItem() + 1;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.subject_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Creates each term's grid fragment on demand. The page count follows mTerms.
     */
    private class TabsAdapter extends FragmentStatePagerAdapter {

        private Locale mLocale;

        public TabsAdapter(FragmentManager fm) {
            super(fm);
            // The locale is captured once here and used for every ordinal tab title.
            this.mLocale = getResources().getConfiguration().locale;

        }

        @Override
        public Fragment getItem(int position) {
            // The page position becomes a one-based term number, so position 0 loads term 1.
            SubjectGridFragment entry = SubjectGridFragment.newInstance(position + 1, null, false);
            return entry;
        }

        @Override
        public int getCount() {
            return mTerms;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Builds a title from the ordinal of the one-based term and the term label. Position 0
            // uses the ordinal of 1.
            String title = MarksUtils.ordinal(position + 1, mLocale) + " " + getString(R.string.label_term);
            return String.format("%s", title);
        }
    }
}
