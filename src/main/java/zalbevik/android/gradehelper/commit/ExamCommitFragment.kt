/*
 * Drives the create-or-edit form for an exam: onCreate reads the fragment arguments to load an
 * existing entity or to preset the subject and date, and onCreateView inflates the binding, wires
 * listeners and starts observing the view model. User input flows one way, from text watchers,
 * dialogs and picker results into view-model setters. Display flows the other way, from LiveData
 * and flows back into the views, with guards so that echoed values do not overwrite what the user
 * is typing. The binding exists only between onCreateView and onDestroyView. runActionStep
 * validates the title and date, then saves or updates and closes the surrounding dialog.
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
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.categorypicker.TimeSlotBottomSheetFragment as TimeRangePickerBottomSheetFragment
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.listItemsSingleChoice
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.presentation.commit.fragment.BaseCommitFragment
import app.daytime.DatePickerBottomSheet as DatePickerBottomSheetDialog
import zalbevik.android.gradehelper.realm.Exam
import zalbevik.android.gradehelper.utilities.MyApplication
import app.ui.binding.ExamCommitBinding
import app.planner.data.DateTimeConverter as DateTimeUtils
import app.ui.extensions.capitalize
import app.ui.extensions.getDialogBehavior
import app.ui.extensions.setImageTint
import java.time.LocalDate
import kotlinx.coroutines.launch
import app.livedata.combine.mergeTwoLiveData
import pickers.SubjectPickerDialog
import app.categorypicker.ReminderDateTimePickerDialogFragment as EventPickerBottomSheetFragment
import app.planner.BaseViewModel
import app.presentation.metadata.MetadataBottomSheetDialogFragment as EventDetailsDialog
import app.planner.ExamViewModel
import app.planner.PlannerViewModelFactory3

class ExamCommitFragment : BaseCommitFragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView, so it is null whenever the fragment has no
     * view.
     */
    private var binding: ExamCommitBinding? = null
    /**
     * Created lazily through the factory on first access, using the application's three
     * repositories. The cast throws if the application is not a MyApplication.
     */
    private val commitViewModel: ExamViewModel by viewModels {
        PlannerViewModelFactory3(
            requireActivity().application,
            (activity?.application as MyApplication).plannerRepository,
            (activity?.application as MyApplication).eventRepository,
            (activity?.application as MyApplication).subjectRepository
        )
    }

    /**
     * Throws when called while binding is null, that is, before onCreateView or after
     * onDestroyView. Callbacks that may fire outside that window use binding?. instead.
     */
    private fun getBinding(): ExamCommitBinding = binding!!
    /**
     * These overrides hand this fragment's view model and views to BaseCommitFragment. The two
     * views are null while there is no view.
     */
    override val baseViewModel get() = commitViewModel
    override val focusView: View? get() = binding?.focusView
    override val recyclerView: RecyclerView? get() = binding?.rvPicture

    companion object;

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An "entity_id" argument means an existing exam is being edited. Otherwise the form is
        // new and may be preset from "subject_id" and "datetime".
        if (arguments?.containsKey("entity_id") == true) {
            val id = arguments?.getString("entity_id", null)
            id?.let {
                // Skip reloading when this entity is already loaded
                if (commitViewModel.getEvent()?.id != it) {
                    commitViewModel.loadExam(it)
                    // The planner's selection is only updated together with a reload, so it keeps
                    // pointing at the entity the view model holds.
                    plannerViewModel.selectEvent(it)
                }
            }
        } else {
            // A new exam clears any selected event before the optional presets are applied.
            plannerViewModel.selectEvent(null)
            arguments?.getString("subject_id")?.let { commitViewModel.loadSubjectName(it) }
            arguments?.getString("datetime")?.let { subjectId ->
                if (arguments?.containsKey("datetime") == true) subjectId.let {
                    // The string must be an ISO local date such as yyyy-MM-dd. A parse failure is
                    // swallowed, leaving whatever date the view model already holds.
                    try {
                        val date = LocalDate.parse(it)
                        commitViewModel.setDate(date)
                    } catch (_: Exception) {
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
        // attachToParent is false because the fragment manager attaches the returned root itself.
        binding = ExamCommitBinding.inflate(inflater, container, false)
        val view = getBinding().root

        // Tying these listeners to viewLifecycleOwner means they are removed when the view is
        // destroyed and registered again on the next onCreateView. Results are only delivered
        // while that owner is at least STARTED.
        activity?.supportFragmentManager?.setFragmentResultListener(
            "set_time_key",
            viewLifecycleOwner
        ) { key, bundle ->
            onTimeRangeResult(key, bundle)
        }

        activity?.supportFragmentManager?.setFragmentResultListener(
            "DatePickerBottomSheetDialog_result",
            viewLifecycleOwner
        ) { key, bundle ->
            onDateResult(key, bundle)
        }

        // bindUi first applies the hidden defaults and listeners. The observers registered next
        // then overwrite those defaults with the view model's current values.
        bindUi()
        observeViewModel()
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releasing the binding keeps destroyed views from being held. Any later getBinding call
        // throws.
        binding = null
    }

    private fun bindUi() {
        // The remove buttons, error icons and reminder subtitle start hidden, and the observers
        // reveal them once a value exists.
        getBinding().btnSubjectRemove.setVisibility(View.GONE)
        getBinding().ivDateError.setVisibility(View.GONE)
        getBinding().ivTitleError.setVisibility(View.GONE)
        getBinding().btnCategoryRemove.setVisibility(View.GONE)
        getBinding().btnTimeRemove.setVisibility(View.GONE)
        getBinding().btnRemindRemove.setVisibility(View.GONE)
        getBinding().txtRemindSubtitle.setVisibility(View.GONE)

        val recyclerView = getBinding().rvPicture
        recyclerView.setHasFixedSize(true)
        // Attached images are shown as a horizontal strip.
        recyclerView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.adapter = imageMetadataAdapter

        val listRecyclerView = getBinding().rvSteps
        listRecyclerView.adapter = stepsAdapter
        // With no item animator, step updates from the steps flow are applied without change
        // animations.
        listRecyclerView.setItemAnimator(null)
        // Disabling vertical scrolling makes the steps list lay out every item and scroll with the
        // outer NestedScrollView instead of on its own.
        listRecyclerView.layoutManager = object : LinearLayoutManager(activity, VERTICAL, false) {
            override fun canScrollVertically() = false
        }

        // The effect of each button comes from the body of its handler, not the handler's name.
        // For example, btnCategoryRemove clears the type via onClearTimeClick, and btnAttachments
        // opens the details dialog via onCancelClick.
        getBinding().btSubject.setOnClickListener { this.onSubjectClick(it) }
        getBinding().btDate.setOnClickListener { this.onDatePickerClick(it) }
        getBinding().btnTime.setOnClickListener { this.onTimeClick(it) }
        getBinding().btType.setOnClickListener { this.onCategoryClick(it) }
        getBinding().btnAttachments.setOnClickListener { this.onCancelClick(it) }
        getBinding().btnRemind.setOnClickListener { this.onEventClick(it) }
        getBinding().btnRemindRemove.setOnClickListener { this.onClearDateClick(it) }
        getBinding().btnCategoryRemove.setOnClickListener { this.onClearTimeClick(it) }
        getBinding().btnSubjectRemove.setOnClickListener { this.onClearSubjectClick(it) }
        getBinding().btnTimeRemove.setOnClickListener { this.onClearTimeRangeClick(it) }
        getBinding().etTitle.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // This also runs when the observer calls setText, so the title observer only writes
            // into a blank field. Any edit hides the error icon that runActionStep may have shown.
            override fun afterTextChanged(editable: Editable?) {
                binding?.ivTitleError?.setVisibility(View.GONE)
                editable?.toString()?.let {
                    commitViewModel.setTitle(it)
                }
            }
        })
        getBinding().btnNote.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Every edit is pushed to the view model. The note observer compares before calling
            // setText so that this echo does not loop or reset the cursor.
            override fun afterTextChanged(editable: Editable?) {
                editable?.toString()?.let {
                    commitViewModel.setNote(it)
                }
            }
        })
        // The elevation view starts hidden and is then toggled by onScrollChanged according to the
        // scroll position.
        getBinding().elevation.setVisibility(View.GONE)
        getBinding().scrollView.setOnScrollChangeListener(
            NestedScrollView.OnScrollChangeListener { view, scrollX, scrollY, oldScrollX, oldScrollY ->
                onScrollChanged(view, scrollX, scrollY, oldScrollX, oldScrollY)
            }
        )
    }

    private fun observeViewModel() {
        // The title is only filled into an empty field, so a loaded title appears once and later
        // emissions never replace the user's text.
        commitViewModel.getTitleData().observe(viewLifecycleOwner, Observer { title ->
            if (getBinding().etTitle.text.toString().isBlank()) getBinding().etTitle.setText(title)
        })

        // This emits a subject-like value with color and name, or null. For a subject, the icon
        // becomes the school icon tinted with its color at 0.75 scale. For null, it becomes the
        // info icon in the secondary color at full scale.
        commitViewModel.getHasChanges().observe(viewLifecycleOwner, Observer { subject ->
            val icon = getBinding().ivSubject
            var scale = 1f
            subject?.let {
                icon.setImageTint(it.color)
                icon.setImageResource(R.drawable.ic_school_24px)
                scale = 0.75f
            } ?: run {
                icon.setImageTint(getSecondaryTextColor())
                icon.setImageResource(R.drawable.ic_info_outline_24px)
            }
            icon.scaleX = scale
            icon.scaleY = scale

            getBinding().txtSubject.text = subject?.name ?: ""
            getBinding().btnSubjectRemove.setVisibility(if (subject == null) View.GONE else View.VISIBLE)
        })

        commitViewModel.getDateData().observe(viewLifecycleOwner, Observer { date ->
            getBinding().ivDateError.setVisibility(View.GONE)
            getBinding().ivDate.setImageTint(getPrimaryTextColor())
            // The year is shown only when it differs from the current year, e.g. a date in the
            // current year uses dateNoYearFormat.
            getBinding().txtDate.text =
                (if (date.year != LocalDate.now().year) dateFormat else dateNoYearFormat)
                    .format(date).capitalize()
        })

        // setText is only called when the text differs, which avoids re-triggering the watcher. A
        // null note is shown as an empty field.
        commitViewModel.getNoteData().observe(viewLifecycleOwner, Observer { note ->
            if (getBinding().btnNote.text.toString() != note) getBinding().btnNote.setText(note ?: "")
        })

        // This builds "start  •  duration" from whichever parts exist. Both parts give the
        // formatted start, the separator and formatter_duration of the minutes value. Only one
        // part gives no separator. Neither part gives empty text, the secondary tint and a hidden
        // remove button.
        commitViewModel.getTimeSlotData().observe(viewLifecycleOwner, Observer { timeRange ->
            val builder = StringBuilder()
            timeRange?.startTime?.let { builder.append(timeFormat.format(it)) }
            timeRange?.duration?.let {
                val durationString = getString(R.string.formatter_duration, it)
                if (builder.isNotEmpty()) builder.append("  •  ")
                builder.append(durationString)
            }
            getBinding().txtTime.text = if (builder.isEmpty()) "" else builder
            getBinding().ivTime.setImageTint(if (builder.isEmpty()) getSecondaryTextColor() else getPrimaryTextColor())
            getBinding().btnTimeRemove.setVisibility(if (builder.isEmpty()) View.GONE else View.VISIBLE)
        })

        // A category shows its titleRes and reveals the remove button. Null blanks the text and
        // hides it.
        commitViewModel.getTypeData().observe(viewLifecycleOwner, Observer { category ->
            category?.let {
                getBinding().txtCategory.setText(it.titleRes)
                getBinding().btnCategoryRemove.setVisibility(View.VISIBLE)
            } ?: run {
                getBinding().txtCategory.text = ""
                getBinding().btnCategoryRemove.setVisibility(View.GONE)
            }
            getBinding().ivCategory.setImageTint(if (category != null) getPrimaryTextColor() else getSecondaryTextColor())
        })

        // The combined value is a pair of reminder state and reminder list, handled together by a
        // single observer.
        mergeTwoLiveData(
            commitViewModel.reminderState, commitViewModel.reminders
        ) { state, reminders ->
            state to reminders
        }.observe(viewLifecycleOwner, Observer { pair ->
            val state = pair.first
            val reminders = pair.second
            var text = ""
            when (state) {
                // Only the first reminder is shown. Its time sets the main text, while its date
                // drives the subtitle, the icon tint and the remove button. A date in the current
                // year uses dateNoYearFormat.
                BaseViewModel.ReminderState.PREMIUM -> {
                    val time = reminders?.firstOrNull()?.time
                    val date = reminders?.firstOrNull()?.date
                    getBinding().ivRemind.setImageTint(if (date != null) getPrimaryTextColor() else getSecondaryTextColor())
                    val textView = getBinding().txtRemind
                    if (time != null) {
                        text = getString(R.string.format_remind_at, timeFormat.format(time))
                    }
                    textView.text = text
                    val dateView = getBinding().txtRemindSubtitle
                    if (date != null) {
                        dateView.setVisibility(View.VISIBLE)
                        dateView.text =
                            (if (date.year == LocalDate.now().year) dateNoYearFormat else dateFormat)
                                .format(date).capitalize()
                    } else {
                        dateView.setVisibility(View.GONE)
                    }
                    getBinding().btnRemindRemove.setVisibility(if (date == null) View.GONE else View.VISIBLE)
                }
                // The reminder row is blanked: the text stays empty, the subtitle is hidden and
                // the remove button is gone.
                BaseViewModel.ReminderState.DISABLED -> {
                    getBinding().btnRemindRemove.setVisibility(View.GONE)
                    getBinding().ivRemind.setImageTint(getSecondaryTextColor())
                    getBinding().txtRemind.text = text
                    val dateView = getBinding().txtRemindSubtitle
                    dateView.text = ""
                    dateView.setVisibility(View.GONE)
                }
                else -> {
                    getBinding().btnRemindRemove.setVisibility(View.GONE)
                    getBinding().ivRemind.setImageTint(getPrimaryTextColor())
                    getBinding().txtRemind.text =
                        getString(R.string.format_remind_at, commitViewModel.getDefaultReminderTime())
                    val dateView = getBinding().txtRemindSubtitle
                    dateView.setText(R.string.label_reminder_default)
                    dateView.setVisibility(View.VISIBLE)
                }
            }
        })

        // repeatOnLifecycle starts both collectors when STARTED, cancels them when stopped and
        // restarts them on the next start. Each collect suspends indefinitely, so they need
        // separate child coroutines.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    commitViewModel.uiState.collect { state ->
                        emitButtonState(state.isEditing, state.hasChanges)
                    }
                }
                launch {
                    commitViewModel.steps.collect { list ->
                        stepsAdapter.setSteps(list)
                    }
                }
            }
        }
    }

    /**
     * The commit button is hidden only while editing with no changes. For example, (true, false)
     * hides it, while (true, true) or any (false, _) shows it. The signal is an empty result sent
     * on the activity's fragment manager.
     */
    private fun emitButtonState(visible: Boolean, enabled: Boolean) {
        val key = if (visible && !enabled) "hide_commit_button_key" else "show_commit_button_key"
        activity?.supportFragmentManager?.setFragmentResult(key, bundleOf())
    }

    private fun showCategoryDialog() {
        // The order of the enum values is the list order, so the selection index maps straight
        // back to a category. indexOf gives -1 when no type is set.
        val categoryTypes = Exam.Category.values()
        val categoryDialog = MaterialDialog(requireContext(), getDialogBehavior(activity))
        categoryDialog.title(res = R.string.title_category)
        categoryDialog.message(res = R.string.text_disclaimer_categories)
        categoryDialog.positiveButton(res = R.string.action_cancel)
        categoryDialog.cornerRadius(res = R.dimen.bottom_sheet_corner_radius)
        val categories = categoryTypes.map { getString(it.titleRes) }
        // With waitForPositiveButton false, a tap sets the type and dismisses at once. The
        // positive button, labelled cancel, just closes the dialog.
        categoryDialog.listItemsSingleChoice(
            items = categories,
            initialSelection = categoryTypes.indexOf(commitViewModel.getTypeData().value),
            waitForPositiveButton = false
        ) { dialog, which, _ ->
            commitViewModel.setType(categoryTypes[which])
            dialog.dismiss()
        }
        categoryDialog.show()
    }

    private fun showDatePicker() {
        DatePickerBottomSheetDialog().apply {
            // The sheet is seeded with the current date when one exists, and with its title.
            commitViewModel.getDateData().value?.let { saveDate(it) }
            saveTitle(this@ExamCommitFragment.getString(R.string.title_set_date))
        }
            .show(childFragmentManager, "DatePickerBottomSheetDialog")
    }

    private fun showSubjectDialog() {
        // The subjects are loaded inside a coroutine on the fragment's lifecycle scope before the
        // dialog is built. The current subject's id is passed so it can be preselected, and a pick
        // is passed to loadSubjectName.
        lifecycleScope.launch {
            val context = requireContext()
            val behavior = getDialogBehavior(activity)
            val subjects = commitViewModel.getSubjects()
            val subjectId = commitViewModel.getHasChanges().value?.id
            SubjectPickerDialog.create(
                context,
                subjects,
                subjectId,
                behavior
            ) {
                commitViewModel.loadSubjectName(it)
            }
                .show()
        }
    }

    private fun showTimeRangePicker() {
        TimeRangePickerBottomSheetFragment().apply {
            // The picker starts from the current time and score values. Its result is handled in
            // onTimeRangeResult, which sets the same two values.
            setInitialValues(
                commitViewModel.getTimeData().value,
                commitViewModel.getScoreData().value
            )
        }
            .show(
                childFragmentManager,
                "TimeRangePickerBottomSheetFragment"
            )
    }

    private fun showEventDialog() {
        EventPickerBottomSheetFragment().apply {
            // For a new exam there is no event, so "event_id" is passed as null.
            arguments = bundleOf(
                "event_id" to commitViewModel.getEvent()?.id
            )
        }
            .show(childFragmentManager, EventPickerBottomSheetFragment::class.simpleName)
    }

    private fun onCategoryClick(view: View) {
        showCategoryDialog()
    }

    private fun onCancelClick(view: View) {
        // This dialog is shown on parentFragmentManager, unlike the pickers, which use
        // childFragmentManager.
        EventDetailsDialog().apply { arguments = bundleOf("event_id" to commitViewModel.getEvent()?.id) }
            .show(parentFragmentManager, EventDetailsDialog::class.simpleName)
    }

    private fun onEventClick(view: View) {
        showSubscriptionSheet()
    }

    private fun onClearDateClick(view: View) {
        // Passing null clears the reminders, which hides the reminder subtitle and remove button
        // in PREMIUM state.
        commitViewModel.setReminders(null)
    }

    private fun onClearTimeClick(view: View) {
        commitViewModel.setType(null)
    }

    private fun onClearSubjectClick(view: View) {
        commitViewModel.loadSubjectName(null)
    }

    /**
     * Both values are cleared because the time row is built from the pair. Clearing only one would
     * leave the other part still displayed.
     */
    private fun onClearTimeRangeClick(view: View) {
        commitViewModel.setTime(null)
        commitViewModel.setScore(null)
    }

    /**
     * Scrolling away from the top shows the elevation, and returning to exactly 0 hides it. The
     * visibility checks skip redundant calls while scrolling.
     */
    private fun onScrollChanged(view: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        if (scrollY > 0 && binding?.elevation?.getVisibility() != View.VISIBLE) {
            binding?.elevation?.setVisibility(View.VISIBLE)
        } else if (scrollY == 0) {
            if (binding?.elevation?.getVisibility() == View.GONE) return
            binding?.elevation?.setVisibility(View.GONE)
        }
    }

    private fun onSubjectClick(view: View) {
        showSubjectDialog()
    }

    private fun onDatePickerClick(view: View) {
        showDatePicker()
    }

    private fun onTimeClick(view: View) {
        showTimeRangePicker()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onTimeRangeResult(key: String, bundle: Bundle) {
        // A missing "duration" key yields null, so a result carrying only a start time also clears
        // the score.
        val startTime = DateTimeUtils.parseTime(bundle.getString("start_time"))
        val duration = if (bundle.containsKey("duration")) bundle.getInt("duration") else null
        commitViewModel.setTime(startTime)
        commitViewModel.setScore(duration)
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onDateResult(key: String, bundle: Bundle) {
        // A missing or unparseable date leaves the current date unchanged.
        DateTimeUtils.parseDate(bundle.getString("date"))?.let {
            commitViewModel.setDate(it)
        }
    }

    /**
     * All checks run before returning, so both error icons can show at once, but only the first
     * message is toasted. Both checks add the same string. When valid, scope 1 updates the loaded
     * exam and any other value saves a new one, passing the titles of the current steps. On
     * success, the system UI is reset, the parent dialog is dismissed if it is a DialogFragment,
     * and the activity finishes in demo mode. A failed save shows the no-subjects error instead.
     */
    override suspend fun runActionStep(scope: Int, demo: Boolean) {
        val title = getBinding().etTitle.text.toString()
        val content = getBinding().btnNote.text.toString()
        val errorMessages = mutableListOf<Int>()
        if (title.isBlank()) {
            getBinding().ivTitleError.setVisibility(View.VISIBLE)
            errorMessages.add(R.string.error_fill_all_fields)
        }
        if (commitViewModel.getDateData().value == null) {
            getBinding().ivDateError.setVisibility(View.VISIBLE)
            errorMessages.add(R.string.error_fill_all_fields)
        }
        if (errorMessages.isNotEmpty()) {
            Toast.makeText(requireContext(), errorMessages[0], Toast.LENGTH_SHORT).show()
            return
        }

        val saved = if (scope == 1) {
            commitViewModel.updateExam(
                title,
                baseViewModel.steps.value.map { it.step }
            )
        } else {
            commitViewModel.saveNewExam(
                title,
                baseViewModel.steps.value.map { it.step }
            )
        }

        if (saved) {
            initSystemUi()
            (parentFragment as? DialogFragment)?.dismiss()
            if (demo) {
                activity?.finish()
            }
            return
        }
        Toast.makeText(activity, R.string.error_no_subjects, Toast.LENGTH_SHORT).show()
    }
}
