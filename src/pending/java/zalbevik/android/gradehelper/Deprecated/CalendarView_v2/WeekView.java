/*
 * Shows one row of seven day cells for a given month and year. setup writes day numbers or blanks
 * into the cells and stores the month, year and listener. Tapping a non-blank cell highlights it
 * and reports the matching Date built from the stored month and year. The static setSelected
 * switches a cell's colours, and MonthView also uses it to unhighlight a cell.
 */
package zalbevik.android.gradehelper.Deprecated.CalendarView_v2;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import zalbevik.android.gradehelper.R;

import java.util.ArrayList;
import java.util.Calendar;

public class WeekView extends LinearLayout {
    private ArrayList<TextView> mViews;
    private int mMonth;
    private int mYear;
    private OnDayViewSelectedListener mListener;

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
        inflate(getContext(), R.layout.view_week_v2, this);
        mViews = new ArrayList<>();
        mViews.add(0,(TextView)findViewById(R.id.d1));
        mViews.add(1,(TextView)findViewById(R.id.d2));
        mViews.add(2,(TextView)findViewById(R.id.d3));
        mViews.add(3,(TextView)findViewById(R.id.d4));
        mViews.add(4,(TextView)findViewById(R.id.d5));
        mViews.add(5,(TextView)findViewById(R.id.d6));
        mViews.add(6,(TextView)findViewById(R.id.d7));
        // Each cell gets its click listener once, here; the listener reads the cell's text at
        // click time, so it follows whatever setup wrote later.
        for(final TextView textView : mViews) textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!textView.getText().toString().isEmpty()) {
                    setSelected(getContext(),textView,true);

                    // Non-blank text is always a number written by setup with %d, so parsing
                    // succeeds.
                    int day = Integer.parseInt(textView.getText().toString());
                    // The Calendar starts at the current moment, so the reported date keeps the
                    // current time of day.
                    Calendar c = Calendar.getInstance();
                    // Day comes from the cell, month and year from the month shown.
                    c.set(Calendar.DAY_OF_MONTH,day);
                    c.set(Calendar.MONTH,mMonth);
                    c.set(Calendar.YEAR,mYear);

                    if(mListener!=null) mListener.onDayViewSelected(c.getTime(),textView);
                }
            }
        });
    }

    /**
     * The list may be shorter than seven (the last row), and the remaining cells are left blank,
     * as are zero entries. A selected value of 0 highlights nothing.
     */
    public void setup(ArrayList<Integer> list, int month, int year, int selected, @Nullable  OnDayViewSelectedListener listener){
        mMonth = month;
        mYear = year;
        mListener = listener;
        for(int i = 0; i < 7; i++){
            int day = i < list.size() ? list.get(i):0;
            mViews.get(i).setText(day==0?"":String.format("%d",day));
            // A preselected day is highlighted and reported right away, so MonthView learns which
            // cell holds the highlight.
            if(day==selected && day!=0) {
                setSelected(getContext(), mViews.get(i),true);

                Calendar c = Calendar.getInstance();
                c.set(Calendar.MONTH, month);
                c.set(Calendar.DAY_OF_MONTH, day);
                c.set(Calendar.YEAR, year);
                mListener.onDayViewSelected(c.getTime(),mViews.get(i));
            }
        }
    }

    /**
     * Selecting only sets the text to colorPrimary, while unselecting also clears the background
     * and turns the text white.
     */
    public static void setSelected(Context context, TextView textView, boolean selected){
        if(selected){
            textView.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        }else{
            textView.setBackgroundColor(Color.TRANSPARENT);
            textView.setTextColor(Color.WHITE);
        }
    }

    /**
     * Only the text is blanked; colours and the stored month and year stay, and blank cells ignore
     * clicks.
     */
    public void clear(){
        for(TextView view : mViews) view.setText("");
    }
}
