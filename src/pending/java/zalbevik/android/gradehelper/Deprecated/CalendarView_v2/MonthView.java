/*
 * Draws one month as up to six WeekView rows, starting on Monday, with blank cells before the
 * first day. setup splits the day numbers into rows of seven and highlights the selected day only
 * when it falls in the shown month and year. The view tracks the highlighted cell, so a new
 * selection clears the old one, and it passes each selected date to the outer listener. setMonth
 * points a reused view at another month.
 */
package zalbevik.android.gradehelper.Deprecated.CalendarView_v2;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.LinearLayout;
import android.widget.TextView;

import zalbevik.android.gradehelper.Deprecated.CalendarView_v1.OnDaySelectedChangedListener;
import zalbevik.android.gradehelper.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class MonthView extends LinearLayout implements OnDayViewSelectedListener {
    private Date mMonth;
    private Date mSelectedDay;
    private TextView mSelectedDayView;
    private OnDaySelectedChangedListener mListener;
    private ArrayList<WeekView> mWeeks;

    /**
     * When selected is non-null and falls in this month, setup highlights it and reports it
     * through onDayViewSelected, so the listener fires during construction.
     */
    public MonthView(Context context, Date month, @Nullable Date selected, @Nullable OnDaySelectedChangedListener listener) {
        super(context);
        mMonth = month;
        mListener = listener;
        mSelectedDay = selected;
        init();
        setup();
    }

    private void init(){
        inflate(getContext(), R.layout.view_month_v3, this);
        mWeeks = new ArrayList<>();
        // Six rows always suffice: at most six leading blanks plus 31 days is 37 cells, fewer than
        // 42.
        mWeeks.add(0,(WeekView) findViewById(R.id.week1));
        mWeeks.add(1,(WeekView) findViewById(R.id.week2));
        mWeeks.add(2,(WeekView) findViewById(R.id.week3));
        mWeeks.add(3,(WeekView) findViewById(R.id.week4));
        mWeeks.add(4,(WeekView) findViewById(R.id.week5));
        mWeeks.add(5,(WeekView) findViewById(R.id.week6));
    }

    private void setup(){
        Calendar c = Calendar.getInstance();
        c.setTime(mMonth);
        // Moving to day 1 gives both the weekday the month starts on and, through
        // getActualMaximum, the month's length.
        c.set(Calendar.DAY_OF_MONTH, 1);

        int month = c.get(Calendar.MONTH);
        int year = c.get(Calendar.YEAR);
        int offset = convertDayOfWeek(c.get(Calendar.DAY_OF_WEEK));
        int lastDay = c.getActualMaximum(Calendar.DAY_OF_MONTH);

        int currentDay = 1;
        // Zero means no selection, because WeekView never highlights a zero day.
        int selectedDay = 0;
        int week = 0;
        boolean lookup = false;
        if(mSelectedDay!=null){
            c.setTime(mSelectedDay);
            selectedDay = c.get(Calendar.DAY_OF_MONTH);
            int selectedMonth = c.get(Calendar.MONTH);
            int selectedYear = c.get(Calendar.YEAR);
            // Day numbers match only within the same month and year, e.g. a selected 5 March 2020
            // highlights nothing when March 2021 is shown.
            if(selectedMonth == month && selectedYear == year) lookup = true;
        }

        ArrayList<Integer> list = new ArrayList<>();

        // Empty cells before the first day of the month
        for(int i=0;i<offset-1;i++) list.add(i,0);
        // E.g. a month starting on Wednesday (offset 3) has two zeros, so days 1 to 5 complete row
        // 0 and day 6 starts row 1.
        while(currentDay<=lastDay){
            list.add(currentDay++);
            if(list.size()==7){
                mWeeks.get(week).setup(list,month,year,lookup?selectedDay:0,this);
                week++;
                list.clear();
            }
        }
        // A partial last row goes into row week. If the loop ended on a full row, week steps back
        // to the last filled row, and every row after it is cleared. E.g. February 2021 starts on
        // Monday and has 28 days, so four full rows leave week at 4, it drops to 3, and rows 4 and
        // 5 are cleared.
        if(list.size()>0) mWeeks.get(week).setup(list,month,year,lookup?selectedDay:0,this);
        else week--;

        while(week<5) mWeeks.get(++week).clear();
    }

    /**
     * Drops the highlight and the selection before redrawing, so a reused page never carries a
     * highlighted cell into another month; the listener is not told.
     */
    public void setMonth(Date month){
        mMonth = month;
        if(mSelectedDayView!=null) {
            WeekView.setSelected(getContext(),mSelectedDayView,false);
            mSelectedDay = null;
            mSelectedDayView = null;
        }
        setup();
    }

    @Override
    public void onDayViewSelected(Date day, TextView view) {
        mSelectedDay = day;
        // The old cell is unhighlighted only if it is a different view, so tapping the same day
        // again keeps it highlighted.
        if(mSelectedDayView != null && mSelectedDayView != view)
            WeekView.setSelected(getContext(),mSelectedDayView,false);
        mSelectedDayView = view;
        if(mListener!=null) mListener.onDaySelectedChanged(day);
    }

    // Maps Calendar's day of week to 1 (Monday) .. 7 (Sunday)
    public int convertDayOfWeek(int dayOfWeek){
        // Calendar counts Sunday as 1 through Saturday as 7, so Monday (2) gives 1 and Sunday
        // gives 7.
        return dayOfWeek==Calendar.SUNDAY ? 7:dayOfWeek-1;
    }
}
