/*
 * One cell of the month grid: a centred, square TextView showing the day number, or a blank for a
 * padding cell whose date is null. The first instance builds the static sizes, the shared layout
 * params and the day formatter. A real day marks itself selected when clicked and passes itself to
 * the MonthView listener.
 */
package zalbevik.android.gradehelper.Deprecated.CalendarView_v1;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import zalbevik.android.gradehelper.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**Classe che contiene la view di tipo 'DayView'*/

public class DayView extends RelativeLayout {

    //COSTANTI
    static int tvSize = -1;
    /**
     * Set once by the first instance's init and then shared by every cell.
     */
    private static float density = -1f;
    private static int padding = -1;
    /**
     * The initial text colour. setSelected replaces it.
     */
    static int textColor = 0xFF202020;
    static boolean isInitialized = false;

    static SimpleDateFormat dayFormat;

    /**
     * A single LayoutParams object is shared by every cell's TextView: 30dp square, centred
     * horizontally.
     */
    static LayoutParams params;

    /** Il giorno mostrato */
    private Date mDay;

    /** Indica se il giorno è stato selezionato */
    private boolean mSelected;

    /** Listener */
    private MonthView.OnDaySelectionListener mListener;

    /** Il giorno */
    private TextView mTvDay;

    /** Il layout contenente gli eventi del giorno */
    private LinearLayout mEventsLayout;

    public DayView(Context context, Date day, MonthView.OnDaySelectionListener listener){
        super(context);

        mDay = day;
        mListener = listener;
        init();
    }

    private void init(){

        // Guarded by isInitialized so the static values are computed only once.
        if(!isInitialized){
            dayFormat = new SimpleDateFormat("d", Locale.ITALY);
            density = getResources().getDisplayMetrics().density;

            padding = (int) (8 * density);
            tvSize = (int) (30 * density);
            isInitialized = true;

            params = new LayoutParams(tvSize, tvSize);
            params.addRule(CENTER_HORIZONTAL);

        }

        initTvDay();

        // A null day gets no click listener, so a padding cell can never be selected.
        if(mDay != null){
            mTvDay.setText(dayFormat.format(mDay));
            final DayView view = this;
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelected(true);
                    mListener.daySelected(view);
                }
            });
        }else{
            mTvDay.setText(" ");
        }

    }

    @Override
    public void setSelected(boolean selected){
        mSelected = selected;

        if(mSelected){
            mTvDay.setTextColor(Color.WHITE);
        }else{
            mTvDay.setBackgroundColor(Color.TRANSPARENT);
            mTvDay.setTextColor(getResources().getColor(R.color.textPrimary));
        }
    }

    @Override
    public boolean isSelected(){
        return mSelected;
    }

    public Date getDay(){
        return mDay;
    }

    private void initTvDay(){
        // The null check makes sure each cell adds only one TextView.
        if(mTvDay == null){
            mTvDay = new TextView(getContext());

            mTvDay.setGravity(Gravity.CENTER);
            mTvDay.setTextColor(textColor);
            mTvDay.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

            mTvDay.setLayoutParams(params);
            addView(mTvDay);
        }
    }


}
