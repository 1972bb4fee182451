/*
 * Draws a red bar the full width its parent offers and a fixed 2dp tall, converted to pixels at
 * measure time.
 */
package zalbevik.android.gradehelper.presentation.timetable.layout;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

/**
 * The line marking the current time across the grid.
 */
class IndicatorView extends View {

    private static final int HEIGHT = 2;

    IndicatorView(Context context) {
        super(context);
        setBackgroundColor(Color.RED);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The 2dp height scales with density: at density 3.0 it is 6 pixels. The width is the
        // spec's size whatever the measure mode.
        int height = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, HEIGHT, getResources().getDisplayMetrics()));
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }
}
