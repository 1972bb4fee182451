/*
 * Loads three weights of the app's bundled font through ResourcesCompat and provides a span that
 * lays out text in a given Typeface. Only the bold getter keeps what it loads in its field for
 * later calls.
 */
package zalbevik.android.gradehelper.utilities

import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.TypefaceSpan
import zalbevik.android.gradehelper.R
import androidx.core.content.res.ResourcesCompat

object FontUtils {
    private var boldTypeface: Typeface? = null
    private var mediumTypeface: Typeface? = null
    private var regularTypeface: Typeface? = null

    fun getBoldTypeface(context: Context): Typeface? {
        // If getFont returns null, null is stored, so the next call tries the resource again.
        return boldTypeface ?: ResourcesCompat.getFont(context, R.font.product_sans_bold).also {
            boldTypeface = it
        }
    }

    fun getMediumTypeface(context: Context): Typeface? {
        return mediumTypeface ?: ResourcesCompat.getFont(context, R.font.product_sans_medium)
    }

    fun getRegularTypeface(context: Context): Typeface? {
        return regularTypeface ?: ResourcesCompat.getFont(context, R.font.product_sans_regular)
    }

    class CustomTypefaceSpan(family: String?, private val newType: Typeface) :
        TypefaceSpan(family) {

        /**
         * Both the draw and measure hooks apply the same typeface, so measured widths match the
         * drawn glyphs.
         */
        override fun updateDrawState(ds: TextPaint) {
            applyTypeface(ds, newType)
        }

        override fun updateMeasureState(paint: TextPaint) {
            applyTypeface(paint, newType)
        }

        companion object {
            // Fakes the bold and italic styles of the old typeface that the new one lacks
            private fun applyTypeface(paint: Paint, newTypeface: Typeface) {
                val old = paint.typeface
                val oldStyle = old?.style ?: 0
                // Keeps only the style bits the old face has and the new one lacks. For example,
                // an old BOLD_ITALIC face (3) and a new BOLD face (1) give 3 and not 1, which is
                // 2, so only italic is faked. A null old typeface counts as style 0 and fakes
                // nothing.
                val fakeStyle = oldStyle and newTypeface.style.inv()

                if (fakeStyle and Typeface.BOLD != 0) {
                    paint.isFakeBoldText = true
                }

                if (fakeStyle and Typeface.ITALIC != 0) {
                    paint.textSkewX = -0.25f
                }

                paint.typeface = newTypeface
            }
        }
    }
}
