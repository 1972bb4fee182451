/*
 * Card that shows a subject's overall, written and oral averages as grade text, plus a circular
 * progress ring coloured through the grade helper. Each average is turned into text by the
 * application's grade helper. The text falls back to "-" when the value is not positive, no helper
 * exists or the conversion throws. updateAverage also recolours the ring and sets its progress,
 * either at once or through a delayed animation. The other setters change only a text, the card
 * colour or the icon circle.
 */
package zalbevik.android.gradehelper.subjects

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.graphics.CircleDrawable
import com.google.android.material.card.MaterialCardView
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.utilities.MyApplication
import zalbevik.android.gradehelper.view.circularprogressview.CustomCircularProgressView

class AverageView : FrameLayout {
    private lateinit var tvAverage: TextView
    private lateinit var tvWrittenAverage: TextView
    private lateinit var tvOralAverage: TextView
    private lateinit var ivColor: ImageView
    private lateinit var pbAverage: CustomCircularProgressView
    private lateinit var card: MaterialCardView

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews()
    }

    private fun initViews() {
        View.inflate(context, R.layout.layout_subject_average, this)
        tvAverage = findViewById(R.id.tvAverage)
        tvWrittenAverage = findViewById(R.id.tvWrittenAverage)
        tvOralAverage = findViewById(R.id.tvOralAverage)
        pbAverage = findViewById(R.id.pbAverage)
        ivColor = findViewById(R.id.iv_icon_background)
        card = findViewById(R.id.card)
        val emptyColor = ContextCompat.getColor(context, R.color.no_mark)
        // The ring starts in the no-mark colour with a fainter track, and its maximum of 1000
        // matches updateAverage, which scales the average by ten.
        pbAverage.thicknessRatio = .22f
        pbAverage.maxProgress = 1000f
        pbAverage.progressColor = emptyColor
        pbAverage.trackColor = Color.argb(80, Color.red(emptyColor),
                Color.green(emptyColor), Color.blue(emptyColor))
    }

    fun updateAverage(avg: Double, withAnim: Boolean) {
        val gradeHelper = MyApplication.getOrCreateGradeHelper(context)
        val avgStr = if (avg > 0 && gradeHelper != null)
            try { gradeHelper.getGradeFromPercentage(avg.toFloat()) }
            catch (e: Exception) { null }
        else
            null

        // The colour comes from the helper for any avg, zero included, whenever a helper exists;
        // only without one does it fall back to the no-mark colour.
        val color: Int
        if (gradeHelper != null) {
            color = gradeHelper.getColorForPercentage(context, avg.toFloat())
        } else {
            color = ContextCompat.getColor(context, R.color.no_mark)
        }
        // The track keeps the grade colour's RGB at alpha 80 of 255, so it is the same hue but
        // fainter.
        val backColor = Color.argb(80, Color.red(color), Color.green(color), Color.blue(color))
        tvAverage.text = avgStr ?: "-"

        val bundle = Bundle()
        bundle.putInt(CustomCircularProgressView.KEY_PROGRESS_COLOR, color)
        bundle.putInt(CustomCircularProgressView.KEY_TRACK_COLOR, backColor)

        if (!withAnim) {
            // Progress is avg times ten against a maximum of 1000, so an average of 75 gives 750,
            // three quarters of the ring.
            bundle.putFloat(CustomCircularProgressView.KEY_PROGRESS, avg.toFloat() * 10f)
            pbAverage.setProperties(bundle)
        } else {
            // The colours apply at once, while the progress change waits for the animation.
            pbAverage.setProperties(bundle)
            val runnable = Runnable {
                // The animation runs from the ring's current progress, so a repeated call
                // continues from wherever the ring stands.
                val animator = ObjectAnimator.ofFloat(
                        pbAverage,
                        "progress", pbAverage.progress,
                        avg.toFloat() * 10f
                )
                animator.interpolator = DecelerateInterpolator(1.25f)
                animator.duration = 600
                animator.start()
            }
            // Waits off the main thread, then starts the animation on the main looper
            val thread = Thread {
                try {
                    // An interruption only cuts the 300 ms wait short, and the animation is still
                    // posted afterwards.
                    Thread.sleep(300)
                } catch (e: InterruptedException) {
                }

                // The animator and the view changes it drives belong on the main thread, which is
                // why the runnable is posted to the main looper and not run on this worker thread.
                val mainHandler = Handler(context.mainLooper)
                mainHandler.post(runnable)
            }
            thread.start()
        }
    }

    fun setCardBackgroundColor(color: Int) {
        card.setCardBackgroundColor(color)
    }

    fun setColor(color: Int) {
        ivColor.background = CircleDrawable(color)
    }

    /**
     * This follows the same text rule as updateAverage: a non-positive value, a missing helper or
     * a failed conversion shows "-".
     */
    fun setOralAverage(avg: Double) {
        val avgStr = if (avg > 0)
            try {
                val gradeHelper = MyApplication.getOrCreateGradeHelper(context)
                gradeHelper?.getGradeFromPercentage(avg.toFloat())
            } catch (e: Exception) {
                null
            }
        else
            null
        tvOralAverage.text = avgStr ?: "-"
    }

    /**
     * The written average uses the same fallback to "-" as the oral one.
     */
    fun setWrittenAverage(avg: Double) {
        val avgStr = if (avg > 0) {
            try {
                val gradeHelper = MyApplication.getOrCreateGradeHelper(context)
                gradeHelper?.getGradeFromPercentage(avg.toFloat())
            } catch (e: Exception) {
                null
            }
        }
        else
            null
        tvWrittenAverage.text = avgStr ?: "-"
    }

    companion object {
        const val DIGITS_LIMIT = 8
    }
}
