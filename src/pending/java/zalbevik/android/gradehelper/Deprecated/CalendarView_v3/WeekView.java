/*
 * Shows one week row of seven DayView cells inflated from view_week_v3 and turns a tap on a cell
 * into a Date. setup must be called before the refresh methods take effect. It stores the Week
 * model, listener and callback, numbers the cells inside the week and hides the rest. A tap on a
 * numbered cell selects it and reports the date built from its day number and the model's month
 * and year. refreshSelection then sets each cell's selection from a given day, month and year, and
 * refreshEvents and hideIndicators drive the cells' dots.
 */
package zalbevik.android.gradehelper.Deprecated.CalendarView_v3;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import zalbevik.android.gradehelper.Deprecated.CalendarView_v3.Interfaces.CalendarCallback;
import zalbevik.android.gradehelper.Deprecated.CalendarView_v3.Interfaces.OnDateChangedListener;
import zalbevik.android.gradehelper.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class WeekView extends LinearLayout {

    /**
     * Index 0 is the first column of a Monday-first week, matching the column numbers used in the
     * Week model.
     */
    private final static int[] VIEW_IDS = new int[] {
            R.id.d1,
            R.id.d2,
            R.id.d3,
            R.id.d4,
            R.id.d5,
            R.id.d6,
            R.id.d7
    };

    private ArrayList<DayView> mViews;
    private CalendarCallback mCallback;
    private OnDateChangedListener mListener;

    private Week mWeek;

    public WeekView(Context context) {
        super(context);
        init();
    }

    public WeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WeekView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){

        inflate(getContext(), R.layout.view_week_v3, this);
        mViews = new ArrayList<>();
        for (int id : VIEW_IDS){
            mViews.add((DayView) findViewById(id));
        }

        // One listener is shared by all seven cells; each tap tells them apart by the view
        // clicked.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v instanceof DayView){
                    int day = ((DayView) v).getDay();
                    // Day 0 marks a cell that was never numbered, so taps on blank cells are
                    // ignored.
                    if (day > 0) {
                        // Starts from the current time, so the reported Date keeps the present
                        // time of day; only the day, month and year are replaced.
                        Calendar c = Calendar.getInstance();
                        c.set(Calendar.DAY_OF_MONTH, day);
                        c.set(Calendar.MONTH, mWeek.month);
                        c.set(Calendar.YEAR, mWeek.year);
                        // Other cells are not deselected here; refreshSelection is the method that
                        // clears them.
                        v.setSelected(true);
                        if (mListener != null){
                            mListener.onDateChanged(c.getTime());
                        }
                    }
                }
            }
        };

        for (DayView dayView : mViews) {
            dayView.setOnClickListener(clickListener);
        }
    }

    /**
     * mCallback is set here, and the refresh methods test it before reading mWeek.
     */
    public void setup(Week week, @Nullable OnDateChangedListener listener, @NonNull CalendarCallback callback) {

        mWeek = week;
        mListener = listener;
        mCallback = callback;

        for (int i = 0; i < 7; i++) {

            // Example: start 2, first 1 and last 5 give end 6, so columns 2–6 show days 1–5 and
            // columns 0–1 are hidden.
            if (i >= week.start && i <= week.end()) {
                mViews.get(i).setDay(week.first + i - week.start);
            } else {
                // INVISIBLE keeps the empty cell's space, so the numbered cells stay in their
                // weekday columns.
                mViews.get(i).setVisibility(INVISIBLE);
            }
        }

        refreshEvents();
    }

    public void refreshSelection(int day, int month, int year){
        if (mCallback != null) {
            // If the month or year differs, every cell is deselected; blank cells have day 0 and
            // so never match.
            boolean select = mWeek.month == month && mWeek.year == year;
            for (int i = 0; i < mViews.size(); i++) {
                mViews.get(i).setSelected(select && mViews.get(i).getDay() == day);
            }
        }
    }

    public void refreshEvents(){
        // Runs only after setup, and only while the callback supplies events and has indicators
        // enabled.
        if (mCallback != null && mWeek != null && mCallback.getEvents() != null && mCallback.getIndicatorsVisible()) {
            // Calendar months are zero-based, so 1 is added and then padded: month 2 becomes "03".
            String month = String.format(Locale.ENGLISH, ((mWeek.month+1 < 10) ? "0%d" : "%d"), mWeek.month+1);
            String year = Integer.toString(mWeek.year);

            for (int i = 0; i < 7; i++){
                // Cells that were never numbered have empty text and are skipped.
                if (!mViews.get(i).getText().isEmpty()){
                    String day;
                    // Pads single-digit days, so "7" becomes "07".
                    if (mViews.get(i).getText().length() == 1){
                        day = "0" + mViews.get(i).getText();
                    } else {
                        day = mViews.get(i).getText();
                    }
                    boolean visible = false;

                    mViews.get(i).setIndicatorVisibility(visible);
                }
            }
        }
    }

    /**
     * Clears all seven cells, numbered or not, and does not consult the callback.
     */
    public void hideIndicators(){
        for (int i = 0; i < 7; i++){
            mViews.get(i).setIndicatorVisibility(false);
        }
    }
}
