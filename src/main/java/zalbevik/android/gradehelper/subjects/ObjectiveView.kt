/*
 * Shows a subject's average and target grade side by side, with a progress bar that fills as the
 * average approaches the target. setAverage and setObjective store the raw values, turn each into
 * a grade label through the app's grade helper, and redraw the bar through updateProgress. The set
 * button opens a bottom-sheet dialog whose input type follows the grade type and whose confirm
 * action goes to the callback from setOnPositiveCallback. Tapping the content opens an info dialog
 * that passes the stored objective and the grades from setContents to GradeCalculator.
 */
package zalbevik.android.gradehelper.subjects

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.LayerDrawable
import android.os.Handler
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.afollestad.materialdialogs.LayoutMode
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.bottomsheets.BottomSheet
import com.afollestad.materialdialogs.callbacks.onShow
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textfield.TextInputEditText
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.utilities.GradeCalculator
import zalbevik.android.gradehelper.utilities.MyApplication
import zalbevik.android.gradehelper.utilities.gradehelper.GradeScale.GradeType
import kotlin.math.min
import app.planner.data.Grade

class ObjectiveView : FrameLayout {
    private lateinit var card: MaterialCardView

    private lateinit var tvYourObjective: TextView
    private lateinit var tvYourAverage: TextView
    private lateinit var pbObjective: ProgressBar

    /**
     * Both stay null until their setters run; while either is null the bar shows 0.
     */
    private var objective: Float? = null
    private var average: Float? = null

    /**
     * Invoked only by the objective dialog's positive button; with none set, that button does
     * nothing.
     */
    private var onPositiveCallback: ((MaterialDialog) -> Unit)? = null
    /**
     * Read only by the info dialog, so setContents must be called before it opens for its message
     * to reflect current grades.
     */
    private var contents: List<Grade> = ArrayList()

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews()
    }

    fun setOnPositiveCallback(callback: (MaterialDialog) -> Unit) { this.onPositiveCallback = callback }

    fun setContents(contents: List<Grade>) {
        this.contents = contents
    }

    private fun initViews() {
        View.inflate(context, R.layout.layout_subject_objective, this)
        pbObjective = findViewById(R.id.progressBar)
        tvYourAverage = findViewById(R.id.tvYourAverage)
        tvYourObjective = findViewById(R.id.tvYourObjective)
        card = findViewById(R.id.card)

        findViewById<View>(R.id.btSet).setOnClickListener { showObjectiveDialog() }
        findViewById<View>(R.id.vContent).setOnClickListener { showInfoDialog() }

        pbObjective.apply {
            // The bar works in thousandths, so updateProgress scales the 0 to 1 ratio by 1000.
            max = 1000
        }
    }

    private fun showObjectiveDialog() {
        val dialog = MaterialDialog(context, BottomSheet(LayoutMode.WRAP_CONTENT))

        dialog.customView(R.layout.objective_dialog, null, true)

        dialog.cornerRadius(null, R.dimen.bottom_sheet_corner_radius)
        // With auto dismiss off, the positive button leaves the sheet open and the callback
        // receives it to read the input and close it itself; cancel therefore has to dismiss
        // explicitly.
        dialog.noAutoDismiss()

        dialog.title(R.string.avg_activity_dialog_set_objective)
        dialog.positiveButton(R.string.label_set) { onPositiveCallback?.invoke(it) }
        dialog.negativeButton(R.string.label_cancel) { it.dismiss() }

        val v = dialog.getCustomView()
        val et = v.findViewById<EditText>(R.id.tvObjective)
        // A null grade helper leaves the input type the layout defines.
        when (MyApplication.getOrCreateGradeHelper(context)?.gradeType) {
            GradeType.NUMERIC -> et.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
            GradeType.TEXT -> et.inputType = InputType.TYPE_CLASS_TEXT
            GradeType.TEXT_ALL_CAPS -> {
                et.inputType = InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS or InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
                et.filters = arrayOf(InputFilter.AllCaps())
            }
            null -> { }
        }

        // Focuses the field once the sheet is visible.
        dialog.onShow { v.findViewById<TextInputEditText>(R.id.tvObjective).requestFocus() }
        dialog.show()
    }

    private fun showInfoDialog() {
        val dialog = MaterialDialog(context, BottomSheet(LayoutMode.WRAP_CONTENT))

        dialog.customView(R.layout.dialog_objective_info, null, false)

        dialog.cornerRadius(null, R.dimen.bottom_sheet_corner_radius)

        val v = dialog.getCustomView()
        val tvContent = v.findViewById<TextView>(R.id.tvContent)
        val etTotal = v.findViewById<EditText>(R.id.etCount)
        val etScore = v.findViewById<EditText>(R.id.etWeight)
        val btToggle = v.findViewById<Button>(R.id.btToggle)
        val btClose = v.findViewById<Button>(R.id.btClose)
        val vOptions = v.findViewById<View>(R.id.vOptions)

        // The watcher is attached only further down, so this default does not trigger a recompute
        // by itself.
        etScore.setText("100")
        vOptions.visibility = View.GONE
        // Options were just hidden, so this always yields the options label; the click handler
        // below flips visibility and label together.
        btToggle.text = (if (vOptions.visibility == View.VISIBLE) resources.getString(R.string.label_hide) else resources.getString(R.string.label_options))

        btClose.setOnClickListener { dialog.dismiss() }
        btToggle.setOnClickListener {
            vOptions.visibility = if (vOptions.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            btToggle.text = (if (vOptions.visibility == View.VISIBLE) resources.getString(R.string.label_hide) else resources.getString(R.string.label_options))
        }

        // Recomputes the preview text from the entered count and weight
        val runnable = Runnable {
            // A field left empty or not an integer stays null: the weight then falls back to 100
            // and the count is passed on as null.
            var count: Int? = null
            var weight: Int? = null
            try {
                count = etTotal.text.toString().toInt()
            } catch (ex: Exception) { }
            try {
                weight = etScore.text.toString().toInt()
            } catch (ex: Exception) { }
            // With no objective set the preview is never written and keeps the layout's text.
            objective?.let { obj ->
                tvContent.text = GradeCalculator.getObjectiveMessage(context, contents, obj.toDouble(), weight?.toDouble() ?: 100.0, count)
            }
        }
        val watcher = TextChangeRunner(runnable)

        etTotal.addTextChangedListener(watcher)
        etScore.addTextChangedListener(watcher)

        // Fills the preview once on open, since the watchers fire only after an edit.
        dialog.onShow { runnable.run() }
        dialog.show()
    }

    private fun updateProgress(runAnimation: Boolean) {
        // Example: average 7.5 against objective 10 gives min(0.75, 1) × 1000 = 750; an average of
        // 12 against 10 caps at 1000.
        val value = objective?.let { obj -> average?.let { avg -> min(avg/obj, 1f)*1000 } }

        if(runAnimation) {
            val animation = Runnable {
                // Animates from the bar's current progress, so repeated calls glide from the last
                // value rather than from zero.
                val animator = ObjectAnimator.ofInt(pbObjective, "progress", pbObjective.progress, value?.toInt() ?: 0)
                animator.interpolator = DecelerateInterpolator(1.25f)
                animator.duration = 600
                animator.start()
            }
            // Waits briefly, then animates on the main thread
            val rThread = Thread {
                try {
                    Thread.sleep(300)
                } catch (ex: InterruptedException) { }
                Handler(context.mainLooper).post(animation)
            }
            rThread.start()
        }else{
            pbObjective.progress = value?.toInt() ?: 0
        }
    }

    fun setAverage(avg: Float, runAnimation: Boolean) {
        average = avg
        val gradeHelper = MyApplication.getOrCreateGradeHelper(context)
        // A zero or negative average, a missing helper or an exception from the conversion all
        // show "-"; the raw value is still stored and drives the bar.
        val grade = if (avg > 0f && gradeHelper != null) {
            try {
                gradeHelper.getGradeFromPercentage(avg)
            } catch (ex: Exception) {
                null
            }
        } else null
        tvYourAverage.text = grade ?: "-"
        updateProgress(runAnimation)
    }

    fun setObjective(obj: Float?, runAnimation: Boolean) {
        objective = obj
        val gradeHelper = MyApplication.getOrCreateGradeHelper(context)
        // Works like setAverage, but also accepts null, which shows "-" and leaves the bar at 0.
        val grade = if (obj != null && obj > 0f && gradeHelper != null) {
            try {
                gradeHelper.getGradeFromPercentage(obj)
            } catch (ex: Exception) {
                null
            }
        } else null
        tvYourObjective.text = grade ?: "-"
        updateProgress(runAnimation)
    }

    fun setCardBackgroundColor(color: Int) = card.setCardBackgroundColor(color)

    /**
     * Tints only the progress layer; if the drawable is not a LayerDrawable or lacks that layer,
     * the call does nothing.
     */
    fun setColor(color: Int){
        (pbObjective.progressDrawable as? LayerDrawable)?.findDrawableByLayerId(android.R.id.progress)?.setColorFilter(color, PorterDuff.Mode.SRC_IN)
    }

    fun setColor(color: String){
        // A string Color.parseColor cannot read is ignored and the previous tint stays.
        try{
            this.setColor(Color.parseColor(color))
        }catch (ex: Exception){ }
    }
}
