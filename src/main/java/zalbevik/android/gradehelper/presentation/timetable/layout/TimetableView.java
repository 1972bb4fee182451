/*
 * Builds one lesson tile in code: a vertical layout with a rounded background in the item's colour
 * and white text. The subject is always shown at 12sp, and the location at 10sp only when
 * subtitles are on and the location is non-empty. getItem gives the item back to whoever holds the
 * view.
 */
package zalbevik.android.gradehelper.presentation.timetable.layout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One lesson of the grid: a tile in the lesson's colour with its subject and, when shown, its room.
 */
class TimetableView extends LinearLayout {

    private final TimetableItem mItem;

    TimetableView(Context context, TimetableItem item, boolean subtitleVisible) {
        super(context);
        mItem = item;
        setOrientation(VERTICAL);
        int padding = dp(4);
        setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(item.getColor());
        background.setCornerRadius(dp(4));
        setBackground(background);
        addView(text(item.getSubject(), 12));
        if (subtitleVisible && item.getLocation() != null && !item.getLocation().isEmpty())
            addView(text(item.getLocation(), 10));
    }

    private TextView text(String value, int size) {
        TextView textView = new TextView(getContext());
        textView.setText(value);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        return textView;
    }

    /**
     * Converts dp to whole pixels by rounding: 4dp at density 2.625 is 10.5, which rounds to 11.
     */
    private int dp(int value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics()));
    }

    /**
     * Returns the item the tile was built from, so code holding only the view can reach its lesson
     * data.
     */
    TimetableItem getItem() {
        return mItem;
    }
}
