/*
 * Shows a swipeable month calendar built from a three-page ViewPager whose middle page always
 * holds the current month, with the neighbouring months on pages 0 and 2. When a swipe settles on
 * an outer page, CalendarAdapter moves the months across its reused MonthViews and jumps back to
 * page 1 without animation, so paging never runs out. Day selections flow from WeekView through
 * MonthView into onDaySelectedChanged here and then to the outside listener. Month changes are
 * reported to the month listener.
 */
package zalbevik.android.gradehelper.Deprecated.CalendarView_v2;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import zalbevik.android.gradehelper.Deprecated.CalendarView_v1.OnDaySelectedChangedListener;
import zalbevik.android.gradehelper.Deprecated.CalendarView_v3.Interfaces.OnMonthChangedListener;
import zalbevik.android.gradehelper.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class CalendarView extends LinearLayout implements OnDaySelectedChangedListener {
    /**
     * Starts as the current moment and changes only through onDaySelectedChanged or goToToday;
     * clearing a page's highlight in MonthView.setMonth does not reset it.
     */
    private Date mSelectedDay;

    private OnMonthChangedListener mMonthChangedListener;
    private OnDaySelectedChangedListener mDaySelectedListener;

    private WrapContentViewPager mViewPager;
    private CalendarAdapter mAdapter;

    public CalendarView(Context context) {
        super(context);
        init();
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init(){
        inflate(getContext(), R.layout.view_calendar_v2, this);
        mSelectedDay = new Date();

        mAdapter = new CalendarAdapter(this);
        // The layout's viewPager must really be a WrapContentViewPager, otherwise this cast throws
        // a ClassCastException.
        mViewPager = (WrapContentViewPager) findViewById(R.id.viewPager);
        mViewPager.setAdapter(mAdapter);
        // Page 1 is the middle page holding the current month; false jumps there without
        // animation.
        mViewPager.setCurrentItem(1,false);
        // Once scrolling settles, shift the months so the middle page is shown again
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE:
                        switch (mViewPager.getCurrentItem()) {
                            case 0:
                                mAdapter.onScrollLeft();
                                break;
                            case 2:
                                mAdapter.onScrollRight();
                                break;
                            default:
                                // The pager settled on page 1 itself, so nothing shifts and it is
                                // only pinned back to the middle.
                                mViewPager.setCurrentItem(1,false);
                                break;
                        }
                        break;
                }
            }
        });
    }

    public void goToToday(){
        mSelectedDay = new Date();
        // A fresh adapter rebuilds all three MonthViews around now, with today highlighted in the
        // middle; the old views are dropped rather than reused.
        mAdapter = new CalendarAdapter(this);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(1,false);
        if(mMonthChangedListener!=null) mMonthChangedListener.onMonthChanged(new Date());
    }

    public void setOnDaySelectedChangedListener(OnDaySelectedChangedListener listener){
        mDaySelectedListener = listener;
    }

    public void setOnMonthChangedListener(OnMonthChangedListener listener){
        mMonthChangedListener = listener;
    }

    public Date getSelectedDay(){
        return mSelectedDay;
    }

    @Override
    public void onDaySelectedChanged(Date day) {
        mSelectedDay = day;
        if(mDaySelectedListener!=null) mDaySelectedListener.onDaySelectedChanged(day);
    }

    /**
     * Fixed three-page adapter: mMonth is the date shown on page 1, and pages 0 and 2 show the
     * month before and the month after it.
     */
    private class CalendarAdapter extends PagerAdapter{
        public ArrayList<MonthView> mViews;
        public Date mMonth = new Date();
        private OnDaySelectedChangedListener mListener;

        public CalendarAdapter(OnDaySelectedChangedListener listener) {
            mListener = listener;

            Calendar c = Calendar.getInstance();;
            c.setTime(mMonth);

            // Going back one month and then forward two gives both neighbours, e.g. 15 March gives
            // 15 February, then 15 April; Calendar.add clamps the day, so 31 March gives 28
            // February (non-leap), then 28 April.
            c.add(Calendar.MONTH, -1);
            Date prev = c.getTime();
            c.add(Calendar.MONTH, 2);
            Date next = c.getTime();

            MonthView m0 = new MonthView(getContext(),prev,null,mListener);
            // Only the middle page gets a selected date, so today is highlighted on first show.
            MonthView m1 = new MonthView(getContext(),mMonth,mMonth,mListener);
            MonthView m2 = new MonthView(getContext(),next,null,mListener);

            mViews = new ArrayList<>(3);
            mViews.add(0,m0);
            mViews.add(1,m1);
            mViews.add(2,m2);
        }

        /**
         * Called when the pager rests on page 0. E.g. with April in the middle, page 2 takes
         * April, mMonth becomes March for page 1, and page 0 gets February. The views are reused,
         * and setMonth drops any highlight they held.
         */
        public void onScrollLeft(){
            mViews.get(2).setMonth(mMonth);

            Calendar c = Calendar.getInstance();
            c.setTime(mMonth);
            c.add(Calendar.MONTH, -1);
            mMonth = c.getTime();
            c.add(Calendar.MONTH, -1);
            Date prev = c.getTime();

            mViews.get(1).setMonth(mMonth);
            // The middle page already shows the new month before the jump, so the switch from page
            // 0 to page 1 shows the same month.
            mViewPager.setCurrentItem(1,false);
            mViews.get(0).setMonth(prev);

            // The listener is called from a new thread after a 35 ms pause, not from the thread
            // that handled the scroll, and reads mMonth as it is at that time.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {Thread.sleep(35);} catch (Exception e){}
                    if(mMonthChangedListener!=null) mMonthChangedListener.onMonthChanged(mMonth);
                }
            }).start();
        }

        /**
         * Mirror of onScrollLeft for page 2: page 0 takes the old middle month, mMonth moves
         * forward one, and page 2 gets the month after it.
         */
        public void onScrollRight(){
            mViews.get(0).setMonth(mMonth);

            Calendar c = Calendar.getInstance();
            c.setTime(mMonth);
            c.add(Calendar.MONTH, 1);
            mMonth = c.getTime();
            c.add(Calendar.MONTH, 1);
            Date next = c.getTime();

            mViews.get(1).setMonth(mMonth);
            mViewPager.setCurrentItem(1,false);
            mViews.get(2).setMonth(next);

            new Thread(new Runnable() {
                @Override
                public void run() {
                    try { Thread.sleep(35); } catch (Exception e) {}
                    if(mMonthChangedListener!=null) mMonthChangedListener.onMonthChanged(mMonth);
                }
            }).start();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Pages are never created here, only attached; each prebuilt MonthView is also its own
            // page key, which is why isViewFromObject compares identity.
            container.addView(mViews.get(position));
            return mViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the page; the view stays in mViews to be reused when it comes back.
            container.removeView((View)object);
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
