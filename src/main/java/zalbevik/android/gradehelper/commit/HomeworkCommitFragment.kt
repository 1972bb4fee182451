/*
 * Sets up a screen for creating or editing a homework entry and keeps its views in step with
 * HomeworkViewModel. In onCreate, the arguments either load an existing entity by id or preset the
 * subject and due date of a new one. onCreateView inflates the binding, registers the date picker
 * result listener, wires clicks and text watchers that push input into the view model, and
 * attaches observers that render the model's title, subject, due date, note, reminders, completion
 * and edit mode. runActionStep checks the title and due date, then updates or saves and closes the
 * surrounding dialog on success. View access goes through the binding, which exists only between
 * onCreateView and onDestroyView.
 */
package zalbevik.android.gradehelper.commit

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.presentation.commit.fragment.BaseCommitFragment
import app.daytime.DatePickerBottomSheet as DatePickerBottomSheetDialog
import zalbevik.android.gradehelper.utilities.MyApplication
import app.ui.binding.HomeworkCommitBinding
import app.presentation.metadata.MetadataBottomSheetDialogFragment as EventDetailsDialog
import app.ui.extensions.capitalize
import app.ui.extensions.setImageTint
import app.ui.extensions.getDialogBehavior
import java.time.LocalDate
import java.util.ArrayList
import kotlinx.coroutines.launch
import app.livedata.combine.mergeTwoLiveData
import pickers.SubjectPickerDialog
import app.planner.data.DateTimeConverter as DateUtils
import app.planner.BaseViewModel
import app.planner.HomeworkViewModel
import app.planner.ReminderViewModelFactory

class HomeworkCommitFragment : BaseCommitFragment() {

    /**
     * Holds the views only while a view exists. The text watchers and the scroll listener read it
     * through the nullable form, so a callback that arrives late does nothing instead of throwing.
     */
    private var binding: HomeworkCommitBinding? = null
    /**
     * Throws when binding is null, which is before onCreateView has run and after onDestroyView has cleared
     * it.
     */
    private val requireBinding get() = binding!!

    /**
     * Created lazily on first access and scoped to this fragment. The repositories are read from
     * the activity's application, so the cast fails unless that application is a MyApplication.
     */
    private val viewModel: HomeworkViewModel by viewModels {
        ReminderViewModelFactory(
            requireActivity().application,
            (activity?.application as MyApplication).plannerRepository,
            (activity?.application as MyApplication).eventRepository,
            (activity?.application as MyApplication).subjectRepository
        )
    }

    /**
     * Gives the base class the same HomeworkViewModel instance, and runActionStep reads the steps
     * through it.
     */
    override val baseViewModel get() = viewModel

    /**
     * Both view getters read the nullable binding, so they return null instead of throwing when no
     * view exists.
     */
    override val recyclerView: RecyclerView? get() {
        return binding?.rvPicture
    }

    override val focusView: View? get() {
        return binding?.focusView
    }

    /**
     * This runs before onCreateView, so any state set here is already in the view model when the
     * observers attach, and they receive it as their first value.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // An entity id in the arguments means an existing entity is edited, otherwise a new one is set up
        if (arguments?.containsKey("entity_id") == true) {
            // When the key is present but its value is null, nothing is loaded or selected.
            val id = arguments?.getString("entity_id", null)
            if (id != null) {
                // Skip loading when this entity is already the current one
                val entityId = if (viewModel.getEvent()?.id != id) id else null
                if (entityId != null) {
                    viewModel.loadHomework(entityId)
                    plannerViewModel.selectEvent(entityId)
                }
            }

        } else {
            // For a new entry, the selection held by plannerViewModel is cleared.
            plannerViewModel.selectEvent(null)

            arguments?.getString("subject_id")?.let {
                viewModel.selectSubject(it)
            }

            arguments?.getString("datetime")?.let {
                val dateStr =
                    if (arguments?.containsKey("datetime") == true) it else null
                if (dateStr != null) {
                    // LocalDate.parse accepts only the ISO year-month-day form. Any other string
                    // throws, the exception is swallowed, and the due date stays unset.
                    try {
                        viewModel.setDueDate(LocalDate.parse(dateStr))
                    } catch (e: Exception) {
                    }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The parent is passed only for layout params. The fragment manager attaches the returned
        // view itself.
        binding = HomeworkCommitBinding.inflate(inflater, container, false)
        val view = requireBinding.root

        // The listener sits on the activity's fragment manager and is tied to the view lifecycle,
        // so it is removed with the view. If parseDate returns null, the due date stays unchanged.
        activity?.supportFragmentManager
            ?.setFragmentResultListener("DatePickerBottomSheetDialog_result", viewLifecycleOwner) { _, bundle ->
                DateUtils.parseDate(bundle.getString("date"))?.let { viewModel.setDueDate(it) }
            }

        // Both calls read requireBinding, so they must run after the binding is assigned.
        setupViews()
        observeData()

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Once this is cleared, requireBinding throws until the next onCreateView.
        binding = null
    }

    /**
     * The error and remove icons start hidden. The observers and runActionStep show them when they
     * apply.
     */
    private fun setupViews() = with(requireBinding) {
        ivTitleError.visibility = View.GONE
        ivDueDateError.visibility = View.GONE
        ivSubjectRemove.visibility = View.GONE
        ivRemindRemove.visibility = View.GONE
        txtRemindSubtitle.visibility = View.GONE
        rvPicture.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
            adapter = imageMetadataAdapter
        }
        // The non-scrolling manager leaves scrolling to the enclosing NestedScrollView. With no
        // item animator, updates from stepsAdapter.setSteps are not animated.
        rvSteps.apply {
            adapter = stepsAdapter
            itemAnimator = null
            layoutManager = NonScrollingLinearLayoutManager(activity)
        }
        // The subject button runs commitHomework, which opens the subject picker.
        btnSubject.setOnClickListener { commitHomework() }
        btnDueDate.setOnClickListener { showDatePicker() }

        btnRemind.setOnClickListener { showSubscriptionSheet() }
        btnNote.setOnClickListener { showNoteSheet() }

        btnAttachments.setOnClickListener { showEventDetails() }
        // Passing null clears the reminders, and the reminder observer then re-renders the row.
        ivRemindRemove.setOnClickListener { viewModel.setReminders(null) }
        ivCompletedOn.setOnClickListener { viewModel.toggleCompleted() }

        ivSubjectRemove.setOnClickListener { viewModel.selectSubject(null) }
        etTitle.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                binding?.ivTitleError?.visibility = View.GONE
                editable?.toString()?.let { viewModel.onTitleChanged(it) }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        // Each edit is forwarded to setNote. The note observer writes back only when the text
        // differs, which keeps the two from triggering each other in a loop.
        btnNote.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                editable?.toString()?.let { viewModel.setNote(it) }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        elevationView.visibility = View.GONE
        // For example, scrolling to scrollY 120 shows the elevation view, and returning to 0 hides
        // it. The visibility checks skip redundant updates while scrolling.
        scrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
            // Show the elevationView only while the content is scrolled
            if (scrollY > 0 && binding?.elevationView?.visibility != View.VISIBLE) {
                binding?.elevationView?.visibility = View.VISIBLE
            } else if (scrollY == 0 && binding?.elevationView?.visibility != View.GONE) {
                binding?.elevationView?.visibility = View.GONE
            }
        })
    }

    private fun showDatePicker() {
        val datePickerFragment = DatePickerBottomSheetDialog()
        // The picker opens on the current due date when one is set.
        viewModel.dueDate.value?.let { datePickerFragment.saveDate(it) }
        datePickerFragment.saveTitle(getString(R.string.picker_title_date))
        datePickerFragment.show(parentFragmentManager, "DatePickerBottomSheetDialog")
    }

    private fun showEventDetails() {
        val dialog = EventDetailsDialog()
        // For a new homework there is no event yet, so event_id is null.
        dialog.arguments = bundleOf("event_id" to viewModel.getEvent()?.id)
        dialog.show(parentFragmentManager, EventDetailsDialog::class.simpleName)
    }

    /**
     * Runs in lifecycleScope, so the coroutine is cancelled if the fragment is destroyed before
     * the picker opens. The current subject id is passed so the picker can preselect it, and the
     * chosen id goes back to selectSubject.
     */
    private fun commitHomework() = lifecycleScope.launch {
        val context = requireContext()
        val sizeClass = getDialogBehavior(activity)
        val subjects = viewModel.getSubjects()
        val selectedSubject = viewModel.subject.value?.id
        SubjectPickerDialog.create(context, subjects, selectedSubject, sizeClass) { viewModel.selectSubject(it) }
            .show()
    }

    /**
     * A type of 1 updates the stored homework, and any other value saves a new one. On success,
     * close also finishes the activity.
     */
    override suspend fun runActionStep(type: Int, close: Boolean) {
        // Check event data
        val description = requireBinding.etTitle.text.toString()
        val note = requireBinding.btnNote.text.toString()

        // Check if everything is ok before processing the save operation to the event
        val errors = ArrayList<Int>()
        if (description.isBlank()) {
            requireBinding.ivTitleError.visibility = View.VISIBLE
            errors.add(R.string.error_title)
        }
        if (viewModel.dueDate.value == null) {
            requireBinding.ivDueDateError.visibility = View.VISIBLE
            errors.add(R.string.datepicker_dialog_select_title)
        }

        if (errors.isNotEmpty()) {
            Toast.makeText(requireContext(), errors[0], Toast.LENGTH_SHORT).show()
            return
        }

        // The current step list is passed on as its plain step values.
        val isSuccess: Boolean = if (type == 1) {
            viewModel.updateHomework(description, baseViewModel.steps.value.map { it.step })
        } else {
            viewModel.saveHomework(description, baseViewModel.steps.value.map { it.step })
        }

        // On success, the system UI is reset and the enclosing dialog is dismissed when the parent
        // fragment is a DialogFragment. On failure, the form stays open with a general error
        // toast.
        if (isSuccess) {
            initSystemUi()
            val parentDialog = parentFragment as? DialogFragment
            parentDialog?.dismiss()
            if (close) {
                activity?.finish()
            }
        } else {
            Toast.makeText(
                activity,
                R.string.text_general_error, Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * OBSERVERS
     */
    private fun observeData() {
        viewModel.title.observe(viewLifecycleOwner) { title ->
            if (requireBinding.etTitle.text.toString().isBlank()) {
                requireBinding.etTitle.setText(title)
            }
        }
        viewModel.subject.observe(viewLifecycleOwner) { subject ->
            val imageView = requireBinding.ivSubject
            val scale: Float
            // A chosen subject shows a filled dot in its color at 0.75 scale. With no subject, an
            // outlined dot in the secondary color is shown at full size.
            if (subject != null) {
                imageView.setImageTint(subject.color)
                imageView.setImageResource(R.drawable.shape_color_dot)
                scale = 0.75f
            } else {
                imageView.setImageTint(getSecondaryTextColor())
                imageView.setImageResource(R.drawable.shape_color_dot_outline)
                scale = 1f
            }
            imageView.scaleX = scale
            imageView.scaleY = scale
            requireBinding.txtSubject.text = subject?.name ?: ""

            requireBinding.ivSubjectRemove.visibility =
                if (subject != null) View.VISIBLE else View.GONE
        }

        viewModel.dueDate.observe(viewLifecycleOwner) { date ->
            requireBinding.ivDueDateError.visibility = View.GONE
            requireBinding.ivDueDate.setImageTint(getPrimaryTextColor())
            // The year is shown only when it differs from the current year. A date in the current
            // year uses dateNoYearFormat, and any other date uses dateFormat.
            val formatter =
                if (date!!.year != LocalDate.now().year) dateFormat else dateNoYearFormat
            requireBinding.txtDueDate.text = formatter.format(date).capitalize()
        }
        viewModel.note.observe(viewLifecycleOwner) { note ->
            if (requireBinding.btnNote.text.toString() != note) {
                requireBinding.btnNote.setText(note ?: "")
            }
        }

        // Merging the two sources re-renders the row whenever either changes, always with both
        // current values.
        mergeTwoLiveData(viewModel.reminderState, viewModel.reminders) { state, dates -> state to dates }
            .observe(viewLifecycleOwner) { (state, dates) ->
                when (state) {
                    // Only the first reminder is shown: its time goes in the main text and its
                    // date in the subtitle. The remove icon appears only when that reminder has a
                    // date.
                    BaseViewModel.ReminderState.PREMIUM -> {
                        val nextTime = dates?.firstOrNull()?.time
                        val nextDate = dates?.firstOrNull()?.date
                        requireBinding.ivRemind.setImageTint(
                            if (nextDate != null) getPrimaryTextColor() else getSecondaryTextColor()
                        )
                        requireBinding.txtRemind.text = if (nextTime != null) {
                            getString(
                                R.string.homework_template_nextEvent,
                                timeFormat.format(nextTime)
                            )
                        } else ""
                        requireBinding.txtRemindSubtitle.run {
                            if (nextDate != null) {
                                visibility = View.VISIBLE

                                // The same year rule as the due date, written the other way round:
                                // the current year omits the year.
                                val formatter =
                                    if (nextDate.year == LocalDate.now().year) dateNoYearFormat else dateFormat
                                text = formatter.format(nextDate).capitalize()
                            } else {
                                visibility = View.GONE
                            }
                        }
                        requireBinding.ivRemindRemove.visibility =
                            if (nextDate != null) {
                                View.VISIBLE
                            } else View.GONE
                    }
                    // Reminders are unavailable here, so the row is cleared and dimmed.
                    BaseViewModel.ReminderState.DISABLED -> {
                        requireBinding.ivRemindRemove.visibility = View.GONE
                        requireBinding.ivRemind.setImageTint(getSecondaryTextColor())
                        requireBinding.txtRemind.text = ""
                        requireBinding.txtRemindSubtitle.run {
                            text = ""
                            visibility = View.GONE
                        }
                    }
                    else -> {
                        // Any other state shows the default reminder time, with the premium label
                        // as the subtitle.
                        requireBinding.ivRemindRemove.visibility = View.GONE
                        requireBinding.ivRemind.setImageTint(getPrimaryTextColor())
                        requireBinding.txtRemind.text =
                            getString(
                                R.string.homework_template_nextEvent,
                                viewModel.getDefaultReminderTime()
                            )
                        requireBinding.txtRemindSubtitle.run {
                            setText(R.string.text_premium_label)
                            visibility = View.VISIBLE
                        }
                    }
                }
            }

        // A non-null completion time shows a filled clock in the primary color. Otherwise an
        // outlined clock in the secondary color is shown.
        viewModel.completedDate.observe(viewLifecycleOwner) { time ->
            requireBinding.ivCompletedOn.setImageResource(
                if (time != null) R.drawable.ic_clock else R.drawable.ic_clock_outline
            )
            requireBinding.ivCompletedOn.setImageTint(
                if (time != null) getPrimaryColor() else getSecondaryTextColor()
            )
        }

        viewModel.editMode.asLiveData().observe(viewLifecycleOwner) { editMode ->
            updateEditMode(editMode)
        }
        // repeatOnLifecycle cancels both collectors when the fragment drops below STARTED and
        // restarts them when it is started again. Each collect suspends, so each one needs its own
        // launch to run alongside the other.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.uiState.collect { state ->
                        val requestKey =
                            if (state.isEditing && !state.hasChanges) "hide_commit_button_key" else "show_commit_button_key"
                        activity?.supportFragmentManager?.setFragmentResult(requestKey, bundleOf())
                    }
                }
                launch {
                    viewModel.steps.collect { list ->
                        stepsAdapter.setSteps(list)
                    }
                }
            }
        }
    }

    /** The completion toggle only acts on a stored homework, so it shows in edit mode only. */
    private fun updateEditMode(editMode: Boolean) {
        requireBinding.ivCompletedOn.visibility = if (editMode) View.VISIBLE else View.GONE
    }

    companion object
}
