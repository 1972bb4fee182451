/*
 * Edits a timetable's settings on one scrolling form and saves it through a view model that is
 * shared with the rest of the host activity. Tapping a row opens a bottom-sheet list, a number
 * picker or a date picker, and each choice goes to a view model setter. The fragment observes the
 * view model's live values and writes them back into the rows, showing or hiding sections by
 * timetable type and category. Save, color and back requests arrive as fragment results on the
 * activity's fragment manager. A save reads the name field and commits it, then dismisses the
 * parent dialog and may finish the activity.
 */
package zalbevik.android.gradehelper.commit

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.os.bundleOf
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController

import com.afollestad.materialdialogs.LayoutMode
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.bottomsheets.BottomSheet
import com.afollestad.materialdialogs.list.listItems
import com.afollestad.materialdialogs.list.listItemsMultiChoice

import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.elevation.SurfaceColors

import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.realm.Timetable
import zalbevik.android.gradehelper.utilities.MyApplication

import databinding.FragmentTimetableCommitBinding

import dialogs.createNumberPickerDialog

import drawables.CircleDrawable

import extensions.capitalizeFirst
import extensions.isDarkMode
import extensions.showKeyboard
import extensions.tintBackground
import extensions.toEpochMillis
import extensions.toLocalDate
import extensions.utcCalendar

import helpers.TimetableHelper

import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.time.format.TextStyle

import java.text.MessageFormat

import kotlinx.coroutines.launch

import viewmodels.TimetableCommitViewModel
import viewmodels.TimetableCommitViewModelFactory

class TimetableCommitFragment : BaseCommitFragment() {

    companion object

    /**
     * Scoped to the activity, so every fragment of the same activity that asks for this view model
     * gets the same instance and sees the same edits; the factory receives the timetable, lesson
     * and subject repositories from the application object.
     */
    private val viewModel: TimetableCommitViewModel by activityViewModels {
        TimetableCommitViewModelFactory(
            requireActivity().application,
            (activity?.application as MyApplication).getTimetableRepository(),
            (activity?.application as MyApplication).getLessonRepository(),
            (activity?.application as MyApplication).getSubjectRepository()
        )
    }

    private var _binding: FragmentTimetableCommitBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws, so
     * callbacks that may run late, such as the save coroutine, touch it only while the view
     * exists.
     */
    private val binding get() = _binding!!

    private val dateFormatter = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)

    /**
     * The two surface shades are swapped in dark mode, so the form background and its row
     * backgrounds always contrast; both getters need an attached context.
     */
    private val cardColor: Int
        get() = if (context?.isDarkMode() == true) SurfaceColors.SURFACE_0.getColor(requireContext()) else SurfaceColors.SURFACE_1.getColor(requireContext())

    private val cardColorAlt: Int
        get() = if (context?.isDarkMode() == true) SurfaceColors.SURFACE_1.getColor(requireContext()) else SurfaceColors.SURFACE_0.getColor(requireContext())

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentTimetableCommitBinding.inflate(inflater, container, false)
        val root = binding.root

        // Each tappable row gets the alternate shade so it stands out against the cardColor
        // background set on the root and scroll view below.
        listOf(
            binding.btnName, binding.btnColor, binding.btnStartDate, binding.btnEndDate,
            binding.btnNumberOfWeeks, binding.btnStartWeek,
            binding.btnNumberOfDays, binding.btnStartDay,
            binding.btnDays, binding.btnNumberOfPeriods,
            binding.btnWeekNames
        ).forEach { it.tintBackground(cardColorAlt) }

        binding.btnColor.setOnClickListener { handleColorClick() }
        binding.btnNumberOfWeeks.setOnClickListener { handleWeeksClick() }
        binding.btnStartWeek.setOnClickListener { handleStartDateClick() }
        binding.btnNumberOfDays.setOnClickListener { handlePeriodsClick() }
        binding.btnStartDay.setOnClickListener { handleDaysCountClick() }
        binding.btnDays.setOnClickListener { handleDaysClick() }
        binding.btnNumberOfPeriods.setOnClickListener { handlePeriodsCountClick() }
        binding.btnStartDate.setOnClickListener { handleStartDateChoice() }
        binding.btnEndDate.setOnClickListener { handleEndDateClick() }
        binding.btnStartDate.setOnLongClickListener { handleClearLongClick() }
        binding.btnEndDate.setOnLongClickListener { handleEndDateLongClick() }
        binding.btnWeekNames.setOnClickListener { handleOccurrenceClick() }
        binding.btnClearName.setOnClickListener { handleNameClearClick() }

        root.setBackgroundColor(cardColor)
        binding.scrollView.setBackgroundColor(cardColor)
        // Every scroll change is reported at once, so the last reported value matches what is on
        // screen.
        binding.scrollView.setOnScrollChangeListener(
            NestedScrollView.OnScrollChangeListener { _: NestedScrollView, _: Int, scrollY: Int, _: Int, _: Int ->
                handleScrollChanged(scrollY)
            }
        )

        // Listeners are tied to viewLifecycleOwner, so they stop when the view is destroyed and
        // are added again on the next onCreateView.
        activity?.supportFragmentManager?.setFragmentResultListener("action_key", viewLifecycleOwner) { _, bundle ->
            handleCommitResult(bundle)
        }
        activity?.supportFragmentManager?.setFragmentResultListener("color_key", viewLifecycleOwner) { _, bundle ->
            handleColorResult(bundle)
        }
        // A back request is not handled here; handleCloseResult passes it on as a close request.
        activity?.supportFragmentManager?.setFragmentResultListener("back_key", viewLifecycleOwner) { _, _ ->
            handleCloseResult()
        }

        observeViewModel()

        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // Each time the fragment returns to the foreground it asks for the commit button and
        // reports its current scroll offset, because this listener only fires on later scroll
        // changes.
        activity?.supportFragmentManager?.setFragmentResult("show_commit_button_key", bundleOf())
        saveScrollPosition(binding.scrollView.scrollY)
    }

    private fun saveScrollPosition(scrollY: Int) {
        val bundle = bundleOf("y" to scrollY)
        activity?.supportFragmentManager?.setFragmentResult("scroll_y_key", bundle)
    }

    /**
     * Runs in the fragment's lifecycle scope, so the commit is cancelled if the fragment is
     * destroyed first. A blank or whitespace-only name stops with an error toast before the view
     * model is called. Only action 1 commits; any other action counts as a failure and shows the
     * failure toast.
     */
    private fun commitTimetable(action: Int, closeActivity: Boolean) = lifecycleScope.launch {
        val title = binding.etName.text.toString()
        if (title.isBlank()) {
            Toast.makeText(requireContext(), R.string.commit_error, Toast.LENGTH_SHORT).show()
            return@launch
        }
        val success = when (action) {
            1 -> viewModel.commit(title)
            else -> false
        }
        if (success) {
            (parentFragment as? DialogFragment)?.dismiss()
            if (closeActivity) {
                activity?.finish()
            }
        } else {
            Toast.makeText(activity, R.string.commit_fail, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Offers one entry for each value from 1 to periodsCount; the chosen index is zero-based, so
     * with periodsCount 3, tapping the second entry calls setStartDay(1). Without a periodsCount
     * value no dialog opens.
     */
    private fun showDaysCountPicker() {
        val max = viewModel.periodsCount.value ?: return
        val dialog = MaterialDialog(requireContext(), BottomSheet(LayoutMode.WRAP_CONTENT))
        dialog.cornerRadius(res = 2131165275)
        dialog.title(text = getString(2132018065))
        dialog.negativeButton(R.string.cancel)
        dialog.listItems(
            items = (1..max)
                .map { getString(R.string.days_limit, "$it") }
        ) { _, value, _ ->
            if (value in 0 until max) {
                dialog.dismiss()
                lifecycleScope.launch {
                    viewModel.setStartDay(value)
                }
            }
        }

        dialog.show()
    }

    /**
     * A null date opens the picker on today. The picker reports its selection as UTC-midnight
     * milliseconds, so the result is read back through a UTC calendar to get the same calendar
     * day, whatever the device zone.
     */
    private fun showDatePicker(date: LocalDate?, onChoose: (value: LocalDate) -> Unit) {
        val value = date ?: LocalDate.now()
        val dialog = MaterialDatePicker.Builder.datePicker()
            .setSelection(value.toEpochMillis())
            .build()
        dialog.addOnPositiveButtonClickListener {
            val calendar = utcCalendar()
            calendar.timeInMillis = it!!
            val choice = calendar.toLocalDate()
            onChoose(choice)
        }
        dialog.show(parentFragmentManager, "DatePickerFragment")
    }

    private fun showDaysPicker() {
        val zone = TimetableHelper.getWeekSettings(requireContext())
        // The seven days are listed from the configured first day of the week, and the list index
        // is used both for display and for selection.
        val firstDay = LocalDate.now().s(zone.firstDayOfWeek)
        val week = (0L until 7L)
            .map { firstDay.plusDays(it).dayOfWeek }
        val items = week.map {
            it.getDisplayName(TextStyle.FULL, MyApplication.getLocale(requireContext())).capitalizeFirst()
        }
        // Selected week days are turned into indexes in that seven-day list; a day missing from it
        // is dropped rather than passed as -1.
        val choices = viewModel.weekDays.value?.mapNotNull { weekDay ->
            week.indexOf(weekDay).let { if (it >= 0) it else null }
        }?.toIntArray()

        val dialog = MaterialDialog(requireContext(), BottomSheet(LayoutMode.WRAP_CONTENT))
        dialog.cornerRadius(res = 2131165275)
        dialog.title(text = getString(R.string.week_days))
        dialog.positiveButton(R.string.done)
        dialog.negativeButton(R.string.cancel)
        dialog.listItemsMultiChoice(
            items = items,
            initialSelection = choices ?: IntArray(0)
        ) { _, value, _ ->
            val chosenDays = value.mapNotNull { if (it >= 0) week[it] else null }
            viewModel.setWeekDays(chosenDays)
        }
        dialog.show()
    }

    private fun showPeriodsCountPicker() {
        // Starts at the current periodsPerDay value and limits the choice to 2 through 20.
        createNumberPickerDialog(
            requireContext(),
            getString(R.string.periods_count),
            viewModel.periodsPerDay.value,
            2, 20
        ) {
            viewModel.setPeriodsPerDay(it)
        }.show()
    }

    private fun showPeriodsPicker() {
        // Starts at the current periodsCount value and limits the choice to 2 through 24.
        createNumberPickerDialog(
            requireContext(),
            getString(R.string.periods),
            viewModel.periodsCount.value,
            2, 24
        ) {
            viewModel.setPeriodsCount(it)
        }.show()
    }

    private fun showWeeksPicker() {
        // Builds four entries for the values 1 to 4, each made of the number and a message
        // formatted with it.
        val items = (1..4)
            .map { "$it ${MessageFormat.format(getString(2132017462), it)}" }

        val dialog = MaterialDialog(requireContext(), BottomSheet(LayoutMode.WRAP_CONTENT))
        dialog.cornerRadius(res = 2131165275)
        dialog.title(res = R.string.occurrence)
        dialog.negativeButton(R.string.cancel)
        dialog.listItems(items = items) { _, value, _ ->
            val week = (1..4).elementAtOrNull(value)
            if (week != null) {
                viewModel.setWeeksCount(week)
                dialog.dismiss()
            }
        }
        dialog.show()
    }

    /**
     * Works like showDatePicker, but starts on the view model's firstDate, or on today, and always
     * writes to setFirstDate.
     */
    private fun showStartDatePicker() {
        val value = viewModel.firstDate.value ?: LocalDate.now()
        val dialog = MaterialDatePicker.Builder.datePicker()
            .setSelection(value.toEpochMillis())
            .build()
        dialog.addOnPositiveButtonClickListener {
            val calendar = utcCalendar()
            calendar.timeInMillis = it!!
            val choice = calendar.toLocalDate()
            viewModel.setFirstDate(choice)
        }
        dialog.show(parentFragmentManager, "DatePickerFragment")
    }

    private fun observeViewModel() {
        // All three sections are hidden first, then SHIFT shows the shift section, every other
        // type shows the weekly one, and the general section is always shown again.
        viewModel.timetableType.observe(viewLifecycleOwner) { type ->
            binding.layoutWeekly.visibility = View.GONE
            binding.layoutShift.visibility = View.GONE
            binding.layoutGeneral.visibility = View.GONE

            when (type) {
                Timetable.TimetableType.SHIFT -> binding.layoutShift
                else -> binding.layoutWeekly
            }.visibility = View.VISIBLE
            binding.layoutGeneral.visibility = View.VISIBLE
        }

        // The periods section and its divider appear only for the PERIOD category and stay hidden
        // otherwise.
        viewModel.category.observe(viewLifecycleOwner) { category ->
            binding.layoutPeriods.visibility = View.GONE
            binding.dividerPeriods.visibility = View.GONE

            when (category) {
                Timetable.Category.PERIOD -> {
                    binding.layoutPeriods.visibility = View.VISIBLE
                    binding.dividerPeriods.visibility = View.VISIBLE
                }

                else -> null
            }
        }

        viewModel.name.observe(viewLifecycleOwner) { name ->
            binding.etName.setText(name)
        }

        viewModel.color.observe(viewLifecycleOwner) { color ->
            binding.viewColor.background = CircleDrawable(color!!)
        }

        // A null start or end date shows the "value absent" text instead of a formatted date.
        viewModel.startDate.observe(viewLifecycleOwner) {
            binding.tvStartDate.text = if (it == null) getString(R.string.value_absent) else dateFormatter.format(it)
        }

        viewModel.endDate.observe(viewLifecycleOwner) {
            binding.tvEndDate.text = if (it == null) getString(R.string.value_absent) else dateFormatter.format(it)
        }

        viewModel.periodsCount.observe(viewLifecycleOwner) { newValue ->
            binding.tvNumberOfDays.text = "$newValue"
        }

        // The current week's name is shown only when the summary has a weeks count, first date,
        // first week and week names; if any is null, or no week in the scan gets a non-negative
        // index, the label is left empty.
        viewModel.summary.observe(viewLifecycleOwner) { summary ->
            val zone = TimetableHelper.getWeekSettings(requireContext())

            val duration = summary.weeksCount
            val endTime = summary.firstDate
            val weekDay = summary.firstWeek
            val occurrence = summary.weekNames

            val next = if (
                duration != null && endTime != null &&
                weekDay != null && occurrence != null
            ) {
                // Example: if getWeekIndex returns -1 for today and 2 for the date one week later,
                // next becomes 2 and that week name is shown.
                val now = LocalDate.now()
                // Searches up to 520 weeks ahead for the first week with a valid index
                (0L until 520L)
                    .map { week -> now.plusWeeks(week) }
                    .firstNotNullOfOrNull { date ->
                        TimetableHelper.getWeekIndex(
                            date, endTime, weekDay.toInt(),
                            duration.toInt(), zone, occurrence
                        ).takeIf { it >= 0 }
                    }

            } else null

            binding.tvCurrentWeek.text = if (next != null) {
                // duration is non-null whenever next is, since next is computed only after the
                // null checks.
                TimetableHelper.getWeekName(requireContext(), next, duration!!.toInt())
            } else ""
        }

        viewModel.periodsPerDay.observe(viewLifecycleOwner) { newValue ->
            binding.tvNumberOfPeriods.text = "$newValue"
        }

        viewModel.firstDate.observe(viewLifecycleOwner) {
            binding.tvStartWeek.text = dateFormatter.format(it)
        }

        // Lists the chosen days in calendar order from the configured first day of the week, short
        // names joined by commas, for example "Mon, Wed, Fri"; an empty set gives an empty label.
        viewModel.weekDays.observe(viewLifecycleOwner) { weekDays ->
            val zone = TimetableHelper.getWeekSettings(requireContext())
            val week = LocalDate.now().s(zone.firstDayOfWeek)
            val text = StringBuilder()
            (0L until 7L)
                .map { week.plusDays(it).dayOfWeek }
                .forEach {
                    if (it in weekDays) {
                        if (text.isNotEmpty()) text.append(", ")
                        text.append(it.getDisplayName(TextStyle.SHORT, MyApplication.getLocale(requireContext())).capitalizeFirst())
                    }
                }
            binding.tvDays.text = text.toString()
        }

        viewModel.weeksCount.observe(viewLifecycleOwner) { newValue ->
            binding.tvNumberOfWeeks.text = "$newValue"
        }
    }

    private fun handleColorClick() {
        showColorPicker(viewModel.color.value)
    }

    /**
     * Long-press clears the date; returning true consumes the event so the click listener does not
     * also open the picker.
     */
    private fun handleEndDateLongClick(): Boolean {
        viewModel.setEndDate(null)
        return true
    }

    private fun handleClearLongClick(): Boolean {
        viewModel.setStartDate(null)
        return true
    }

    private fun handleWeeksClick() = showWeeksPicker()

    private fun handleDaysCountClick() = showDaysCountPicker()

    private fun handleDaysClick() = showDaysPicker()

    private fun handlePeriodsClick() = showPeriodsPicker()

    private fun handlePeriodsCountClick() = showPeriodsCountPicker()

    private fun handleStartDateClick() = showStartDatePicker()

    private fun handleEndDateClick() {
        showDatePicker(viewModel.endDate.value) {
            viewModel.setEndDate(it)
        }
    }

    private fun handleStartDateChoice() {
        showDatePicker(viewModel.startDate.value) {
            viewModel.setStartDate(it)
        }
    }

    private fun handleOccurrenceClick() {
        try {
            // A failed navigation is logged and swallowed, so the tap does nothing instead of
            // crashing the app.
            findNavController().navigate(R.id.navigateToNoteCollapsable)
        } catch (e: Exception) {
            Log.e("TimetableCommitFrag", "Could not navigate from general to occurrence", e)
        }
    }

    private fun handleNameClearClick() {
        // The keyboard is shown after clearing so the user can type a new name at once.
        binding.etName.setText("")
        binding.etName.showKeyboard()
    }

    private fun handleScrollChanged(scrollY: Int) {
        saveScrollPosition(scrollY)
    }

    private fun handleCommitResult(bundle: Bundle) {
        // If the bundle has no close_activity flag, it defaults to true, so a successful save also
        // finishes the activity.
        val closeActivity = bundle.getBoolean("close_activity", true)
        when (bundle.getInt("action")) {
            1 -> {
                // prepareCommit from the base class runs before the name is read and committed.
                prepareCommit()
                commitTimetable(1, closeActivity)
            }
        }
    }

    private fun handleColorResult(bundle: Bundle) {
        // A missing color key reads as 0, which is then passed to setColor.
        viewModel.setColor(bundle.getInt("color"))
    }

    private fun handleCloseResult() {
        activity?.supportFragmentManager?.setFragmentResult("close_key", bundleOf())
    }
}
