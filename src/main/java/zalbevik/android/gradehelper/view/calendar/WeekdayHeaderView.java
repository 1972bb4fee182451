/*
 * Shows one bold weekday label above a column of the month grid. MonthView sets its
 * orientation-dependent alignment and the weekday for its column.
 */
package zalbevik.android.gradehelper.view.calendar;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.utilities.FontUtils;

import java.time.DayOfWeek;
import app.livedata.combine.ThemeAttributes;
import app.livedata.combine.TimetableDays;

class WeekdayHeaderView extends AppCompatTextView {
    public WeekdayHeaderView(Context context) {
        super(context);
        init();
    }

    private void init() {
        setTypeface(FontUtils.INSTANCE.getBoldTypeface(getContext()));
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
    }

    public void setDay(int day, DayOfWeek firstDayOfWeek) {
        // Shift the column index so that Sunday comes first
        if (firstDayOfWeek == DayOfWeek.SUNDAY) {
            // Column 1 becomes Sunday (ISO 7) and column 2 becomes Monday (1), so Sunday-first
            // weeks start with Sunday.
            if (day == 1)
                day = 7;
            else
                day = day - 1;
        }

        String name = null;
        try{
            // Any failure while building or looking up the label leaves the header blank.
            name = new TimetableDays.Weekday(day).getLabel(getContext(), TimetableDays.Weekday.TextStyle.SHORT);
        }catch(Exception ignored){

        }
        setText(name != null ? name : "");
    }

    public void setLandscape(boolean landscape) {
        int color = ThemeAttributes.getColor(getContext(), R.attr.colorTextSecondary);
        // In landscape the label is also centred vertically.
        setGravity(landscape ? Gravity.CENTER : Gravity.CENTER_HORIZONTAL);
        setTextColor(color);
    }
}
