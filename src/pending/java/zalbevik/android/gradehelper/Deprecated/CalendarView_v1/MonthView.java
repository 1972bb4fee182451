/*
 * Lays out one month as seven LinearLayouts from view_month, one for each weekday from Monday to
 * Sunday. Each layout is filled with DayView cells. Blank cells pad the columns before the month's
 * first day. The selected DayView is tracked here, and a new choice's date is forwarded to
 * CalendarView's listener before the old cell is deselected.
 */
package zalbevik.android.gradehelper.Deprecated.CalendarView_v1;

import android.content.Context;
import android.widget.LinearLayout;

import zalbevik.android.gradehelper.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class MonthView extends LinearLayout {

    /** Il mese rappresentato */
    private Date mMonth;

    /** La locale del mese */
    private Locale mLocale;

    /** Formatter per le date */
    private static SimpleDateFormat dayFormat, monthFormat;

    /** Listener per la selezione */
    private CalendarView.OnDaySelectedListener mListener;

    /** La giornata da selezionare di default */
    private Date mDefaultSelected;

    /** Il giorno attualmente selezionato */
    private DayView mSelectedDayView;

    public MonthView(Context context, Date month, Date defaultSelected, CalendarView.OnDaySelectedListener listener){
        super(context);

        mMonth = month;
        mDefaultSelected = defaultSelected;
        mLocale = context.getResources().getConfiguration().locale;
        mListener = listener;

        init();
    }

    private void init(){
        inflate(getContext(), R.layout.view_month, this);

        //Settimane
        final LinearLayout[] layouts = new LinearLayout[7];
        layouts[0] = (LinearLayout) findViewById(R.id.l1);
        layouts[1] = (LinearLayout) findViewById(R.id.l2);
        layouts[2] = (LinearLayout) findViewById(R.id.l3);
        layouts[3] = (LinearLayout) findViewById(R.id.l4);
        layouts[4] = (LinearLayout) findViewById(R.id.l5);
        layouts[5] = (LinearLayout) findViewById(R.id.l6);
        layouts[6] = (LinearLayout) findViewById(R.id.l7);

        // The Calendar is moved to day 1 of mMonth's month and then stepped one day at a time.
        Calendar c = Calendar.getInstance();
        c.setTime(mMonth);
        c.set(Calendar.DAY_OF_MONTH, 1);

        // A repeat click on the cell that is already selected is ignored.
        OnDaySelectionListener listener = new OnDaySelectionListener() {
            @Override
            public void daySelected(DayView dayView) {
                if(mSelectedDayView != dayView){
                    mListener.daySelected(dayView.getDay());
                    if(mSelectedDayView != null){
                        mSelectedDayView.setSelected(false);
                    }
                    mSelectedDayView = dayView;
                }
            }
        };

        //Colloca i giorni finti prima del primo vero
        int firstDay = convertDayOfWeek(c.get(Calendar.DAY_OF_WEEK));
        for(int i = 1; i < firstDay; i++){

            DayView v = new DayView(getContext(), null, listener);
            layouts[i-1].addView(v);

        }

        //Giorni del mese
        int month = c.get(Calendar.MONTH);
        // The loop ends when adding a day rolls over into the next month.
        while(c.get(Calendar.MONTH) == month){

            int dayOfWeek = convertDayOfWeek(c.get(Calendar.DAY_OF_WEEK));
            Date day = c.getTime();
            DayView v = new DayView(getContext(), day, listener);
            layouts[dayOfWeek-1].addView(v);

            // Only the first day that matches mDefaultSelected is selected.
            if(mSelectedDayView == null && dayCompare(day, mDefaultSelected)){
                mSelectedDayView = v;
                mSelectedDayView.setSelected(true);
            }

            c.add(Calendar.DAY_OF_MONTH, 1);
        }

    }

    /**Resetta 'MonthView' con nuovi dati */
    public void reset(Date month){
        // Removes every child and rebuilds the grid for the new month.
        mMonth = month;

        removeAllViews();
        init();
    }

    public Date getMonth(){
        return mMonth;
    }

    public void uncheckSelectedDay(){
        if(mSelectedDayView!=null){
            mSelectedDayView.setSelected(false);
            mSelectedDayView = null;
        }
    }


    /**
     * Calendar numbers Sunday as 1. This maps it to 7 and shifts every other day down by one,
     * giving 1 for Monday through 7 for Sunday.
     */
    public int convertDayOfWeek(int dayOfWeek){
        return (dayOfWeek==1)? 7:dayOfWeek-1;
    }


    /**
     * Compares only the two-digit day and month strings, not the year. For example, 5 March 2023
     * matches 5 March 2024. A null date on either side gives false.
     */
    private boolean dayCompare(Date day, Date compare){
        if(day != null && compare != null){

            if(dayFormat == null){
                dayFormat = new SimpleDateFormat("dd", mLocale);
            }

            if(monthFormat == null){
                monthFormat = new SimpleDateFormat("MM", mLocale);
            }

            return (dayFormat.format(day).equals(dayFormat.format(compare)) && monthFormat.format(day).equals(monthFormat.format(compare)));
        }else{
            return false;
        }
    }


    //LISTENER
    public interface OnDaySelectionListener {
        void daySelected(DayView dayView);
    }

}
