/*
 * Shows a two-page pager after an update: the first page renders the changelog for the version
 * passed in the launching intent, and the second hosts the connect setup page. onCreate reads the
 * version into mVersion before building the adapter, because the adapter's first page is built
 * from it. Pages move forward only through ScrollerDelegate callbacks: Next on the changelog page
 * advances the pager by one, and the connect page's callback finishes the activity.
 */
package zalbevik.android.gradehelper.Utilities;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.legacy.app.FragmentPagerAdapter;
import androidx.collection.SparseArrayCompat;
import androidx.appcompat.app.AppCompatActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.Setup.Fragments.SetupConnectFragment;
import zalbevik.android.gradehelper.setup.ScrollerDelegate;
import zalbevik.android.gradehelper.utilities.FontUtils;
import zalbevik.android.gradehelper.views.DisabledViewPager;

public class UpdateActivity extends AppCompatActivity {

    /**
     * Intent extra holding the version number; init accepts only a value of zero or more.
     */
    public static final String KEY_VERSION = "key_version";

    /**
     * Stays null until init accepts a version from the intent extras.
     */
    private Integer mVersion;

    //region Lifecycle
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);
        if (mVersion == null)
            init();
        mViewPager = (DisabledViewPager) findViewById(R.id.viewPager);
        // The platform FragmentManager is used because the pages extend android.app.Fragment
        // rather than the support fragment class.
        mViewPager.setAdapter(new TabsAdapter(getFragmentManager()));
    }

    private void init() {
        // The status bar is tinted with the theme's dark primary color only from Lollipop up,
        // where setStatusBarColor exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int color = ColorManager.Theme.getColorPrimaryDark(this);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(color);
        }
        Intent intent = getIntent();
        if (intent == null)
            finish();
        else {
            Bundle args = intent.getExtras();
            if (args == null)
                finish();
            else {
                // A missing key yields the default -1, so an absent version and a negative version
                // both lead to finish().
                Integer version = args.getInt(KEY_VERSION, -1);
                if (version < 0)
                    finish();
                else
                    mVersion = version;
            }
        }
    }
    //endregion

    private static class Changelog {
        private static final int CHANGELOG_51 = R.string.changelog_v51;
        private static final int CHANGELOG_52 = R.string.changelog_v52;
        private static final int CHANGELOG_53 = R.string.changelog_v53;

        /**
         * Maps a version number to its changelog string resource, for example 52 returns the text
         * of changelog_v52 and 50 returns an empty string.
         */
        public static String getChangelog(Context context, int version) {
            int resource;
            switch (version) {
                case 51:
                    resource = CHANGELOG_51;
                    break;
                case 52:
                    resource = CHANGELOG_52;
                    break;
                case 53:
                    resource = CHANGELOG_53;
                    break;
                default:
                    resource = -1;
                    break;
            }
            // -1 marks an unknown version, so the fragment's Html.fromHtml call gets "" and shows
            // an empty changelog.
            String changelog = resource != -1 ? context.getString(resource) : "";
            return changelog;
        }
    }

    public static class VersionFragment extends Fragment {
        /**
         * Both fields are set only through newInstance.
         */
        public int version;
        public ScrollerDelegate delegate = null;

        public static VersionFragment newInstance(int version, ScrollerDelegate delegate) {
            VersionFragment frag = new VersionFragment();
            frag.version = version;
            frag.delegate = delegate;
            return frag;
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View v = inflater.inflate(R.layout.fragment_update, container, false);
            Button btNext = (Button) v.findViewById(R.id.btNext);
            TextView tvChangelog = (TextView) v.findViewById(R.id.tvChangelog);
            tvChangelog.setText(Html.fromHtml(Changelog.getChangelog(getActivity(), version)));
            btNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a null delegate the Next button does nothing; the delta of 1 is passed
                    // on, but the activity's delegate ignores it and always advances one page.
                    if (delegate != null)
                        delegate.nextPage(this, 1, null);
                }
            });
            // Below Lollipop the button gets its medium typeface from FontUtils.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
                btNext.setTypeface(FontUtils.INSTANCE.getMediumTypeface(getActivity()));
            return v;
        }
    }

    //region Views
    private DisabledViewPager mViewPager;

    /**
     * Builds each page once, caches it by position in mFragments and adds or removes it with its
     * own transactions rather than the base adapter's.
     */
    private class TabsAdapter extends FragmentPagerAdapter {

        private FragmentManager fragmentManager;
        private SparseArrayCompat<Fragment> mFragments;

        public TabsAdapter(FragmentManager fm) {
            super(fm);
            fragmentManager = fm;
            mFragments = new SparseArrayCompat<>();
        }

        @Override
        public Fragment getItem(int position) {
            // A position is rebuilt only after destroyItem has dropped it from the cache.
            if (mFragments.get(position, null) == null) {
                switch (position) {
                    case 0: {
                        // mVersion is unboxed here, so it must already have been set by init.
                        mFragments.put(position, VersionFragment.newInstance(mVersion, new ScrollerDelegate() {
                            @Override
                            public void nextPage(Object sender, @NonNull Integer deltaPosition,
                                                 @Nullable Integer statusColor) {
                                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
                            }

                            @Override
                            public void previousPage() {
                                /* ignored */
                            }
                        }));
                    }
                    break;
                    case 1: {
                        SetupConnectFragment frag = SetupConnectFragment.newInstance();
                        frag.setScrollerDelegate(new ScrollerDelegate() {
                            @Override
                            public void nextPage(Object sender, @NonNull Integer deltaPosition,
                                                 @Nullable Integer statusColor) {
                                // The connect page's forward step ends the activity, since it is
                                // the last of the two pages.
                                finish();
                            }

                            @Override
                            public void previousPage() {
                                /* ignored */
                            }
                        });
                        mFragments.put(position, frag);
                    }
                    break;
                }
            }
            return mFragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The fragment comes from the cache, so the same instance is returned for a position
            // until it is destroyed.
            Fragment fragment = getItem(position);
            FragmentTransaction trans = fragmentManager.beginTransaction();
            // A fragment restored by the system under the same tag is replaced by the new one.
            Fragment existing = fragmentManager.findFragmentByTag("fragment:" + position);
            if (existing != null && existing != fragment)
                trans.remove(existing);
            // The tag "fragment:" + position is the same one the lookup above uses, so a later
            // call for that position finds this fragment.
            trans.add(container.getId(), fragment, "fragment:" + position);
            trans.commit();
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            FragmentTransaction trans = fragmentManager.beginTransaction();
            // Removing the cache entry too means the next getItem for this position builds a new
            // fragment.
            trans.remove(mFragments.get(position));
            trans.commit();
            mFragments.remove(position);
        }

        @Override
        public int getCount() {
            // Matches the two cases handled in getItem; any other position would return null from
            // the cache.
            return 2;
        }
    }
    //endregion
}
