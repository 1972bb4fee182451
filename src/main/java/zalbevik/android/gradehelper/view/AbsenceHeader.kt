/*
 * A card that shows how many attendance records are absent and how many are tardy, each as text
 * and as a progress bar measured against a limit that can be changed. setRecords and setLimits
 * both store their values and then call updateProgress. That method hides the whole header when
 * both counts are zero. Otherwise it rewrites both texts, and a separate thread waits 300 ms
 * before posting the bar animation to the main looper. Taps on the set button are passed on to
 * clickListener.
 */
package zalbevik.android.gradehelper.view

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.os.Handler
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.card.MaterialCardView
import zalbevik.android.gradehelper.R
import app.planner.data.Attendance

class AbsenceHeader(context: Context?, attrs: AttributeSet?) :
	LinearLayout(context, attrs) {

	private lateinit var card: MaterialCardView

	private lateinit var progressBar: ProgressBar
	private lateinit var delaysProgressBar: ProgressBar

	private lateinit var tvYourAbsences: TextView
	private lateinit var tvYourDelays: TextView

	/**
	 * Changed only by setRecords, and starts at 0, so the header stays hidden until records with
	 * an absent or tardy status arrive.
	 */
	private var absenceCount: Int = 0
	private var delayCount: Int = 0

	/**
	 * Used as the divisor for the bar fill and shown in the text; setLimits replaces this default.
	 */
	private var absenceMax = 14
	private var delayMax = 14

	/**
	 * Called with the tapped btSet view; when it is null, taps do nothing.
	 */
	var clickListener: View.OnClickListener? = null

	init {
		initViews()
	}

	private fun initViews() {
		// Inflates the layout with this view as its parent, so every findViewById below depends on
		// this call running first.
		View.inflate(context, R.layout.layout_attendance_card, this)

		card = findViewById(R.id.card_view)
		tvYourAbsences = findViewById(R.id.tvYourAbsences)
		tvYourDelays = findViewById(R.id.tvYourDelays)

		progressBar = findViewById(R.id.progressBar)
		delaysProgressBar = findViewById(R.id.delayProgressBar)

		progressBar.max = PROGRESS_MAX
		delaysProgressBar.max = PROGRESS_MAX

		// Only the progress layer of a LayerDrawable is tinted, which leaves the track layer
		// alone; SRC_IN keeps the layer's shape and replaces its colour; a drawable of any other
		// type is not tinted.
		var drawable: Drawable? = progressBar.progressDrawable
		if (drawable is LayerDrawable) {
			drawable = drawable.findDrawableByLayerId(android.R.id.progress)
			drawable?.setColorFilter(ContextCompat.getColor(context, R.color.bad), PorterDuff.Mode.SRC_IN)
		}
		drawable = delaysProgressBar.progressDrawable
		if (drawable is LayerDrawable) {
			drawable = drawable.findDrawableByLayerId(android.R.id.progress)
			drawable?.setColorFilter(ContextCompat.getColor(context, R.color.other), PorterDuff.Mode.SRC_IN)
		}

		val btSet = findViewById<View>(R.id.btSet)
		btSet.setOnClickListener { view -> performClick(this, view) }

		// Both counts are zero at this point, so the header is made GONE here.
		updateProgress()
	}

	private fun updateProgress() {
		// Returns before any animation, so the bars keep their last progress while the header is
		// hidden.
		if(absenceCount == 0 && delayCount == 0) {
			visibility = GONE
			return
		}
		visibility = VISIBLE

		// Example: 3 absences with a limit of 14 give 3/14 × 1000 ≈ 214.3, which animateBars
		// truncates to 214.
		val progressTo = ((absenceCount.toFloat() / absenceMax) * PROGRESS_MAX)
		val pTo2 = (delayCount.toFloat() / delayMax) * PROGRESS_MAX

		absencesTextUpdate()

		// Animate the bars from a background thread after a short delay
		val animateBarsRunnable = Runnable { animateBars(this, progressTo, pTo2) }
		// The animation is posted through the context's main looper because the view changes must
		// run on that thread.
		val t1 = Thread { postOnMainLooper(this, animateBarsRunnable) }
		t1.start()
	}

	private fun absencesTextUpdate() {
		tvYourAbsences.text = String.format(context.getString(R.string.attendance_header_progress_format), absenceCount, absenceMax)
		tvYourDelays.text = String.format(context.getString(R.string.attendance_header_progress_format), delayCount, delayMax)
	}

	/**
	 * The new limits apply at once: the text and bar targets are recomputed from the current
	 * counts.
	 */
	fun setLimits(absence: Int, delay: Int) {
		absenceMax = absence
		delayMax = delay
		updateProgress()
	}

	fun setRecords(list: List<Attendance>) {
		// Records with any other status count toward neither total; for example, ABSENT, TARDY,
		// ABSENT gives 2 absences and 1 delay.
		val absenceCount: Int = if (list.isEmpty()) {
			0
		} else {
			list.count { it.status == Attendance.AttendanceStatus.ABSENT }
		}
		val delayCount: Int = if (list.isEmpty()) {
			0
		} else {
			list.count { it.status == Attendance.AttendanceStatus.TARDY }
		}

		// Both counts are stored before updateProgress, so the text and the bars reflect the same
		// list.
		this.absenceCount = absenceCount
		this.delayCount = delayCount

		updateProgress()
	}

	fun setCardBackgroundColor(color: Int) {
		// Colours the inner card, not this LinearLayout.
		card.setCardBackgroundColor(color)
	}

	companion object {
		// Full range of both progress bars
		private const val PROGRESS_MAX = 1000

		@JvmStatic
		private fun performClick(header: AbsenceHeader, view: View) {
			header.clickListener?.onClick(view)
		}

		@JvmStatic
		private fun animateBars(header: AbsenceHeader, p1: Float, p2: Float) {
			// Each bar animates from its current progress, so a repeated update continues from
			// where the bar is now and does not restart from zero.
			val a1 = ObjectAnimator.ofInt(header.progressBar, "progress",
				header.progressBar.progress, p1.toInt())
			a1.interpolator = DecelerateInterpolator(1.25f)
			a1.duration = 600
			a1.start()

			val a2 = ObjectAnimator.ofInt(header.delaysProgressBar, "progress",
				header.delaysProgressBar.progress, p2.toInt())
			a2.interpolator = DecelerateInterpolator(1.25f)
			a2.duration = 600
			a2.start()
		}

		@JvmStatic
		private fun postOnMainLooper(header: AbsenceHeader, runnable: Runnable) {
			try {
				Thread.sleep(300)
			} catch (ignored: InterruptedException) {
			}
			val mainHandler = Handler(header.context.mainLooper)
			mainHandler.post(runnable)
		}
	}
}
