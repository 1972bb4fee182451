/*
 * Fragment that edits the settings of a timetable held by an activity-scoped view model. It
 * inflates a view-binding layout, links each settings card to a picker dialog whose callback
 * writes the chosen value back into the view model, and mirrors the view model's LiveData into
 * labels and section visibility in observeViewModel. Saving starts from outside: a fragment result
 * under "action_key" on the activity's fragment manager triggers saveTimetable, which checks the
 * name field and calls viewModel.commit. Compose content in the binding shows the member list and
 * a delete or quit button, chosen by the signed-in user's ownership of a collaborative timetable.
 * Delete, quit and member removal run in lifecycleScope behind a progress dialog and act only when
 * the view model returns a null error.
 */
package zalbevik.android.gradehelper.presentation.commit.fragment

import app.timetable.views.MembersView
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color as ComposeColor
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import buttons.ActionButtonColors
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.listItems
import com.afollestad.materialdialogs.list.listItemsMultiChoice
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.elevation.SurfaceColors
import components.ActionButton
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.data.firestore.model.CollaborativeTimetable
import zalbevik.android.gradehelper.realm.Timetable
import zalbevik.android.gradehelper.utilities.MyApplication
import app.ui.binding.TimetableCommitBinding as FragmentTimetableCommitBinding
import clicks.DialogHelper
import app.graphics.CircleDrawable
import app.ui.extensions.setBackgroundTint
import app.ui.extensions.capitalize
import app.ui.extensions.showKeyboardFor
import app.ui.extensions.utcCalendar
import app.ui.extensions.toEpochMillis
import app.ui.extensions.toLocalDate
import androidx.core.view.updatePadding
import app.holiday.TimetableTimeFormat as TimetableUtils
import java.time.temporal.TemporalAdjusters
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.time.format.TextStyle
import java.text.MessageFormat
import kotlinx.coroutines.launch
import pickers.createNumberPickerDialog
import app.attendance.AuthRepository
import timetable.dialog.TimetableInvitationBottomSheet as InviteMembersBottomSheet
import app.ui.theme.AppTheme
import app.planner.TimetableViewModel as TimetableCommitViewModel
import app.planner.TimetableViewModelFactory as TimetableCommitViewModelFactory

class TimetableCommitFragment : BaseFragment() {

    /**
     * Backing field for the binding: it is set in onCreateView and cleared in onDestroyView, so
     * the fragment does not keep the destroyed view hierarchy alive.
     */
    private var _binding: FragmentTimetableCommitBinding? = null

    /**
     * Throws NullPointerException when read outside the span from onCreateView to onDestroyView,
     * because it force-unwraps _binding.
     */
    private val binding: FragmentTimetableCommitBinding get() = _binding!!

    /**
     * Assigned in onCreate from the application object and read by the Compose content, which is
     * only built later, in onCreateView.
     */
    lateinit var authRepository: AuthRepository

    /**
     * Medium localized date style for the default locale, shared by the start date, end date and
     * start day labels.
     */
    private val dateFormatter = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)

    /**
     * Scoped to the activity, so other fragments of the same activity that ask for this type get
     * the same instance. The factory lambda is only used when no instance exists yet.
     */
    val viewModel: TimetableCommitViewModel by activityViewModels {
        val application = requireActivity().application

        // The repositories come from the application object; the cast of activity?.application
        // throws if the activity is null or its application is not MyApplication.
        TimetableCommitViewModelFactory(
            application,
            (activity?.application as MyApplication).plannerRepository,
            (activity?.application as MyApplication).timetableRepository,
            (activity?.application as MyApplication).collaborativeTimetableRepository,
            (activity?.application as MyApplication).holidayRepository,
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        (requireContext().applicationContext as MyApplication).authRepository
            .let { authRepository = it }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root view to the
        // container itself.
        _binding = FragmentTimetableCommitBinding.inflate(inflater, container, false)
        val view = binding.root

        // Set card colors
        listOf(
            binding.btnName, binding.btnColor, binding.btnStartDate, binding.btnEndDate, binding.btnNumberOfWeeks,
            binding.btnStartWeek, binding.btnNumberOfDays, binding.btnStartDay, binding.btnDays, binding.btnNumberOfPeriods,
            binding.btnWeekNames
        ).forEach { card -> card.setBackgroundTint(cardColor) }

        // Setup click listeners
        binding.btnColor.setOnClickListener { showDialogFragment(viewModel.color.value) }
        // Each card opens a picker whose callback writes into the view model; the card labels then
        // refresh through the observers in observeViewModel, not here.
        binding.btnNumberOfWeeks.setOnClickListener { showWeeksPicker() }
        binding.btnStartWeek.setOnClickListener { showWeekPicker() }
        binding.btnNumberOfDays.setOnClickListener { showNumberOfDaysPicker() }
        // The start-day card opens showEndDatePicker, which writes the picked date through
        // setStartDay.
        binding.btnStartDay.setOnClickListener { showEndDatePicker() }
        binding.btnDays.setOnClickListener { showDaysOfWeekPicker() }
        binding.btnNumberOfPeriods.setOnClickListener { showPeriodsPicker() }
        // Start and end dates share showDatePicker and differ only in the getter used for the
        // initial value and the setter passed as the callback.
        binding.btnStartDate.setOnClickListener {
            showDatePicker(viewModel.getStartDate().value) { viewModel.setStartDate(it) }
        }
        binding.btnEndDate.setOnClickListener {
            showDatePicker(viewModel.getEndDate().value) { viewModel.setEndDate(it) }
        }
        // A long press clears the date, and the date observer then shows the not-set text.
        // Returning true consumes the event, so no click follows it.
        binding.btnStartDate.setOnLongClickListener {
            viewModel.setStartDate(null)
            true
        }
        binding.btnEndDate.setOnLongClickListener {
            viewModel.setEndDate(null)
            true
        }
        // navigate throws when the current destination has no such action; the exception is logged
        // instead of crashing the screen.
        binding.btnWeekNames.setOnClickListener {
            try {
                findNavController().navigate(R.id.action_general_to_week_names)
            } catch (e: Exception) {
                Log.e("TimetableCommitFrag", "Could not navigate from general to occurrence", e)
            }
        }
        // Clears the name and focuses the field with the keyboard open, so a new name can be typed
        // right away.
        binding.btnNameClear.setOnClickListener {
            binding.etName.setText("")
            binding.etName.showKeyboardFor()
        }

        // Render compose content
        binding.composeTimetableMembers.setContent {
            AppTheme {
                // The lambda passed in opens the invite bottom sheet through showTimetableDetails.
                MembersView { showTimetableDetails() }
            }
        }
        binding.composeDeleteButton.setContent {
            AppTheme {
                // observeAsState and collectAsState make this button recompose whenever the
                // timetable, the collaborative flag or the signed-in user changes.
                val timetable by viewModel.timetable.observeAsState()
                val isCollaborative by viewModel.isCollaborative.observeAsState(false)
                val user by authRepository.userFlow.collectAsState()
                val uid = user?.uid
                val collaborativeTimetable = timetable as? CollaborativeTimetable
                // isOwner needs both a signed-in uid and a CollaborativeTimetable instance; if
                // either is missing it is false.
                val isOwner = uid != null && collaborativeTimetable != null && collaborativeTimetable.isOwner(uid)
                // Members of a shared timetable can only leave it; owners and local timetables can delete
                val showDelete = !(isCollaborative && !isOwner)

                Column {
                    // Example: a collaborative timetable and a non-owner give showDelete false and
                    // the quit button; a non-collaborative timetable gives true whoever is signed
                    // in.
                    if (showDelete) {
                        ActionButton(
                            Modifier.padding(horizontal = 12.dp),
                            stringResource(R.string.timetable_commit_delete),
                            { showDeleteDialog() },
                            ActionButtonColors.error()
                        )
                    } else {
                        // The quit variant adds 2 dp of bottom padding on top of the horizontal
                        // padding.
                        ActionButton(
                            Modifier.padding(horizontal = 12.dp).padding(bottom = 2.dp),
                            stringResource(R.string.timetable_commit_quit),
                            { showQuitDialog() },
                            ActionButtonColors.error()
                        )
                    }
                }
            }
        }

        // Set background color
        view.setBackgroundColor(backgroundColor)
        // The root and the scroll view both use the SURFACE_0 colour, so the scroll area matches
        // the page.
        binding.scrollView.setBackgroundColor(backgroundColor)

        // Handle scroll position
        binding.scrollView.setOnScrollChangeListener(
            NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
                val bundle = bundleOf("y" to scrollY)
                // Published on every scroll change under "scroll_y_key" on the activity's fragment
                // manager, so a listener there can follow this fragment's offset.
                activity?.supportFragmentManager?.setFragmentResult("scroll_y_key", bundle)
            }
        )

        // Observe results
        activity?.supportFragmentManager?.setFragmentResultListener("action_key", viewLifecycleOwner) { _, bundle ->
            val closeActivity = bundle.getBoolean("close_activity", true)
            // Only action 1 saves. closeActivity defaults to true when the bundle lacks the flag,
            // so after a successful save the activity finishes unless the sender passes false.
            if (bundle.getInt("action") == 1) {
                hideKeyboard()
                // The keyboard is hidden before the coroutine starts; the save itself is suspend
                // and runs in the fragment's lifecycleScope.
                lifecycleScope.launch { saveTimetable(1, closeActivity) }
            }
        }

        // Result from the colour dialog opened by btnColor; the new colour reaches ivColor through
        // the color observer.
        activity?.supportFragmentManager?.setFragmentResultListener("color_key", viewLifecycleOwner) { _, bundle ->
            viewModel.setColor(bundle.getInt("color"))
        }

        // Answers a dismiss-confirmation request at once with the positive result key, so a
        // dismiss attempt goes ahead without asking the user.
        activity?.supportFragmentManager?.setFragmentResultListener(
            "action_flow_start_dismiss_user_confirmation",
            viewLifecycleOwner
        ) { _, _ ->
            activity?.supportFragmentManager?.setFragmentResult(
                "action_flow_positive_dismiss_user_confirmation",
                bundleOf()
            )
        }

        // Setup view insets
        val paddingLeft = binding.scrollView.paddingLeft
        // The XML paddings are captured once, outside the listener, so each insets pass adds to
        // the original values instead of stacking onto padding applied by an earlier pass.
        val paddingRight = binding.scrollView.paddingRight
        val paddingBottom = binding.scrollView.paddingBottom

        ViewCompat.setOnApplyWindowInsetsListener(binding.scrollView) { scrollView, insets ->
            val bottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            val left = insets.getInsets(WindowInsetsCompat.Type.systemBars()).left
            val right = insets.getInsets(WindowInsetsCompat.Type.systemBars()).right
            scrollView.updatePadding(left = paddingLeft + left)
            scrollView.updatePadding(right = paddingRight + right)
            scrollView.updatePadding(bottom = paddingBottom + bottom)
            // Returning the insets unconsumed lets child views still receive them.
            insets
        }

        // Observe state
        observeViewModel()

        return view
    }

    override fun onResume() {
        super.onResume()

        // On every resume this tells the host to show its commit button, then republishes the
        // current scroll offset so the host's stored value matches this fragment.
        activity?.supportFragmentManager?.setFragmentResult("show_commit_button_key", Bundle())
        saveScrollPosition(binding.scrollView.scrollY)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the binding so the destroyed view can be collected; any later read of binding
        // throws.
        _binding = null
    }

    /**
     * Sends the same payload shape under the same key as the scroll listener.
     */
    private fun saveScrollPosition(y: Int) {
        val bundle = bundleOf("y" to y)
        activity?.supportFragmentManager?.setFragmentResult("scroll_y_key", bundle)
    }

    /**
     * Every observer is tied to viewLifecycleOwner, so it stops with the view and is registered
     * again in the next onCreateView. LiveData delivers the value it already holds on
     * registration, so the labels fill immediately.
     */
    private fun observeViewModel() {
        viewModel.isCollaborative.observe(viewLifecycleOwner) { isCollaborative ->
            binding.txtTimetableMembersLabel.visibility = if (isCollaborative) View.VISIBLE else View.GONE
            binding.composeTimetableMembers.visibility = if (isCollaborative) View.VISIBLE else View.GONE
        }
        viewModel.getTimetableTypeLiveData().observe(viewLifecycleOwner) { type ->
            binding.layoutRecurring.visibility = View.GONE
            binding.layoutBlock.visibility = View.GONE
            when (type) {
                Timetable.Scheduling.SHIFT -> {
                    binding.layoutBlock.visibility = View.VISIBLE
                }
                else -> {
                    binding.layoutRecurring.visibility = View.VISIBLE
                }
            }
        }
        viewModel.getUnitType().observe(viewLifecycleOwner) { type ->
            binding.layoutPeriods.visibility = View.GONE
            when (type) {
                Timetable.TimeFormat.PERIOD -> {
                    binding.layoutPeriods.visibility = View.VISIBLE
                }
                else -> {}
            }
        }
        viewModel.name.observe(viewLifecycleOwner) { name ->
            binding.etName.setText(name)
        }
        viewModel.color.observe(viewLifecycleOwner) { color ->
            binding.ivColor.background = CircleDrawable(color)
        }
        viewModel.getStartDate().observe(viewLifecycleOwner) { date ->
            binding.tvStartDate.text = date?.let { dateFormatter.format(it) }
                ?: getString(R.string.term_date_not_set)
        }
        viewModel.getEndDate().observe(viewLifecycleOwner) { date ->
            binding.tvEndDate.text = date?.let { dateFormatter.format(it) }
                ?: getString(R.string.term_date_not_set)
        }
        viewModel.numberOfWeeks.observe(viewLifecycleOwner) { count ->
            binding.tvNumberOfWeeks.text = count.toString()
        }
        viewModel.weekInfo.observe(viewLifecycleOwner) { info ->
            val settings = TimetableUtils.firstDayOfWeek(requireContext())
            val numberOfWeeks = info.numberOfWeeks
            val startDate = info.startWeekDate
            val startWeek = info.startWeek
            val daysOfWeek = info.holidays
            val text = if (numberOfWeeks != null && startDate != null && startWeek != null && daysOfWeek != null) {
                val today = LocalDate.now()
                // If no scanned week yields a non-negative index, label stays empty and the view
                // shows blank text.
                var label: String? = ""
                // Looks up to ten years ahead for the first week that belongs to the schedule
                for (week in 0L until 520L) {
                    // Scans week by week from today. The first week whose index is non-negative
                    // gives the label, so today's own week is used whenever it maps to a week of
                    // the cycle.
                    val index = TimetableUtils.getIndexOfWeek(
                        today.plusWeeks(week),
                        startDate,
                        startWeek,
                        numberOfWeeks,
                        settings,
                        daysOfWeek
                    )
                    if (index >= 0) {
                        label = TimetableUtils.weekLabel(requireContext(), index, numberOfWeeks)
                        break
                    }
                }
                label
            } else {
                null
            }
            binding.tvCurrentWeek.text = text ?: ""
        }
        viewModel.getShiftCount().observe(viewLifecycleOwner) { count ->
            binding.tvNumberOfDays.text = count.toString()
        }
        viewModel.getStartDay().observe(viewLifecycleOwner) { date ->
            binding.tvStartDay.text = dateFormatter.format(date)
        }
        viewModel.getDaysOfWeek().observe(viewLifecycleOwner) { days ->
            val settings = TimetableUtils.firstDayOfWeek(requireContext())
            // The start of the current week per the first-day setting; walking seven days from it
            // lists weekdays in display order. For example, with Monday first, the set {FRIDAY,
            // MONDAY} renders as Mon, Fri.
            val refDate = LocalDate.now().with(TemporalAdjusters.previousOrSame(settings))
            val builder = StringBuilder()
            for (offset in 0L until 7L) {
                val dayOfWeek = refDate.plusDays(offset).dayOfWeek
                if (days.contains(dayOfWeek)) {
                    // The separator goes only between names and never before the first one.
                    if (builder.isNotEmpty()) {
                        builder.append(", ")
                    }
                    builder.append(
                        dayOfWeek.getDisplayName(TextStyle.SHORT, MyApplication.getLocale(requireContext()))
                            .capitalize()
                    )
                }
            }
            binding.tvDays.text = builder.toString()
        }
        viewModel.numberOfPeriods.observe(viewLifecycleOwner) { count ->
            binding.tvNumberOfPeriods.text = count.toString()
        }
    }

    private suspend fun saveTimetable(action: Int, closeActivity: Boolean) {
        // Only the first collected error is shown. The one check is a blank name, so
        // whitespace-only names are rejected.
        val errors = ArrayList<Int>()
        val name = binding.etName.text.toString()
        if (name.isBlank()) {
            errors.add(R.string.error_fill_required_fields)
        }
        if (errors.isNotEmpty()) {
            Toast.makeText(requireContext(), errors[0], Toast.LENGTH_SHORT).show()
            return
        }

        // Any action other than 1 counts as a failure and shows the generic error toast.
        val success = if (action == 1) viewModel.commit(name) else false
        if (!success) {
            Toast.makeText(activity, R.string.general_diary_error, Toast.LENGTH_SHORT).show()
            return
        }

        (parentFragment?.parentFragment?.parentFragment as? DialogFragment)?.dismiss()
        // The dialog three parents up is dismissed only if it is a DialogFragment; the activity
        // finishes only when closeActivity is true.
        if (closeActivity) {
            activity?.finish()
        }
    }

    /**
     * Confirmation for deletion; the positive button starts deleteTimetable.
     */
    private fun showDeleteDialog() {
        DialogHelper.buildDialog(
            requireContext(),
            R.drawable.ic_delete_outline,
            titleResource = R.string.timetable_commit_delete,
            messageResource = R.string.timetable_commit_dialog_delete_message,
            positiveButtonTextResource = R.string.label_delete,
            positiveCallback = { deleteTimetable() },
            negativeButtonTextResource = R.string.label_cancel,
            isError = true
        ).show()
    }

    /**
     * Offered to members who do not own a collaborative timetable; confirming runs quitTimetable.
     */
    private fun showQuitDialog() {
        DialogHelper.buildDialog(
            requireContext(),
            R.drawable.ic_delete_outline,
            titleResource = R.string.timetable_commit_quit,
            messageResource = R.string.collaborative_timetable_dialog_quit_message,
            positiveButtonTextResource = R.string.collaborative_timetable_dialog_quit_action_positive,
            positiveCallback = { quitTimetable() },
            negativeButtonTextResource = R.string.label_cancel,
            isError = true
        ).show()
    }

    /**
     * Public so the Compose MembersView extension can call it from each member's delete action.
     */
    fun showDeleteMemberConfirmation(uid: String) {
        DialogHelper.buildDialog(
            requireContext(),
            R.drawable.ic_delete_outline,
            titleResource = R.string.collaborative_timetable_dialog_delete_member_title,
            messageResource = R.string.collaborative_timetable_dialog_delete_member_message,
            positiveButtonTextResource = R.string.collaborative_timetable_dialog_delete_action_positive,
            positiveCallback = {
                removeMember(uid)
            },
            negativeButtonTextResource = R.string.label_cancel,
            isError = true
        ).show()
    }

    /**
     * A null error means success, after which refreshTimetable reloads the data; any non-null
     * error only shows a generic toast. The progress dialog is dismissed before branching.
     */
    private fun removeMember(uid: String) = lifecycleScope.launch {
        val progressDialog = DialogHelper.buildProgressDialog(
            requireContext(),
            R.string.collaborative_timetable_dialog_delete_member_removing
        )
        progressDialog.show()
        val error = viewModel.removeMember(uid)
        progressDialog.dismiss()
        when (error) {
            null -> viewModel.refreshTimetable()
            else -> Toast.makeText(requireContext(), R.string.message_error, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Same show-progress, call and dismiss flow as removeMember, but success finishes the
     * activity.
     */
    private fun deleteTimetable() = lifecycleScope.launch {
        val progressDialog = DialogHelper.buildProgressDialog(
            requireContext(),
            R.string.timetable_settings_dialog_deleting_message
        )
        progressDialog.show()
        val error = viewModel.deleteTimetable()
        progressDialog.dismiss()
        when (error) {
            null -> activity?.finish()
            else -> Toast.makeText(requireContext(), R.string.message_error, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Mirrors deleteTimetable with quitTimetable; success finishes the activity.
     */
    private fun quitTimetable() = lifecycleScope.launch {
        val progressDialog = DialogHelper.buildProgressDialog(
            requireContext(),
            R.string.timetable_settings_dialog_quitting_message
        )
        progressDialog.show()
        val error = viewModel.quitTimetable()
        progressDialog.dismiss()
        when (error) {
            null -> activity?.finish()
            else -> Toast.makeText(requireContext(), R.string.message_error, Toast.LENGTH_SHORT).show()
        }
    }

    private fun showWeekPicker() {
        // Without a week count the picker is not shown. The items are numbered from 1 to maxWeeks,
        // but the callback passes the zero-based index, so choosing the third item calls
        // setCurrentWeek(2).
        val maxWeeks = viewModel.numberOfWeeks.value ?: return

        val dialog = MaterialDialog(requireContext())
            .cornerRadius(res = R.dimen.bottom_sheet_corner_radius)
            .title(text = getString(R.string.timetable_scheduling_current_week))
            .negativeButton(R.string.label_cancel)
        dialog.listItems(
            items = (1..maxWeeks)
                .map { num ->
                    getString(R.string.timetable_week_format, num.toString())
                }
        ) { _, index, _ ->
            if (index >= 0 && index < maxWeeks) {
                // The bounds check drops indexes outside the list before the dialog is dismissed.
                dialog.dismiss()
                lifecycleScope.launch { viewModel.setCurrentWeek(index) }
            }
        }
        dialog.show()
    }

    private fun showDaysOfWeekPicker() {
        // The same week start as the days label, so the picker lists the days in the same order as
        // tvDays.
        val settings = TimetableUtils.firstDayOfWeek(requireContext())
        val refDate = LocalDate.now().with(TemporalAdjusters.previousOrSame(settings))

        val daysOfWeek = (0L until 7L)
            .map { offset -> refDate.plusDays(offset).dayOfWeek }

        val daysOfWeekNames = daysOfWeek.map { day ->
            day.getDisplayName(TextStyle.FULL, MyApplication.getLocale(requireContext())).capitalize()
        }

        // Maps the stored days to their positions in display order for the initial checks; a null
        // LiveData value gives no preselection.
        val selectedDays = viewModel.getDaysOfWeek().value
            ?.mapNotNull { day ->
                if (daysOfWeek.contains(day)) daysOfWeek.indexOf(day) else null
            }?.toIntArray()

        // With a positive button set, the callback fires on that button with the checked indexes,
        // which map back to DayOfWeek values in display order.
        MaterialDialog(requireContext())
            .cornerRadius(res = R.dimen.bottom_sheet_corner_radius)
            .title(text = getString(R.string.timetable_days_of_week))
            .positiveButton(R.string.label_select)
            .negativeButton(R.string.label_cancel)
            .listItemsMultiChoice(
                items = daysOfWeekNames,
                initialSelection = selectedDays ?: IntArray(0)
            ) { _, indices, _ ->
                viewModel.setDaysOfWeek(
                    indices.map { if (it >= 0) daysOfWeek[it] else null }.filterNotNull()
                )
            }
            .show()
    }

    private fun showNumberOfDaysPicker() {
        // The number picker is limited to 2..20, and the current shift count, which may be null,
        // is passed as the starting value.
        createNumberPickerDialog(
            requireContext(),
            getString(R.string.timetable_number_of_days),
            viewModel.getShiftCount().value,
            minValue = 2,
            maxValue = 20,
            onNumberPicked = {
                viewModel.setNumberOfDays(it)
            }
        ).show()
    }

    private fun showPeriodsPicker() {
        // The same picker for periods, with a range of 2..24.
        createNumberPickerDialog(
            requireContext(),
            getString(R.string.timetable_number_of_periods),
            viewModel.numberOfPeriods.value,
            minValue = 2,
            maxValue = 24,
            onNumberPicked = {
                viewModel.setNumberOfPeriods(it)
            }
        ).show()
    }

    private fun showWeeksPicker() {
        // Offers 1 to 4 weeks, and the item index maps back through range: index 2 gives 3 weeks.
        // getOrNull ignores an out-of-range index and leaves the dialog open.
        val range = 1..4
        val items = range.map { num ->
            "$num ${MessageFormat.format(getString(R.string.format_weeks), num)}"
        }

        val dialog = MaterialDialog(requireContext())
            .cornerRadius(res = R.dimen.bottom_sheet_corner_radius)
            .title(R.string.timetable_number_of_weeks)
            .negativeButton(R.string.label_cancel)
        dialog.listItems(items = items) { _, index, _ ->
            range.toList().getOrNull(index)?.let { count ->
                viewModel.setNumberOfWeeks(count)
                dialog.dismiss()
            }
        }
        dialog.show()
    }

    private fun showEndDatePicker() {
        // Defaults to today when no start day is set; the picked millis are read through
        // utcCalendar because MaterialDatePicker reports selections as UTC midnight.
        val startDay = viewModel.getStartDay().value ?: LocalDate.now()

        val picker = MaterialDatePicker.Builder.datePicker()
            .setSelection(startDay.toEpochMillis())
            .build()

        picker.addOnPositiveButtonClickListener { millis ->
            val calendar = utcCalendar()
            calendar.timeInMillis = millis
            viewModel.setStartDay(calendar.toLocalDate())
        }
        // Shown on the parent fragment manager with the same tag that showDatePicker uses.
        picker.show(parentFragmentManager, "DatePickerFragment")
    }

    private fun showTimetableDetails() {
        // Needs a loaded timetable id. The early return after showing the sheet means the error
        // toast appears only when the timetable or its id is null.
        viewModel.timetable.value?.id?.let { timetableId ->
            InviteMembersBottomSheet().apply {
                setTimetableId(timetableId)
            }.show(childFragmentManager, InviteMembersBottomSheet::class.simpleName)

            return
        }

        Toast.makeText(activity, R.string.message_error, Toast.LENGTH_SHORT)
            .show()
    }

    /**
     * Opens a date picker at the given date, or today when none is set.
     */
    private fun showDatePicker(
        defaultDate: LocalDate?,
        onDateSelected: (LocalDate) -> Unit
    ) {
        val date = defaultDate ?: LocalDate.now()

        val picker = MaterialDatePicker.Builder.datePicker()
            .setSelection(date.toEpochMillis())
            .build()

        // The selection is read in a UTC calendar, so the resulting LocalDate is the tapped day
        // whatever the device time zone.
        picker.addOnPositiveButtonClickListener { millis ->
            val calendar = utcCalendar()
            calendar.timeInMillis = millis
            onDateSelected(calendar.toLocalDate())
        }

        picker.show(parentFragmentManager, "DatePickerFragment")
    }

    /**
     * Computed on each read from requireContext, so it must only be read while the fragment is
     * attached.
     */
    val backgroundColor: Int get() = SurfaceColors.SURFACE_0.getColor(requireContext())
    val cardColor: Int get() = SurfaceColors.SURFACE_1.getColor(requireContext())

    companion object

}

/**
 * Extension on the fragment, so it can read viewModel, authRepository and cardColor and call
 * showDeleteMemberConfirmation. It renders the member list only for a CollaborativeTimetable; any
 * other or a null timetable renders nothing.
 */
@Composable
fun TimetableCommitFragment.MembersView(onInviteClick: () -> Unit) {
    val timetable by viewModel.timetable.observeAsState()
    // Both flows start from empty maps until they emit.
    val members by viewModel.members.collectAsState(initial = mapOf())
    val users by viewModel.users.collectAsState(initial = mapOf())
    val user by authRepository.userFlow.collectAsState()

    val userId = user?.uid

    when (timetable) {
        is CollaborativeTimetable ->  {
            val membersMap = members ?: mapOf()
            // Here ownership comes from the members map value "owner" for the current uid, while
            // the delete button asks CollaborativeTimetable.isOwner.
            val isOwner = userId != null && membersMap[userId] == "owner"

            MembersView(
                modifier = Modifier.padding(horizontal = 12.dp),
                members = members ?: mapOf(),
                cardColor = ComposeColor(cardColor),
                onDeleteUserClick = { showDeleteMemberConfirmation(it) },
                onInviteClick = onInviteClick,
                users = users,
                isOwner = isOwner
            )
        }
    }
}
