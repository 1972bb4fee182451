/*
 * A NestedScrollView that callers can tell to stop intercepting touches, so its children keep
 * every gesture, and that jumps once to a caller-set vertical offset on its first layout pass.
 */
package zalbevik.android.gradehelper.graphics

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.widget.NestedScrollView

class MyScrollView(context: Context, attributeSet: AttributeSet) :
    NestedScrollView(context, attributeSet) {

    /**
     * Must be set before the first layout, because later changes are ignored once
     * initialScrollDone is true.
     */
    var startPosition = 0
    var shouldStopInterceptingTouchEvent = false
    private var initialScrollDone = false

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return if (shouldStopInterceptingTouchEvent) {
            false
        } else {
            super.onInterceptTouchEvent(ev)
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)

        // Apply the start position only on the first layout pass
        if (!initialScrollDone) {
            scrollTo(0, startPosition)
            initialScrollDone = true
        }
    }
}
