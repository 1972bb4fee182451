/*
 * Shows the user's planners in a list and lets them create, rename, select or delete one through
 * dialogs. onCreate builds the layout, the list adapter, the scroll-based background colour and
 * the window-inset handling, then starts observeViewModels. While the screen is started, each
 * change in the view model's UI state or the signed-in user is combined and handed to
 * collectState, which pushes the planner list into the adapter. A tap on a planner opens an
 * options dialog whose buttons lead to the rename, delete or select paths. Those paths run suspend
 * calls on the view model or planner repository in lifecycleScope, and showError opens a dialog
 * when a call reports failure.
 */
package zalbevik.android.gradehelper.settings

import android.os.Bundle
import android.text.InputType
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.calendar.PlannerListAdapter
import clicks.DialogHelper
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.callbacks.onShow
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.google.android.material.elevation.SurfaceColors
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.auth.FirebaseUser
import zalbevik.android.gradehelper.ActionHost
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.realm.Planner
import zalbevik.android.gradehelper.utilities.MyApplication
import zalbevik.android.gradehelper.utilities.ThemeUtils
import app.ui.binding.ActivityPlannersBinding
import app.ui.extensions.animateBackgroundColor
import app.ui.extensions.setBottomMargin
import app.ui.extensions.setNavigationBarStyle
import app.ui.extensions.setPaddingBottom
import app.ui.extensions.setPaddingLeft
import app.ui.extensions.setPaddingRight
import app.ui.extensions.setTopMargin
import java.time.LocalDateTime
import java.util.UUID
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import app.attendance.AuthRepository
import app.livedata.combine.StatusBarUtils
import app.planner.data.RealmManager
import app.planner.data.listUserDirectories
import app.planner.PlannerTermViewModelFactory
import app.planner.PlannerViewModel2
import app.planner.PlannerViewUiState
import app.functions.CountCallback

class PlannersActivity : ActionHost() {

    /**
     * Set in onCreate from the application object. Its userFlow is one of the two inputs to
     * observeViewModels, so it must be assigned before that method runs.
     */
    private lateinit var authRepo: AuthRepository
    private lateinit var dataRepo: RealmManager
    /**
     * Created lazily on first access, using a factory that receives the application's planner and
     * term repositories. The cast fails with ClassCastException unless the application object is a
     * MyApplication.
     */
    private val viewModel: PlannerViewModel2 by viewModels {
        PlannerTermViewModelFactory(
            application,
            (application as MyApplication).plannerRepository,
            (application as MyApplication).termRepository
        )
    }

    private lateinit var binding: ActivityPlannersBinding
    /**
     * Assigned in onCreate before observeViewModels starts, because collectState writes to it on
     * every emission.
     */
    private lateinit var listAdapter: PlannerListAdapter
    /**
     * Holds the last isRealmSyncing value. A null value counts as false.
     */
    private var isSynced = false

    /**
     * repeatOnLifecycle starts the collection each time the activity reaches STARTED and cancels
     * it when the activity stops. combine emits nothing until both flows have produced a value,
     * then emits again whenever either one changes. The transform returns Unit, so the empty
     * collect() only keeps the flow running.
     */
    private fun observeViewModels() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                combine(
                    viewModel.uiState(),
                    authRepo.userFlow
                ) { uiState, user ->
                    collectState(uiState, user)
                }.collect()
            }
        }
    }

    /**
     * A null planner list becomes an empty list, so the adapter always gets a list. The selected
     * id is passed through unchanged.
     */
    private fun collectState(uiState: PlannerViewUiState, user: FirebaseUser?) {
        isSynced = uiState.isRealmSyncing ?: false

        listAdapter.submitPlanners(
            uiState.planners ?: emptyList(),
            isSynced,
            uiState.selectedPlannerId
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        ThemeUtils.applyTheme(this)
        authRepo = (application as MyApplication).authRepository
        dataRepo = (application as MyApplication).realmManager

        binding = ActivityPlannersBinding.inflate(layoutInflater)
        val v: View = binding.root

        setContentView(v)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        binding.fab.setOnClickListener { showCreateDialog() }

        val adapter = PlannerListAdapter()
        // The adapter passes the clicked id as Any, and the cast requires it to be a String.
        // Otherwise the click throws.
        adapter.onPlannerClick = CountCallback { plannerId -> showPlannerOptions(plannerId as String) }
        adapter.onEditClick = CountCallback { }
        adapter.onDeleteClick = CountCallback { }
        adapter.onSelectClick = CountCallback { }
        adapter.onLongClick = CountCallback { }
        listAdapter = adapter
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(this)

        StatusBarUtils.makeStatusBarTransparent(this)
        setNavigationBarStyle(true, getSurfaceColor0())

        // Only vertical movement changes the colour. At offset 0 the background is SURFACE_0, and
        // at any other offset it is SURFACE_2. For example, scrolling 12px down from the top gives
        // offset 12 and switches to SURFACE_2, and scrolling back to 0 restores SURFACE_0.
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                if (dy != 0) {
                    val scrollOffset = recyclerView.computeVerticalScrollOffset()

                    v.animateBackgroundColor(
                        if (scrollOffset == 0) getSurfaceColor0() else getSurfaceColor2()
                    )
                }
            }
        })

        // Starts in the colour that matches an unscrolled list.
        v.setBackgroundColor(getSurfaceColor0())
        binding.recyclerView.setBackgroundColor(getSurfaceColor0())

        // The layout's own paddings and FAB margin are captured once, before any insets arrive.
        // Each inset pass then adds to these fixed values rather than to a value already padded.
        // With a bottom padding of 16 and a navigation bar of 48, every pass sets 64 instead of
        // growing to 112 and beyond.
        val recycleViewPaddingLeft = binding.recyclerView.paddingLeft
        val recycleViewPaddingRight = binding.recyclerView.paddingRight
        val recycleViewPaddingBottom = binding.recyclerView.paddingBottom
        // Falls back to 0 when the FAB's layout params carry no margins.
        val fabMarginBottom = (
            if (binding.fab.layoutParams is ViewGroup.MarginLayoutParams)
                binding.fab.layoutParams as ViewGroup.MarginLayoutParams
            else
                null)?.bottomMargin ?: 0

        // Returns the insets unconsumed, so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, windowInsets ->
            val insets = windowInsets.getInsets(
                WindowInsetsCompat.Type.systemBars()
            )

            // Display-cutout insets only widen the list's left and right padding. The system-bar
            // insets set the top margin, the bottom margin and the bottom padding.
            val cutoutInsets = windowInsets.getInsets(
                WindowInsetsCompat.Type.displayCutout()
            )

            // Keep the toolbar, FAB and list content clear of the system bars
            (binding.toolbar.layoutParams as? ConstraintLayout.LayoutParams)?.let {
                it.setTopMargin(insets.top)
            }

            (binding.fab.layoutParams as? ConstraintLayout.LayoutParams)?.let {
                it.setBottomMargin(fabMarginBottom + insets.bottom)
            }

            binding.recyclerView.apply {
                setPaddingLeft(recycleViewPaddingLeft + cutoutInsets.left)
                setPaddingRight(recycleViewPaddingRight + cutoutInsets.right)
                setPaddingBottom(recycleViewPaddingBottom + insets.bottom)
            }

            windowInsets
        }

        observeViewModels()
    }

    /**
     * Each button dismisses the options dialog before starting its action, so only one dialog is
     * on screen at a time.
     */
    private fun showPlannerOptions(plannerId: String) {
        val d = MaterialDialog(this)
        d.customView(R.layout.dialog_database_manager, scrollable = false)
        d.cornerRadius(res = R.dimen.bottom_sheet_corner_radius)

        val v = d.getCustomView()

        v.findViewById<View>(R.id.btn_select).setOnClickListener {
            d.dismiss()
            setActivePlanner(plannerId)
        }
        v.findViewById<View>(R.id.btn_rename).setOnClickListener {
            d.dismiss()
            showRenameDialog(plannerId)
        }
        v.findViewById<View>(R.id.btn_delete).setOnClickListener {
            d.dismiss()
            showDeleteDialog(plannerId)
        }

        d.show()
    }

    private fun showRenameDialog(plannerId: String) {
        val d = MaterialDialog(this)
        d.customView(R.layout.dialog_edittext, scrollable = true)
        d.cornerRadius(res = R.dimen.bottom_sheet_corner_radius)
        d.title(R.string.general_rename_diary)
        d.negativeButton(R.string.label_cancel)
        // A blank or whitespace-only name opens the invalid-input error and sends nothing to the
        // view model. renamePlanner reports failure as false, which opens the generic error
        // dialog.
        d.positiveButton(R.string.label_rename) { dialog ->
            val plannerName = dialog.findViewById<TextInputEditText>(R.id.et_input).text.toString()
            if (plannerName.isBlank()) {
                showError(R.string.database_manager_invalid_input)
            } else {
                lifecycleScope.launch {
                    val success = viewModel.renamePlanner(plannerId, plannerName)
                    if (!success) showError(R.string.message_error)
                }
            }
        }

        val v = d.getCustomView()
        val textField = v.findViewById<TextInputLayout>(R.id.textField)
        textField.setHint(R.string.label_planner)

        val input = v.findViewById<TextInputEditText>(R.id.et_input)
        input.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES

        // The current name loads asynchronously and may appear after the dialog is already
        // visible. If no planner is found, the field is left empty.
        lifecycleScope.launch {
            input.setText(viewModel.getPlanner(plannerId)?.name ?: "")
        }

        // Focus is requested on show, once the custom view is attached.
        d.onShow {
            it.getCustomView().findViewById<TextInputEditText>(R.id.et_input).requestFocus()
        }
        d.show()
    }

    /**
     * Writes the selection straight to the application's planner repository instead of going
     * through the view model.
     */
    private fun setActivePlanner(plannerId: String) {
        lifecycleScope.launch {
            (this@PlannersActivity.application as MyApplication)
                .plannerRepository.setSelectedPlannerId(plannerId)
        }
    }

    private fun showCreateDialog() {
        val d = MaterialDialog(this)
        d.customView(R.layout.dialog_edittext, scrollable = true)
        d.cornerRadius(res = R.dimen.bottom_sheet_corner_radius)
        d.title(R.string.general_create_diary)
        d.negativeButton(R.string.label_cancel)
        // Uses the same blank-name check as the rename dialog. Only a non-blank name reaches
        // onCreateConfirmed.
        d.positiveButton(R.string.label_create) { dialog ->
            val plannerName = dialog.findViewById<TextInputEditText>(R.id.et_input).text.toString()
            if (plannerName.isBlank()) {
                showError(R.string.database_manager_invalid_input)
            } else {
                onCreateConfirmed(plannerName)
            }
        }

        val v = d.getCustomView()
        val textField = v.findViewById<TextInputLayout>(R.id.textField)
        textField.setHint(R.string.label_planner)

        val input = v.findViewById<EditText>(R.id.et_input)
        input.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES

        d.onShow {
            it.getCustomView().findViewById<TextInputEditText>(R.id.et_input).requestFocus()
        }
        d.show()
    }

    /**
     * Each new planner gets a random UUID string as its id, the entered name and the current local
     * date-time. The planner is handed to createDefaultTerms, and a false result shows the generic
     * error.
     */
    private fun onCreateConfirmed(plannerName: String) {
        lifecycleScope.launch {
            val newPlanner = Planner(
                UUID.randomUUID().toString(),
                plannerName,
                LocalDateTime.now()
            )

            val success = viewModel.createDefaultTerms(newPlanner)
            if (!success) showError(R.string.message_error)
        }
    }

    /**
     * Runs deletePlanner for this id when the user confirms with the delete button.
     */
    private fun showDeleteDialog(plannerId: String) {
        DialogHelper.buildDialog(
            this,
            R.drawable.ic_delete_outline,
            R.string.homework_delete_dialog_title,
            R.string.database_manager_delete_dialog_content,
            R.string.label_delete,
            { deletePlanner(plannerId) },
            R.string.label_cancel,
            null,
            null,
            null,
            false,
            true
        ).show()
    }

    /**
     * Deleting goes through archivePlanner. A false result opens the generic error dialog.
     */
    private fun deletePlanner(plannerId: String) {
        lifecycleScope.launch {
            val success = viewModel.archivePlanner(plannerId)
            if (!success) showError(R.string.message_error)
        }
    }

    /**
     * Material elevation surface tones. SURFACE_0 is used at rest and SURFACE_2 while the list is
     * scrolled away from the top.
     */
    private fun getSurfaceColor2(): Int = SurfaceColors.SURFACE_2.getColor(this)
    private fun getSurfaceColor0(): Int = SurfaceColors.SURFACE_0.getColor(this)

    /**
     * Opens an error dialog with the given message and a single close button.
     */
    private fun showError(@StringRes msgId: Int) {
        val d = MaterialDialog(this)
        d.cornerRadius(res = R.dimen.bottom_sheet_corner_radius)
        d.title(R.string.database_manager_dialog_title_error)
        d.message(msgId)
        d.positiveButton(R.string.label_close)
        d.show()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The toolbar's up arrow finishes this activity.
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Recomputed on every start. The migration card's dismissed flag is true whenever
     * listUserDirectories returns at least one entry.
     */
    override fun onStart() {
        super.onStart()
        viewModel.isMigrationCardDismissedState.value =
            !listUserDirectories(this).isEmpty()
    }
}
