package drawables

import android.graphics.drawable.GradientDrawable

/**
 * A filled circle in [color] behind a day number, marking today.
 */
class HighlightDrawable(color: Int) : GradientDrawable() {
    /**
     * The oval stays a circle only while the drawable's bounds are square.
     */
    init {
        shape = OVAL
        setColor(color)
    }
}
