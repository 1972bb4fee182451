/*
 * A 12sp medium-weight text label that shows the short name of one weekday column, styled
 * differently for landscape and portrait.
 */
package zalbevik.android.gradehelper.views.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.utilities.DateUtils;
import zalbevik.android.gradehelper.utilities.Fontutils;
import zalbevik.android.gradehelper.views.calendarview.Utilities.CalendarUtils;

class HeaderView extends AppCompatTextView {


    public HeaderView(Context context) {
        super(context);

        init();
    }

    public HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public HeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        setTypeface(Fontutils.robotoMedium(getContext()));
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
    }

    /**
     * day is the column position 1..7. With a Sunday start, position 1 is passed as 7 and every
     * other position as one less (2 becomes 1), so the columns follow the chosen first day. Any
     * exception from formatting, or a null result, leaves the label empty.
     */
    public void setDay(int day, @NonNull CalendarUtils.StartOfWeek startOfWeek) {
        int actual;

        if (startOfWeek == CalendarUtils.StartOfWeek.SUNDAY) {
            actual = (day == 1 ? 7 : day - 1);
        } else {
            actual = day;
        }

        String sDay = null;

        try {
            sDay = new DateUtils.Day(actual).format(getContext(), DateUtils.Day.Format.SHORT);
        } catch (Exception e) {
        }

        if (sDay == null)
            sDay = "";

        setText(sDay);
    }

    /**
     * Landscape centers the text both ways in the secondary text color; portrait centers it only
     * horizontally, in white.
     */
    public void setLandscape(boolean landscape) {
        setGravity(landscape ? Gravity.CENTER : Gravity.CENTER_HORIZONTAL);

        setTextColor(landscape ? getResources().getColor(R.color.textSecondary) : Color.WHITE);
    }

}
