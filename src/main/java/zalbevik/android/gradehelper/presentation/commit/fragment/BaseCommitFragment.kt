/*
 * Shared base fragment for the screens that edit a homework, exam or reminder item. onCreate
 * builds locale-based formatters plus the step and attachment adapters. onViewCreated streams
 * image attachments into the list and registers fragment-result listeners on the activity's
 * fragment manager, turning sheet and dialog results into baseViewModel calls. Subclasses supply
 * baseViewModel, focusView, recyclerView and runActionStep, so every result lands on the concrete
 * screen's view model. plannerViewModel and productStatusViewModel are activity-scoped and shared
 * with other fragments of the same activity. The premium status feeds both the step-check gate and
 * baseViewModel.setPremium.
 */
package zalbevik.android.gradehelper.presentation.commit.fragment

import android.animation.ValueAnimator
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView
import app.presentation.metadata.MetadataViewModelFactory
import app.presentation.metadata.PlannerViewModel
import clicks.DialogHelper
import app.planner.data.DateTimeConverter
import zalbevik.android.gradehelper.ActionHost
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.metadata.MetadataAdapter
import zalbevik.android.gradehelper.metadata.MetadataFiles
import zalbevik.android.gradehelper.realm.Metadata
import zalbevik.android.gradehelper.realm.EventRemindAt
import zalbevik.android.gradehelper.utilities.MyApplication
import app.ui.extensions.DimenUtils
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.UUID
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.planner.BaseViewModel
import app.planner.BillingViewModelFactory
import app.planner.ProductStatusViewModel
import share.ShareHelper
import app.categorypicker.AddSubtaskBottomSheetFragment
import app.categorypicker.DashboardFragment
import app.categorypicker.NoteBottomSheetFragment
import app.categorypicker.ReminderDateTimePickerDialogFragment
import app.steps.ui.StepsAdapter
import app.livedata.combine.DateFormatters
import app.livedata.combine.ThemeAttributes.resolveThemeAttribute

/**
 * Implements MetadataAdapter.Listener so that imageMetadataAdapter, which is given this fragment
 * at construction, reports attachment clicks back here.
 */
abstract class BaseCommitFragment : BaseFragment(), MetadataAdapter.Listener {
    /**
     * All five lateinit fields are assigned in onCreate, so reading any of them before that throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var stepsAdapter: StepsAdapter
    protected lateinit var imageMetadataAdapter: MetadataAdapter
    protected lateinit var dateFormat: DateTimeFormatter
    protected lateinit var dateNoYearFormat: DateTimeFormatter
    protected lateinit var timeFormat: DateTimeFormatter

    /**
     * The factory lambda runs only on first access and calls requireActivity, so this must not be
     * touched before the fragment is attached.
     */
    private val productStatusViewModel: ProductStatusViewModel by activityViewModels {
        createBillingViewModelFactory()
    }

    /**
     * Activity-scoped, so the attachment list and removals are shared with any other fragment of
     * the same activity using this view model.
     */
    val plannerViewModel: PlannerViewModel by activityViewModels {
        createMetadataViewModelFactory()
    }

    /**
     * Kept so a new height change can cancel an animation that is still running instead of letting
     * two animators fight over the same layout params.
     */
    private var heightAnimator: ValueAnimator? = null

    protected abstract val baseViewModel: BaseViewModel
    /**
     * focusView receives focus when the keyboard is hidden and supplies the window token; a null
     * recyclerView skips the attachment height animation.
     */
    protected abstract val focusView: View?
    protected abstract val recyclerView: RecyclerView?

    protected abstract suspend fun runActionStep(eventId: Int, closeActivity: Boolean)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Uses the application's chosen locale rather than the system default, so all three
        // formatters follow the in-app language.
        val locale = MyApplication.getLocale(requireContext())
        dateFormat = DateFormatters.buildDateWithYearFormatter(locale)
        dateNoYearFormat = DateFormatters.buildDateFormatter(locale)
        timeFormat = DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)
            .withLocale(locale)

        stepsAdapter = StepsAdapter(requireActivity()).apply {
            // Returning false blocks the check action; non-premium users get the info sheet
            // instead.
            checkEnabled = {
                // Steps need the premium state; otherwise offer it
                if (productStatusViewModel.getInAppStatus().value) {
                    true
                } else {
                    openBottomSheet()
                    false
                }
            }
            onCheckClick = {
                openStepAddBottomSheet()
            }
            onStepClick = { stepId: String ->
                openStepEditBottomSheet(stepId)
            }
            onStepDelete = { stepId: String ->
                deleteStep(stepId)
            }
            onStepDone = { stepId, dateTime ->
                onStepTimeSelected(stepId, dateTime)
            }
        }

        // This fragment is passed as the listener, so clicks reach onItemClick and onItemLongClick
        // below.
        imageMetadataAdapter = MetadataAdapter(
            requireContext(),
            false,
            this@BaseCommitFragment
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // repeatOnLifecycle cancels collection below STARTED and restarts it on return, so the
        // latest document list is resubmitted after each restart.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                plannerViewModel.observeDocuments().collect { documents ->
                    val imageMetadataList = documents.filter { it.type == Metadata.MetadataType.IMAGE }
                    imageMetadataAdapter.submitMetadata(imageMetadataList)

                    // Collapses to 0 when there are no images and grows to 120dp otherwise, so the
                    // strip takes no space while empty.
                    recyclerView?.let { animateHeight(it, if (imageMetadataList.isEmpty()) 0 else 120) }
                }
            }
        }

        // Listeners are tied to viewLifecycleOwner, so they are dropped when the view is destroyed
        // and re-registered on the next onViewCreated.
        activity?.supportFragmentManager?.setFragmentResultListener(
            "AddSubtaskBottomSheetFragment_result",
            viewLifecycleOwner
        ) { _, data ->
            val title = data.getString("title")
            // Blank titles are ignored; a non-blank id saves under that existing id, otherwise a
            // fresh random UUID creates a new step.
            if (!title.isNullOrBlank()) {
                val id = data.getString("id")
                if (!id.isNullOrBlank()) {
                    baseViewModel.saveStep(id, title)
                } else {
                    baseViewModel.saveStep(UUID.randomUUID().toString(), title)
                }
            }
        }

        activity?.supportFragmentManager?.setFragmentResultListener(
            "action_key",
            viewLifecycleOwner
        ) { _, bundle ->
            val closeActivity = bundle.getBoolean("close_activity", true)
            // Bundle.getInt returns 0 for a missing key, so a result without "action" is handled
            // as action 0; values other than 0 and 1 are ignored.
            when (val action = bundle.getInt("action")) {
                0, 1 -> {
                    hideKeyboard()
                    // runActionStep suspends, so it runs in lifecycleScope; the keyboard is hidden
                    // first so it is gone before the step proceeds.
                    lifecycleScope.launch {
                        runActionStep(action, closeActivity)
                    }
                }
                else -> {
                    // Do nothing
                }
            }
        }

        activity?.supportFragmentManager?.setFragmentResultListener(
            "ReminderDateTimePickerDialog_result",
            viewLifecycleOwner
        ) { _, data ->
            val dateTime = DateTimeConverter.parseDateTime(
                data.getString("date_time")
            )
            // A null parse result is dropped without changing reminders.
            if (dateTime != null) {
                // Replaces the reminders with a single entry split into date and time.
                baseViewModel.setReminders(listOf(EventRemindAt(dateTime.toLocalDate(), dateTime.toLocalTime())))
            }
        }

        // These four listeners ignore the bundle; receiving the result key alone triggers the
        // action.
        activity?.supportFragmentManager?.setFragmentResultListener(
            "EventCommitBottomSheetDialogFragment_delete",
            viewLifecycleOwner
        ) { _, _ -> confirmDelete() }
        activity?.supportFragmentManager?.setFragmentResultListener(
            "EventCommitBottomSheetDialogFragment_share",
            viewLifecycleOwner
        ) { _, _ -> shareEvent() }
        activity?.supportFragmentManager?.setFragmentResultListener(
            "EventCommitBottomSheetDialogFragmentarchive",
            viewLifecycleOwner
        ) { _, _ -> archive() }
        activity?.supportFragmentManager?.setFragmentResultListener(
            "action_flow_start_dismiss_user_confirmation",
            viewLifecycleOwner
        ) { _, _ -> confirmDiscardChanges() }
        activity?.supportFragmentManager?.setFragmentResultListener(
            "NoteBottomSheetDialogFragment:ACTION_NOTE_SUBMITTED",
            viewLifecycleOwner
        ) { _, data ->
            val noteText = data.getString("NoteBottomSheetDialogFragment:RESULT_KEY_NOTE")
            // Only a missing note is ignored; an empty string is still saved and clears the note.
            if (noteText != null) {
                baseViewModel.setNote(noteText)
            }
        }

        // Starts forwarding premium status to baseViewModel while the view is started.
        observeArchivedState()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, including returning from another screen, so the view model reloads
        // its data each time.
        baseViewModel.refresh()
    }

    override fun hideKeyboard() {
        val imm = activity?.getSystemService(
            Context.INPUT_METHOD_SERVICE
        ) as InputMethodManager?
        val windowToken = focusView?.windowToken

        // Does nothing when focusView is null or not attached to a window, because then there is
        // no token to hide from.
        if (windowToken != null && imm != null) {
            imm.hideSoftInputFromWindow(windowToken, 0)
        }
    }

    override fun onAddClick() {
    }

    override fun onImportClick() {
    }

    override fun onItemClick(metadata: Metadata) {
        // Anything not typed PDF is opened as an image.
        if (metadata.type == Metadata.MetadataType.PDF) MetadataFiles.openPdfAttachment(requireContext(), metadata)
        else MetadataFiles.openImageAttachment(requireContext(), metadata)
    }

    override fun onItemLongClick(metadata: Metadata) {
        val context = requireContext()
        // Asks before removing; only the delete action calls plannerViewModel.removeMetadata, and
        // the new list then arrives through observeDocuments.
        DialogHelper.buildDialog(
            context,
            R.drawable.ic_delete_outline,
            R.string.task_attachments_dialog_delete_title,
            R.string.task_attachments_dialog_delete_message,
            R.string.label_delete,
            {
                plannerViewModel.removeMetadata(metadata)
            },
            R.string.label_cancel,
            dismissOnClick = true
        ).show()
    }

    private fun shareEvent() {
        // Returns silently if the fragment is detached; a missing event shows the generic error
        // toast instead.
        val context = context ?: return
        val event = baseViewModel.getEvent()
        if (event != null) {
            ShareHelper.share(listOf(event), context)
        } else {
            Toast.makeText(context, R.string.message_error, Toast.LENGTH_SHORT).show()
        }
    }

    private fun openBottomSheet() {
        (activity as? ActionHost)?.showInfoSheet()
    }

    /**
     * The Job is returned so callers can cancel it; fetchCustomerInfo suspends, then premium users
     * get the reminder picker and others get DashboardFragment.
     */
    protected fun showSubscriptionSheet(): Job {
        return lifecycleScope.launch {
            val isPremiumUser =  productStatusViewModel.fetchCustomerInfo()

            if (isPremiumUser) {
                ReminderDateTimePickerDialogFragment()
                    .show(
                        parentFragmentManager, ReminderDateTimePickerDialogFragment::
                        class
                            .java
                            .simpleName
                    )
            } else {
                DashboardFragment()
                    .show(
                        parentFragmentManager, DashboardFragment::
                        class
                            .java
                            .simpleName
                    )
            }
        }
    }

    /**
     * The current note text is passed as an argument so the sheet opens pre-filled; its submission
     * returns through the NOTE_SUBMITTED listener.
     */
    protected fun showNoteSheet() {
        NoteBottomSheetFragment().apply {
            arguments = bundleOf(
                "NoteBottomSheetDialogFragment:ARGUMENT_NOTE" to baseViewModel.getNoteText()
            )
        }.show(parentFragmentManager, NoteBottomSheetFragment::class.simpleName)
    }

    /**
     * These three helpers resolve theme attributes and require an attached context.
     */
    protected fun getSecondaryTextColor() : Int {
        return resolveThemeAttribute(requireContext(), R.attr.colorTextSecondary)
    }

    protected fun getPrimaryColor(): Int {
        return resolveThemeAttribute(requireContext(), R.attr.colorPrimary)
    }

    protected fun getPrimaryTextColor(): Int {
        return resolveThemeAttribute(requireContext(), R.attr.colorTextPrimary)
    }

    /**
     * Forwards every in-app status value to baseViewModel.setPremium while the fragment is at
     * least started.
     */
    private fun observeArchivedState() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                productStatusViewModel.getInAppStatus().collect {
                    baseViewModel.setPremium(it)
                }
            }
        }
    }

    /**
     * Tells the options sheet the current archived flag through the activity's fragment manager.
     */
    protected fun updateArchivedState(isArchived: Boolean) {
        activity?.supportFragmentManager?.setFragmentResult(
            "EventCommitBottomSheetDialogFragment_update_archived_state",
            bundleOf("is_archived" to isArchived)
        )
    }

    /**
     * Starts from the view's current measured height, so an interrupted animation continues from
     * its midpoint; for example, going from 0px to 120dp animates that span over 300 ms.
     */
    private fun animateHeight(recyclerView: View, newHeightDp: Int) {
        if (heightAnimator != null && heightAnimator!!.isRunning) {
            heightAnimator!!.cancel()
        }

        val startHeight = recyclerView.height
        val endHeight = DimenUtils.dpToPx(newHeightDp)

        heightAnimator = ValueAnimator.ofInt(startHeight, endHeight)
        heightAnimator?.apply {
            duration = 300
            interpolator = AccelerateDecelerateInterpolator()
            // Each frame writes the new height and reassigns layoutParams, because changing the
            // params object alone does not request a relayout.
            addUpdateListener {
                val newHeight = it.animatedValue as Int
                val params = recyclerView.layoutParams
                params.height = newHeight
                recyclerView.layoutParams = params
            }
            start()
        }
    }

    /**
     * Assumes the application is MyApplication; any other class fails the cast.
     */
    private fun createMetadataViewModelFactory(): MetadataViewModelFactory {
        val application = requireActivity().application
        val plannerRepository = (activity?.application as MyApplication).plannerRepository
        val eventRepository = (activity?.application as MyApplication).eventRepository
        return MetadataViewModelFactory(application, plannerRepository, eventRepository)
    }

    /**
     * createSyncManager is called when the factory is built, which happens once, on first access
     * to productStatusViewModel.
     */
    private fun createBillingViewModelFactory(): BillingViewModelFactory {
        val application = requireActivity().application
        val drivePlannerUseCase = (activity?.application as MyApplication).createSyncManager()
        return BillingViewModelFactory(application, drivePlannerUseCase)
    }

    private fun openStepEditBottomSheet(stepId: String) {
        requestFocusAndHideKeyboard()

        // Looks the step up in the current steps value; an id that is no longer there just returns
        // without opening anything.
        val step = baseViewModel.steps.value.firstOrNull { it.id == stepId }
        if (step == null) return

        // Preloads id, title and whether completedOn is set, so a save returns the same id and
        // edits that step.
        val sheetState = AddSubtaskBottomSheetFragment().apply {
            updateState(step.id, step.step.title, step.step.completedOn != null)
        }

        sheetState.show(
            this@BaseCommitFragment.parentFragmentManager,
            AddSubtaskBottomSheetFragment::class.simpleName
        )
    }

    private fun openStepAddBottomSheet() {
        requestFocusAndHideKeyboard()

        AddSubtaskBottomSheetFragment().apply {
            // Clears any prefilled state, so the result carries no id and a new UUID is generated
            // on save.
            resetState()
        }.show(
            this@BaseCommitFragment.parentFragmentManager,
            AddSubtaskBottomSheetFragment::class.simpleName
        )
    }

    /**
     * Each step action first moves focus to focusView and hides the keyboard before updating the
     * view model.
     */
    private fun deleteStep(stepId: String) {
        requestFocusAndHideKeyboard()

        baseViewModel.removeStep(stepId)
    }

    /**
     * A null dateTime is passed through unchanged to setStepTime.
     */
    private fun onStepTimeSelected(stepId: String, dateTime: LocalDateTime?) {
        requestFocusAndHideKeyboard()

        baseViewModel.setStepTime(stepId, dateTime)
    }

    private fun requestFocusAndHideKeyboard() {
        focusView?.requestFocus()
        hideKeyboard()
    }

    private fun archive() {
        baseViewModel.archive()
    }

    private fun confirmDelete() {
        val context = requireContext()
        // The when covers the three item types, choosing the dialog message that matches the item.
        val message = when(baseViewModel.getItemType()) {
            BaseViewModel.ItemType.HOMEWORK -> R.string.homework_delete_dialog_content
            BaseViewModel.ItemType.EXAM -> R.string.test_delete_dialog_content
            BaseViewModel.ItemType.REMINDER -> R.string.event_delete_dialog_content
        }
        // invokeOnCompletion fires on any completion of the job, including failure or
        // cancellation, so back navigation follows in those cases too.
        DialogHelper.buildDialog(
            context,
            R.drawable.ic_delete_outline,
            R.string.homework_delete_dialog_title,
            message,
            R.string.label_delete,
            {
                // Back navigation waits for the deletion to finish.
                baseViewModel.delete().invokeOnCompletion {
                    notifyBackButtonPressed()
                }
            },
            R.string.label_cancel,
            dismissOnClick = true
        ).show()
    }

    /**
     * Returns when detached; without unsaved changes the positive result is sent at once, with no
     * dialog.
     */
    private fun confirmDiscardChanges() {
        val context = context ?: return

        val onConfirm = {
            sendPositiveDismissResult()
        }
        if (baseViewModel.uiState.value.hasChanges) {
            DialogHelper.buildDialog(
                context,
                R.drawable.ic_arrow_u_left_top,
                R.string.commit_dialog_discard_changes_title,
                R.string.commit_dialog_discard_changes_message,
                R.string.commit_dialog_discard_changes_action_positive,
                { onConfirm() },
                R.string.label_cancel,
                dismissOnClick = true
            ).show()
        } else {
            onConfirm()
        }
    }

    /**
     * Sends an empty bundle; the key alone is the signal.
     */
    private fun notifyBackButtonPressed() {
        activity?.supportFragmentManager?.setFragmentResult(
            "CommitActivity:ACTION_BACK_BUTTON_PRESSED",
            bundleOf()
        )
    }

    /**
     * Reports that the user accepted leaving, with an empty bundle.
     */
    private fun sendPositiveDismissResult() {
        activity?.supportFragmentManager?.setFragmentResult(
            "action_flow_positive_dismiss_user_confirmation",
            bundleOf()
        )
    }

    companion object
}
