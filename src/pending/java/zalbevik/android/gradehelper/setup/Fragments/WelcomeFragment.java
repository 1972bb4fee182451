/*
 * Intro page showing a five-page swipeable slideshow with a row of dot indicators and a Skip
 * button. onCreateView binds the ViewPager to TabsAdapter, collects the indicator views in page
 * order and enlarges the one for the current page. The page-change listener then moves that
 * emphasis whenever scrolling settles. Skip asks the ScrollerDelegate to advance and passes the
 * theme's dark primary colour. TabsAdapter inflates each slide on demand, loads its image with
 * Glide with caching off, and fills the title and detail text by position.
 */
package zalbevik.android.gradehelper.Setup.Fragments;

import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.Setup.ScrollerDelegate;
import zalbevik.android.gradehelper.Utilities.ColorManager;
import zalbevik.android.gradehelper.Utilities.Fontutils;

import java.util.ArrayList;

public class WelcomeFragment extends Fragment {
    /**
     * Scale for the current page's indicator; every other indicator returns to 1.
     */
    private static final float SELECTED_TAB_INDICATOR_SCALE = 1.33f;
    /**
     * Must match the number of indicator views added in onCreateView and the cases in
     * instantiateItem, because getCurrentItem indexes mTabsIndicators directly.
     */
    private static final int TABS_COUNT = 5;

    private final ViewPager.SimpleOnPageChangeListener pagerListener =
            new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int state) {
                    // Only the idle state is handled, so indicator scales change once per settled
                    // swipe rather than during dragging or settling.
                    if(state==ViewPager.SCROLL_STATE_IDLE){
                        for(View v : mTabsIndicators) {
                            // Resets every indicator not already at scale 1, which includes the
                            // previously selected dot.
                            if (v.getScaleX() != 1 || v.getScaleY() != 1) {
                                v.animate().scaleX(1).scaleY(1).setInterpolator(new OvershootInterpolator()).start();
                            }
                        }
                        // Then grows the current page's dot to 1.33. For example, settling on page
                        // 2 enlarges mTabsIndicators.get(2), the view with id vIndicator3.
                        mTabsIndicators.get(mViewPager.getCurrentItem()).animate().scaleX(SELECTED_TAB_INDICATOR_SCALE).scaleY(SELECTED_TAB_INDICATOR_SCALE).setInterpolator(new OvershootInterpolator()).start();
                    }
                }
            };

    private ScrollerDelegate mScrollerDelegate;

    private ViewPager mViewPager;
    /**
     * Indicator views in page order; index i must correspond to pager position i.
     */
    private ArrayList<View> mTabsIndicators = new ArrayList<>();

    public static WelcomeFragment newInstance() {
        WelcomeFragment fragment = new WelcomeFragment();
        return fragment;
    }

    public WelcomeFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View v = inflater.inflate(R.layout.fragment_welcome, container, false);

        Button btSkip = (Button) v.findViewById(R.id.btSkip);
        // Captured so the anonymous listener can pass this fragment to nextPage.
        final WelcomeFragment fr = this;
        btSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mScrollerDelegate != null) {
                    // The colour is read from the current theme at click time and passed to the
                    // delegate along with target 1.
                    int newColorStatus = ColorManager.Theme.getColorPrimaryDark(getActivity());
                    mScrollerDelegate.nextPage(fr, 1, newColorStatus);
                }
            }
        });

        mViewPager = (ViewPager) v.findViewById(R.id.viewPager);

        TabsAdapter mAdapter = new TabsAdapter(getActivity());
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(pagerListener);

        mTabsIndicators.add(v.findViewById(R.id.vIndicator1));
        mTabsIndicators.add(v.findViewById(R.id.vIndicator2));
        mTabsIndicators.add(v.findViewById(R.id.vIndicator3));
        mTabsIndicators.add(v.findViewById(R.id.vIndicator4));
        mTabsIndicators.add(v.findViewById(R.id.vIndicator5));

        // The first emphasis is set without animation because the listener reacts only after a
        // scroll ends. getCurrentItem is 0 on a freshly adapted pager.
        mTabsIndicators.get(mViewPager.getCurrentItem()).setScaleX(SELECTED_TAB_INDICATOR_SCALE);
        mTabsIndicators.get(mViewPager.getCurrentItem()).setScaleY(SELECTED_TAB_INDICATOR_SCALE);

        if(Build.VERSION.SDK_INT < 21) {
            btSkip.setTypeface(Fontutils.robotoMedium(getActivity()));
        }

        return v;
    }

    public void setScrollerDelegate(ScrollerDelegate del) {
        mScrollerDelegate = del;
    }

    /**
     * Static, so it holds no reference to the fragment, only the Context passed in.
     */
    private static class TabsAdapter extends PagerAdapter {
        private Context mContext;
        private LayoutInflater inflater;

        public TabsAdapter(Context context) {
            mContext = context;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The inflater is fetched once, on the first page, and reused for later pages.
            if (inflater == null) {
                inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }
            View v = inflater.inflate(R.layout.layout_welcome_tab, container, false);

            ImageView ivSlideshow = (ImageView) v.findViewById(R.id.ivSlideshow);
            TextView tvTitle = (TextView) v.findViewById(R.id.tvTitle);
            TextView tvDetail = (TextView) v.findViewById(R.id.tvDetail);

            if(Build.VERSION.SDK_INT < 21) {
                tvTitle.setTypeface(Fontutils.robotoMedium(mContext));
            }

            // Positions map to slideshow images 1 to 5 in order, while the title and detail
            // strings are used in the order 5, 3, 2, 1, 4.
            switch (position) {
                case 0: {
                    // Disk and memory caching are both disabled, so each instantiation decodes the
                    // drawable again.
                    Glide.with(mContext)
                            .load(R.drawable.ic_welcome_slideshow_1)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true)
                            .into(ivSlideshow);
                    tvTitle.setText(R.string.setup_slideshow_title_5);
                    tvDetail.setText(R.string.setup_slideshow_details_5);
                    break;
                }
                case 1: {
                    Glide.with(mContext)
                            .load(R.drawable.ic_welcome_slideshow_2)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true)
                            .into(ivSlideshow);
                    tvTitle.setText(R.string.setup_slideshow_title_3);
                    tvDetail.setText(R.string.setup_slideshow_details_3);
                    break;
                }
                case 2: {
                    Glide.with(mContext)
                            .load(R.drawable.ic_welcome_slideshow_3)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true)
                            .into(ivSlideshow);
                    tvTitle.setText(R.string.setup_slideshow_title_2);
                    tvDetail.setText(R.string.setup_slideshow_details_2);
                    break;
                }
                case 3: {
                    Glide.with(mContext)
                            .load(R.drawable.ic_welcome_slideshow_4)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true)
                            .into(ivSlideshow);
                    tvTitle.setText(R.string.setup_slideshow_title_1);
                    tvDetail.setText(R.string.setup_slideshow_details_1);
                    break;
                }
                case 4: {
                    Glide.with(mContext)
                            .load(R.drawable.ic_welcome_slideshow_5)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true)
                            .into(ivSlideshow);
                    tvTitle.setText(R.string.setup_slideshow_title_4);
                    tvDetail.setText(R.string.setup_slideshow_details_4);
                    break;
                }
            }

            // The adapter adds the view itself and returns the same view as the key that
            // isViewFromObject compares.
            container.addView(v);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The pager passes back the view that instantiateItem returned, and it is detached
            // here.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return TABS_COUNT;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // An identity check is enough because instantiateItem uses the page view itself as its
            // key.
            return view==object;
        }
    }
}
