/*
 * A ConstraintLayout whose outline rounds only its top corners, with the radius read as pixels
 * from its styleable attributes. The constructor reads the attributes once, then installs the
 * outline provider and enables clipToOutline.
 */
package zalbevik.android.gradehelper.view

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import androidx.constraintlayout.widget.ConstraintLayout
import zalbevik.android.gradehelper.R.styleable as Styleable

class RoundedTopConstraintLayout : ConstraintLayout {

    /**
     * Radius in pixels; at the default of 0 the corners stay square.
     */
    private var cornerRadius = 0

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initAttributes(attrs, 0, 0)
    }

    /**
     * Without attrs the radius stays 0, but the outline provider and clipping are still installed.
     */
    fun initAttributes(attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) {
        if (attrs != null)
            context.obtainStyledAttributes(attrs, Styleable.RoundedTopConstraintLayout, defStyleAttr, defStyleRes).apply {
                val count = indexCount
                for (i in 0 until count) {
                    when (val attr = getIndex(i)) {
                        // Index of the corner radius attribute
                        0 -> cornerRadius =
                            getDimensionPixelOffset(attr, cornerRadius)
                    }
                }
                recycle()
            }
        clipToOutline = true
        outlineProvider = object : ViewOutlineProvider() {
            // Computed from the view's current size, so the outline follows any resize.
            override fun getOutline(view: View?, outline: Outline?) {
                // The rect extends below the view so only the top corners are rounded
                outline?.setRoundRect(0,0, view!!.width , view.height + cornerRadius, cornerRadius.toFloat() )
            }
        }

    }
}
