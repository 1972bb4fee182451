/*
 * Shows a horizontally paged calendar of month pages, 60 of them, starting on the middle page,
 * which is the month the adapter was created in. Each page is a MonthView built by the inner
 * Adapter, which keeps a sparse array of the pages currently alive. The view stores the selected
 * time in milliseconds and the items map. It pushes selection, item and indicator changes into
 * every live page, and pages report taps back through onDateChanged. The pager listener tells the
 * adapter when scrolling settles, so month changes reach the outside listener.
 */
package zalbevik.android.gradehelper.Views.CalendarView;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import zalbevik.android.gradehelper.Database.Models.ItemsMap;
import zalbevik.android.gradehelper.MainActivity;
import zalbevik.android.gradehelper.Utilities.MyApplication;
import zalbevik.android.gradehelper.Views.CalendarView.Interfaces.CalendarCallback;
import zalbevik.android.gradehelper.Views.CalendarView.Interfaces.OnDateChangedListener;
import zalbevik.android.gradehelper.Views.CalendarView.Interfaces.OnMonthChangedListener;
import zalbevik.android.gradehelper.Views.CalendarView.Utilities.CalendarUtils;

import java.util.Calendar;
import java.util.Date;

public class CalendarView extends DynamicViewPager implements OnDateChangedListener, CalendarCallback {
    /**
     * Page count. The middle index, 30, is the start month, so the user can move up to 30 months
     * back and 29 months forward.
     */
    private static final int PAGER_ITEMS = 60;

    private Adapter mAdapter;

    private ItemsMap mItemsMap;
    private OnDateChangedListener mDateChangedListener;
    private OnMonthChangedListener mMonthChangedListener;

    private long mSelection;
    private boolean mIndicatorsEnabled;
    private CalendarUtils.StartOfWeek mStartOfWeek;

    public CalendarView(Context context) {
        super(context);
        init();
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setBackgroundColor(0xFFFAFAFA);

        SharedPreferences sharedPreferences = getContext().getSharedPreferences(
                MainActivity.class.getSimpleName(), Context.MODE_PRIVATE);

        // These fields are set before setAdapter, so pages the adapter builds read an existing
        // selection and start of week.
        mAdapter = new Adapter();
        mSelection = System.currentTimeMillis();
        mIndicatorsEnabled = true;
        mStartOfWeek = getStartOfWeek(sharedPreferences);

        setAdapter(mAdapter);
        setCurrentItem(PAGER_ITEMS / 2, false);
        addOnPageChangeListener(pagerListener);
    }

    /**
     * Scrolls back, with animation, to the start month and selects the present moment, which also
     * notifies the date listener.
     */
    public void reset() {
        setCurrentItem(PAGER_ITEMS / 2, true);
        onDateChanged(System.currentTimeMillis());
    }

    public void setItemsMap(@NonNull ItemsMap map) {
        mItemsMap = map;
        updateItems();
    }

    /**
     * Does nothing when the flag is unchanged. Enabling refreshes items on the live pages, and
     * disabling hides their indicators.
     */
    public void setIndicatorsEnabled(boolean enabled) {
        if(mIndicatorsEnabled != enabled) {
            mIndicatorsEnabled = enabled;
            if(enabled) {
                updateItems();
            } else {
                SparseArrayCompat<MonthView> list = mAdapter.getViews();
                for(int i = 0; i < list.size(); i++) {
                    MonthView view = list.valueAt(i);
                    if(view != null) {
                        view.hideIndicators();
                    }
                }
            }
        }
    }

    private void updateSelection() {
        SparseArrayCompat<MonthView> list = mAdapter.getViews();
        for(int i = 0; i < list.size(); i++) {
            MonthView view = list.valueAt(i);
            if(view != null) {
                view.updateSelection(mSelection);
            }
        }
    }

    /**
     * Skipped while indicators are off, so a map set then is stored but only drawn once indicators
     * are re-enabled.
     */
    private void updateItems() {
        if(mIndicatorsEnabled) {
            SparseArrayCompat<MonthView> list = mAdapter.getViews();
            for(int i = 0; i < list.size(); i++) {
                MonthView view = list.valueAt(i);
                if(view != null) {
                    view.updateItems();
                }
            }
        }
    }

    @Override
    public Date getDateSelected() {
        return new Date(mSelection);
    }

    @Override
    public ItemsMap getItemsMap() {
        return mItemsMap;
    }

    /**
     * Reached when a page reports a tapped date. The new selection goes to every live page first,
     * then to the outside listener.
     */
    @Override
    public void onDateChanged(long millis) {
        mSelection = millis;
        updateSelection();

        if(mDateChangedListener != null) {
            mDateChangedListener.onDateChanged(millis);
        }
    }

    public void setOnDateChangedListener(OnDateChangedListener listener) {
        mDateChangedListener = listener;
    }

    public void setOnMonthChangedListener(OnMonthChangedListener listener) {
        mMonthChangedListener = listener;
    }

    @Override
    public boolean getIndicatorsEnabled() {
        return mIndicatorsEnabled;
    }

    @Override
    public boolean isLandscape() {
        return mLandscape;
    }

    /**
     * Stored value 1 gives MONDAY and 2 gives SUNDAY. Any other value, including the default 0
     * when the key is absent, uses the locale's start of week.
     */
    private CalendarUtils.StartOfWeek getStartOfWeek(SharedPreferences sharedPreferences) {
        int start_of_week = sharedPreferences.getInt("calendar_start_of_week", 0);
        CalendarUtils.StartOfWeek startOfWeek;
        switch (start_of_week) {
            case 1:
                startOfWeek = CalendarUtils.StartOfWeek.MONDAY;
                break;
            case 2:
                startOfWeek = CalendarUtils.StartOfWeek.SUNDAY;
                break;
            default:
                startOfWeek = CalendarUtils.getStartOfWeek(MyApplication.getLocale(getContext()));
        }
        return startOfWeek;
    }

    /**
     * Maps pager position p to the month offset p minus mPositionStart from mDateStart, using one
     * shared Calendar for the date arithmetic.
     */
    class Adapter extends PagerAdapter {
        private Calendar mCal;
        /**
         * Holds only the pages between instantiateItem and destroyItem, so the loops above reach
         * live pages only.
         */
        private SparseArrayCompat<MonthView> mViews;

        private Date mDateStart;
        private int mPositionStart;

        private int mCurrentPosition;

        Adapter() {
            mCal = Calendar.getInstance();
            mViews = new SparseArrayCompat<>();
            mDateStart = new Date();
            mPositionStart = PAGER_ITEMS / 2;
            mCurrentPosition = -1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The month is added before the day is set to 1. Starting from 31 January at position
            // 31, adding one month clamps to the end of February, and then day 1 gives 1 February,
            // so the month is still correct.
            mCal.setTime(mDateStart);
            mCal.add(Calendar.MONTH, position - mPositionStart);
            mCal.set(Calendar.DAY_OF_MONTH, 1);

            MonthView monthView = new MonthView(getContext(), mCal.getTimeInMillis(),
                    mStartOfWeek, CalendarView.this);

            // The shared Calendar is reused here only to pass the current selection to the new
            // page.
            mCal.setTime(getDateSelected());
            monthView.updateSelection(mCal.getTimeInMillis());

            mViews.put(position, monthView);
            container.addView(monthView);
            return monthView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            mViews.remove(position);
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            return PAGER_ITEMS;
        }

        SparseArrayCompat<MonthView> getViews() {
            return mViews;
        }

        /**
         * Reports the month of the current page with the same offset arithmetic. The day is not
         * reset to 1, so the reported date keeps mDateStart's day, clamped to the month's length.
         */
        void onScroll() {
            if(mMonthChangedListener != null) {
                mCal.setTime(mDateStart);
                mCal.add(Calendar.MONTH, getCurrentItem() - mPositionStart);
                mMonthChangedListener.onMonthChanged(mCal.getTime());
            }
        }

        void onPageSelected() {
            int position = getCurrentItem();
            // mCurrentPosition starts at -1, so the first selection always counts as a change.
            // measureCurrentView runs only when a page exists at the new position.
            if (position != mCurrentPosition) {
                View v = mViews.get(position);
                if (v != null) {
                    measureCurrentView();
                }
            }
            mCurrentPosition = position;
        }
    }

    final ViewPager.SimpleOnPageChangeListener pagerListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {
            // The month change is reported only once scrolling comes to rest, not for each
            // intermediate scroll frame.
            if(state == ViewPager.SCROLL_STATE_IDLE) {
                mAdapter.onScroll();
            }
        }

        @Override
        public void onPageSelected(int position) {
            mAdapter.onPageSelected();
        }
    };
}
