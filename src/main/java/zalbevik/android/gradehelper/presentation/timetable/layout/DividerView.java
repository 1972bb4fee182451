/*
 * A plain view used as a divider, painted in one of two fixed colors chosen by its thickness and
 * carrying an orientation flag. Every constructor runs init, which defaults to horizontal and
 * thick, so a background color is set from construction on.
 */
package zalbevik.android.gradehelper.presentation.timetable.layout;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

class DividerView extends View {

    enum Thickness {
        THICK, THIN
    }

    enum Orientation {
        HORIZONTAL, VERTICAL
    }

    private Orientation mOrientation;
    private Thickness mThickness;

    /**
     * These are the background colors for THICK and THIN. Thickness changes only the color, never
     * the view's size.
     */
    private static final int colorThick = 0xfff0f0f0;
    private static final int colorThin = 0xfff5f5f5;

    public DividerView(Context context) {
        super(context);
        init();
    }

    public DividerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DividerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mOrientation = Orientation.HORIZONTAL;
        setThickness(Thickness.THICK);
    }

    /**
     * Stores the flag only and neither redraws nor resizes the view.
     */
    public void setOrientation(Orientation orientation) {
        mOrientation = orientation;
    }

    public Orientation getOrientation() {
        return mOrientation;
    }

    public void setThickness(Thickness thickness) {
        mThickness = thickness;

        // A null thickness makes this switch throw NullPointerException after mThickness has
        // already been assigned.
        switch(thickness) {
            case THICK:
                setBackgroundColor(colorThick);
                break;
            case THIN:
                setBackgroundColor(colorThin);
                break;
        }
    }

    public Thickness getThickness() {
        return mThickness;
    }

}
