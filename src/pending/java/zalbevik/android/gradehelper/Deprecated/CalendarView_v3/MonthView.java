/*
 * Lays out one month as up to six week rows in a vertical LinearLayout inflated from
 * view_month_v3. The constructor collects the six WeekView rows. setup then builds a Week model
 * for each row from the month's first weekday and its length. It hands each row its model, with
 * this view as both listener and callback. Date taps from the rows go on to the outer listener,
 * selection and indicator queries are delegated to the outer CalendarCallback, and the refresh and
 * hide methods fan out to every row.
 */
package zalbevik.android.gradehelper.Deprecated.CalendarView_v3;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.LinearLayout;

import zalbevik.android.gradehelper.Deprecated.CalendarView_v3.Interfaces.CalendarCallback;
import zalbevik.android.gradehelper.Deprecated.CalendarView_v3.Interfaces.OnDateChangedListener;
import zalbevik.android.gradehelper.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class MonthView extends LinearLayout implements OnDateChangedListener, CalendarCallback {

    private static final int PADDING = 8;
    private static final int PADDING_BOTTOM = 12;

    /**
     * Six rows cover the worst case: a 31-day month starting on Sunday spans 1, 2–8, 9–15, 16–22,
     * 23–29 and 30–31.
     */
    private final int[] VIEW_IDS = new int[]{
            R.id.week1,
            R.id.week2,
            R.id.week3,
            R.id.week4,
            R.id.week5,
            R.id.week6
    };

    private OnDateChangedListener mListener;
    private Date mMonth;
    private CalendarCallback mCallback;
    private ArrayList<WeekView> mWeeks;

    public MonthView(Context context, Date month, @NonNull CalendarCallback callback, @Nullable OnDateChangedListener listener) {
        super(context);
        mMonth = month;
        mListener = listener;
        mCallback = callback;
        // init must run before setup, which writes into the rows that init collects.
        init();
        setup();
    }

    private void init(){
        inflate(getContext(), R.layout.view_month_v3, this);
        setOrientation(LinearLayout.VERTICAL);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The padding is given in dp (8 on the sides, 12 at the bottom) and converted to pixels
        // for the density; the top stays 0.
        int paddingLeftRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, PADDING, metrics);
        int paddingBottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, PADDING_BOTTOM, metrics);
        setPadding(paddingLeftRight, 0, paddingLeftRight, paddingBottom);

        mWeeks = new ArrayList<>();
        for (int id : VIEW_IDS){
            // The cast requires the inflated layout to hold WeekView children with these ids.
            mWeeks.add((WeekView) findViewById(id));
        }
    }

    private void setup(){

        Calendar c = Calendar.getInstance(); c.setTime(mMonth);
        // Only the month and year of mMonth matter; moving to the 1st gives the weekday the month
        // starts on.
        c.set(Calendar.DAY_OF_MONTH, 1);

        final int month = c.get(Calendar.MONTH), year = c.get(Calendar.YEAR);
        // offset runs from 1 for Monday to 7 for Sunday, so wStart is the zero-based column of the
        // 1st in a Monday-first row.
        final int offset = convertDayOfWeek(c.get(Calendar.DAY_OF_WEEK));
        final int lastDay = c.getActualMaximum(Calendar.DAY_OF_MONTH);

        int wStart = offset - 1;
        int wFirst = 1;

        ArrayList<Week> models = new ArrayList<>();

        do {
            // Each row fills columns wStart to 6, so its last day is wFirst + 6 - wStart. Example:
            // a month starting on Wednesday gives wStart 2 and a first row of 1–5. The following
            // rows start at 6 with wStart 0, giving 6–12, 13–19 and so on.
            Week w = new Week(month, year, wStart, wFirst, 6 - wStart + wFirst);
            // Clamps the final row: in a 31-day month, the row starting at 27 would end at 33 and
            // becomes 27–31.
            w.last = Math.min(w.last, lastDay);
            models.add(w);
            wFirst += (7 - wStart);
            // Only the first row can start mid-week.
            if (wStart > 0) wStart = 0;

        } while (wFirst <= lastDay);

        // Rows past the computed weeks are never set up, so their refreshSelection and
        // refreshEvents return early.
        for (int i = 0; i < Math.min(mWeeks.size(), models.size()); i++) {
            mWeeks.get(i).setup(models.get(i), this, this);
        }
    }

    public void refreshSelection(int day, int month, int year){
        for (WeekView v : mWeeks){
            v.refreshSelection(day, month, year);
        }
    }

    public void refreshEvents(){
        for (WeekView v : mWeeks){
            v.refreshEvents();
        }
    }

    public void hideIndicators(){
        for (WeekView v : mWeeks){
            v.hideIndicators();
        }
    }

    /**
     * Method called when date is changed by a WeekView from this MonthView
     * @param date Date selected
     */
    @Override
    public void onDateChanged(Date date) {
        if (mListener != null) mListener.onDateChanged(date);
    }

    public int convertDayOfWeek(int dayOfWeek){
        // Maps Calendar's Sunday=1..Saturday=7 to Monday=1..Sunday=7.
        return dayOfWeek == 1 ? 7 : dayOfWeek-1;
    }

    @Override
    public Date getDateSelected() {
        return mCallback.getDateSelected();
    }

    @Override
    public Integer[][] getEvents() {
        // Returns null instead of delegating, so WeekView.refreshEvents, which needs non-null
        // events, leaves the dots of this month's rows unchanged.
        return null;
    }

    @Override
    public boolean getIndicatorsVisible() {
        return mCallback.getIndicatorsVisible();
    }
}
