/*
 * Draws one calendar cell as a FrameLayout holding a 30dp square label with the day number and a
 * small 4dp dot near the bottom for marking events. Selection and the dot follow one rule, kept by
 * refreshIndicatorVisibility. A selected cell shows a white circle with primary-coloured text and
 * never shows the dot. An unselected cell shows the dot only while the indicator flag is on. Both
 * public setters act only when the value actually changes.
 */
package zalbevik.android.gradehelper.Deprecated.CalendarView_v3;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import zalbevik.android.gradehelper.R;

public class DayView extends FrameLayout {

    /**
     * Text colour used on the white selection circle; the string is parsed once, when the class
     * loads.
     */
    private static final int colorPrimary = Color.parseColor("#ff4688f0");

    /**
     * Kept here because the overridden setSelected never passes the flag to the View superclass,
     * so isSelected reads only this field.
     */
    private boolean mSelected, mIndicatorVisible;

    /**
     * Boxed so that a cell never given a day can be told apart; getDay maps null to 0.
     */
    private Integer mDay;

    private AppCompatTextView tvDay;
    private View indicator;

    public DayView(Context context) {
        super(context);
        init();
    }

    public DayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * The flags are set before the views are built and refreshed, so the dot starts hidden.
     */
    private void init(){
        mSelected = false;
        mIndicatorVisible = false;
        buildViews();
        refreshIndicatorVisibility();
    }

    private void buildViews(){

        // 30dp is converted to pixels for the screen density, and the label is a square of that
        // size centred horizontally at the top of the cell.
        int dim = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
        LayoutParams params = new LayoutParams(dim, dim);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        tvDay = new AppCompatTextView(getContext());
        tvDay.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tvDay.setTextColor(Color.WHITE);
        tvDay.setGravity(Gravity.CENTER);
        tvDay.setLayoutParams(params);

        // The dot is 4dp across, centred horizontally and lifted 2dp above the bottom edge.
        int dim_indicator = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        LayoutParams params_indicator = new LayoutParams(dim_indicator, dim_indicator);
        params_indicator.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        params_indicator.setMargins(0,0,0,margin);
        indicator = new View(getContext());
        indicator.setLayoutParams(params_indicator);

        // Added in this order, so the dot is drawn over the label where the two overlap.
        addView(tvDay);
        addView(indicator);

    }

    /**
     * Formatted with the default locale; WeekView reads this text back through getText to build
     * zero-padded day strings.
     */
    public void setDay(int day){
        mDay = day;
        tvDay.setText(String.format("%d", mDay));
    }

    /**
     * Returns 0 for a cell that was never numbered, and WeekView's click handler ignores such
     * cells.
     */
    public int getDay(){
        return mDay == null ? 0 : mDay;
    }

    @Override
    public void setSelected(boolean selected) {
        // Unchanged values are skipped, so repeated refresh passes don't reset backgrounds or the
        // dot.
        if (mSelected != selected) {
            mSelected = selected;
            if (mSelected) {
                tvDay.setBackgroundResource(R.drawable.dr_circle_white);
                tvDay.setTextColor(colorPrimary);
                indicator.setVisibility(View.GONE);
            } else {
                tvDay.setBackgroundColor(Color.TRANSPARENT);
                tvDay.setTextColor(Color.WHITE);
                // On deselect the dot comes back only if the indicator flag is still on.
                refreshIndicatorVisibility();
            }
        }
    }

    @Override
    public boolean isSelected() {
        return mSelected;
    }

    public String getText(){
        return tvDay.getText().toString();
    }

    public void setIndicatorVisibility(boolean visible){

        if (mIndicatorVisible != visible) {
            mIndicatorVisible = visible;
            // The drawable is assigned only when turning on; turning off relies on visibility
            // alone.
            if (mIndicatorVisible){
                indicator.setBackgroundResource(R.drawable.dr_circle_accent);
            }
            refreshIndicatorVisibility();
        }
    }

    /**
     * A selected cell never shows the dot, whatever the flag says.
     */
    private void refreshIndicatorVisibility(){
        if (mSelected){
            indicator.setVisibility(View.INVISIBLE);
        } else {
            indicator.setVisibility(mIndicatorVisible ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
