/*
 * Places a CommitHostFragment for the intent's entity type and talks to it only through fragment
 * results. The form reports its scroll position, asks to hide or show the save button, passes on
 * back presses, confirms a dismissal or asks for the billing sheet; the activity sends it
 * "action_key" to save and "action_flow_start_dismiss_user_confirmation" to ask before closing.
 * The listener objects registered in onCreate forward to the companion's static methods, which
 * reach into this activity's private fields.
 */
package zalbevik.android.gradehelper

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.RelativeLayout
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.commit
import androidx.lifecycle.lifecycleScope
import app.commit.CommitClickListener
import app.commit.CommitDataForwarder
import app.commit.CommitEventForwarder
import app.commit.CommitExtrasForwarder
import app.commit.CommitHostFragment
import app.commit.CommitInsetsListener
import app.commit.CommitLayoutForwarder
import app.commit.CommitMessageForwarder
import app.commit.CommitStatusForwarder
import app.daytime.PurchaseRequiredDialog
import com.google.android.material.elevation.SurfaceColors
import kotlinx.coroutines.launch
import zalbevik.android.gradehelper.utilities.MyApplication

/**
 * Full-screen host of [CommitHostFragment] for the entity types that open no dialog on a phone
 * (app/ui/dialog/AdaptiveDialog.kt); it answers the same fragment results as the dialogs.
 */
class CommitActivity : ActionHost() {

    /**
     * Stays -1 when the intent has no type; that value is not in the confirm list, so closing then
     * finishes at once.
     */
    private var entityType = -1
    private var backgroundColor = 0
    private var surfaceColor = 0
    private lateinit var commitButton: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_commit)
        // Read before the fragment is added and the toolbar is set up, since both depend on it.
        entityType = intent.getIntExtra("entity_type", -1)
        val container = findViewById<RelativeLayout>(R.id.commit_container)
        ViewCompat.setOnApplyWindowInsetsListener(container, CommitInsetsListener(this))

        // Only on first creation; after a recreation the fragment manager restores the form, and
        // adding it again would put a second copy in the container.
        if (savedInstanceState == null) {
            supportFragmentManager.commit {
                setReorderingAllowed(true)
                // The form receives all of the intent's extras, or an empty bundle when there are
                // none.
                add(
                    R.id.commit_host,
                    CommitHostFragment::class.java,
                    bundleOf("arg_entity_type" to entityType, "arg_entity_extras" to (intent.extras ?: Bundle()))
                )
            }
        }

        // Kept in fields because onLayoutResult switches between the two as the form scrolls.
        backgroundColor = SurfaceColors.SURFACE_0.getColor(this)
        surfaceColor = SurfaceColors.SURFACE_2.getColor(this)
        container.setBackgroundColor(backgroundColor)

        findViewById<Toolbar>(R.id.commit_toolbar).apply {
            title = ""
            // Types 3 and 8 show a back arrow, every other type a close icon.
            setNavigationIcon(if (entityType == 3 || entityType == 8) R.drawable.ic_toolbar_back else R.drawable.ic_close_toolbar)
            setNavigationOnClickListener { requestDismiss() }
        }

        commitButton = findViewById(R.id.commit_button)
        commitButton.background = backgroundFor(this)
        // An intent carrying "entity_id" edits an existing item; without it the button creates
        // one.
        commitButton.setOnClickListener(CommitClickListener(this, intent.hasExtra("entity_id")))

        // The system back action and the toolbar icon both go through requestDismiss, so the
        // listed types can ask their form first.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = requestDismiss()
        })

        // With this activity as lifecycle owner, results are delivered only while it is at least
        // started, and the listeners are removed when it is destroyed.
        supportFragmentManager.setFragmentResultListener("scroll_y_key", this, CommitLayoutForwarder(container, this))
        supportFragmentManager.setFragmentResultListener("CommitActivity:ACTION_BACK_BUTTON_PRESSED", this, CommitEventForwarder(this))
        supportFragmentManager.setFragmentResultListener("action_flow_positive_dismiss_user_confirmation", this, CommitExtrasForwarder(this))
        supportFragmentManager.setFragmentResultListener("hide_commit_button_key", this, CommitDataForwarder(this))
        supportFragmentManager.setFragmentResultListener("show_commit_button_key", this, CommitStatusForwarder(this))
        supportFragmentManager.setFragmentResultListener("show_billing_dialog_key", this, CommitMessageForwarder(this))
    }

    /** Types 4, 5, 6, 3 and 8 ask their form to confirm first, as the dialogs do. */
    private fun requestDismiss() {
        // For these types the form decides; a positive answer comes back on the confirm key and
        // onExtrasResult finishes. Other types close at once.
        if (entityType in listOf(4, 5, 6, 3, 8)) {
            supportFragmentManager.setFragmentResult("action_flow_start_dismiss_user_confirmation", bundleOf())
        } else {
            finish()
        }
    }

    /** Asks the shown form to save (action 1 updates, 0 creates); the form closes the activity. */
    private fun commit(isUpdate: Boolean) = lifecycleScope.launch {
        // Without a selected planner, the purchase dialog is shown instead and the form is never
        // asked to save.
        val repository = (application as MyApplication).plannerRepository
        if (repository.getPlannerById(repository.getSelectedPlannerId()) == null) {
            PurchaseRequiredDialog(this@CommitActivity).show()
            return@launch
        }
        supportFragmentManager.setFragmentResult("action_key", bundleOf("action" to if (isUpdate) 1 else 0))
    }

    companion object {
        /** Rounded background of the commit buttons, in the theme's primary color. */
        @JvmStatic
        fun backgroundFor(context: Context): Drawable {
            val value = TypedValue()
            context.theme.resolveAttribute(androidx.appcompat.R.attr.colorPrimary, value, true)
            return GradientDrawable().apply {
                // 100dp in pixels (275px at density 2.75), more than half of a usual button's
                // height, so the ends are fully round.
                cornerRadius = 100 * context.resources.displayMetrics.density
                setColor(value.data)
            }
        }

        @JvmStatic
        fun onCommitClick(activity: CommitActivity, isUpdate: Boolean, view: View) {
            activity.commit(isUpdate)
        }

        @JvmStatic
        fun configureInsets(activity: CommitActivity, view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
            // The IME is included, so the bottom padding grows with the keyboard and the content
            // stays above it; CONSUMED keeps child views from applying the same insets again.
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.ime())
            view.setPadding(bars.left, bars.top, bars.right, bars.bottom)
            return WindowInsetsCompat.CONSUMED
        }

        /** The content scrolled away from the top shows the surface color, as in the tablet dialog. */
        @JvmStatic
        fun onLayoutResult(container: RelativeLayout, activity: CommitActivity, requestKey: String, bundle: Bundle) {
            // A missing "y" reads as 0, so only a reported non-zero scroll gives the surface
            // colour.
            container.setBackgroundColor(if (bundle.getInt("y", 0) == 0) activity.backgroundColor else activity.surfaceColor)
        }

        /**
         * The form's own back request takes the same confirm path as the toolbar and back gesture.
         */
        @JvmStatic
        fun onEventResult(activity: CommitActivity, requestKey: String, bundle: Bundle) = activity.requestDismiss()

        /**
         * The form has confirmed the dismissal, so the activity closes without asking again.
         */
        @JvmStatic
        fun onExtrasResult(activity: CommitActivity, requestKey: String, bundle: Bundle) = activity.finish()

        @JvmStatic
        fun onDataResult(activity: CommitActivity, requestKey: String, bundle: Bundle) {
            // GONE rather than INVISIBLE, so the button also gives up its space in the layout.
            activity.commitButton.visibility = View.GONE
        }

        @JvmStatic
        fun onStatusResult(activity: CommitActivity, requestKey: String, bundle: Bundle) {
            activity.commitButton.visibility = View.VISIBLE
        }

        @JvmStatic
        fun onMessageResult(activity: CommitActivity, requestKey: String, bundle: Bundle) = activity.showInfoSheet()
    }
}
