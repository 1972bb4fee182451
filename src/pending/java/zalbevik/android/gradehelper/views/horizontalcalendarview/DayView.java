/*
 * A vertical tile that shows an abbreviated day-of-week label above a day-of-month number, and
 * stores the millisecond timestamp of its day. A click passes that stored timestamp to the
 * registered OnDateChangedListener. The tile does not change its own look on a click; it changes
 * only when notifyDateChanged is called with the selected time. That call compares the time for
 * exact equality and switches the text colours between a selected style (theme text colours) and
 * an unselected style (white, and half-transparent white). setTimeInMillis must be called before
 * notifyDateChanged, because the comparison uses the stored value.
 */
package zalbevik.android.gradehelper.views.horizontalcalendarview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.utilities.StringUtils;
import zalbevik.android.gradehelper.views.calendarview.Interfaces.OnDateChangedListener;

/**
 * A {@link LinearLayout} that represents a single day in a calendar
 */
public class DayView extends LinearLayout {
    /**
     * ARGB white with alpha 0x7f, about half opacity, used for the unselected day-of-week label.
     */
    private static final int colorSecondary = Color.parseColor("#7fffffff");

    private TextView tvDayOfWeek, tvDayOfMonth;
    /**
     * Stays 0 until setTimeInMillis is called, so a tile that was never given a time matches only
     * a selection of 0.
     */
    private long timeInMillis;
    private OnDateChangedListener listener;

    public DayView(Context context) {
        super(context);
        init(context, null);
    }

    public DayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public DayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Inflate layout
        inflate(context, R.layout.view_day_horizontal, this);
        // The inflated content is stacked vertically, so the day-of-week label sits above the
        // day-of-month number.
        setOrientation(LinearLayout.VERTICAL);

        // Set dimensions
        Resources res = getResources();
        setPadding(0, res.getDimensionPixelSize(R.dimen.hcv_tile_padding_top), 0, res.getDimensionPixelSize(R.dimen.hcv_tile_padding_top));

        // Initialize views
        tvDayOfWeek = (TextView) findViewById(R.id.tvDayOfWeek);
        tvDayOfMonth = (TextView) findViewById(R.id.tvDayOfMonth);

        // Set view visibility
        setBookmarkVisibility(false);

        // Set listeners
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener registered, a click does nothing.
                if (listener != null)
                    listener.onDateChanged(timeInMillis);
            }
        });
    }

    public void setOnDateChangedListener(OnDateChangedListener listener) {
        this.listener = listener;
    }

    /**
     * true applies the selected colours; false applies the white, unselected colours that init
     * sets from the start.
     */
    private void setBookmarkVisibility(boolean visible) {
        if (visible) {
            tvDayOfMonth.setTextColor(getResources().getColor(R.color.textPrimary));
            tvDayOfWeek.setTextColor(getResources().getColor(R.color.textSecondary));
        } else {
            tvDayOfMonth.setTextColor(Color.WHITE);
            tvDayOfWeek.setTextColor(colorSecondary);
        }
    }

    public boolean notifyDateChanged(long timeInMillis) {
        // The match must be exact to the millisecond. PagerView sets tile times to midnight, so a
        // selected time of 09:00 on the same day does not match and leaves the tile unselected.
        boolean selected = this.timeInMillis == timeInMillis;
        setBookmarkVisibility(selected);
        return selected;
    }

    public void setDayOfWeek(String dayOfWeek) {
        // The label is passed through StringUtils.capitalize before it is shown.
        tvDayOfWeek.setText(StringUtils.capitalize(dayOfWeek));
    }

    public void setDayOfMonth(String dayOfMonth) {
        tvDayOfMonth.setText(dayOfMonth);
    }

    public void setTimeInMillis(long timeInMillis) {
        this.timeInMillis = timeInMillis;
    }

    public long getTimeInMillis() {
        return timeInMillis;
    }
}
