/*
 * Drives the scheduling step of a timetable setup flow, where the user picks a weekly, multi-week
 * recurring or block (shift) schedule and tunes its settings. Every choice goes to a view model
 * shared with the activity. Its LiveData flows back into the labels, the radio group and a list of
 * week date ranges shown by the inner adapter. Radio changes go through onTypeChecked, which shows
 * the controls for that type and, unless syncingType is set, asks the view model to apply a
 * preset; the flag must wrap every programmatic check so that mirroring or restoring state never
 * overwrites stored settings. A "next" fragment result from the enclosing sheet runs validation
 * before navigating to the formatting step.
 */
package zalbevik.android.gradehelper.timetable.dialog

import app.holiday.TimetableTimeFormat as SchedulingUtils
import app.planner.TimetableSetupViewModel
import app.planner.TimetableSetupViewModelFactory
import app.ui.binding.TimetableSetupSchedulingBinding as FragmentTimetableSetupSchedulingBinding
import app.ui.binding.TimetableWeekItemBinding as ItemTimetableSetupRangeBinding
import pickers.createNumberPickerDialog
import app.ui.extensions.DateFormatProvider as DateFormatUtils
import app.ui.extensions.isDarkMode as isDarkTheme
import app.ui.extensions.capitalize as sentenceCase
import app.ui.extensions.toEpochMillis
import app.ui.extensions.toLocalDate
import app.ui.extensions.utcCalendar
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.listItems
import com.afollestad.materialdialogs.list.listItemsMultiChoice
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.elevation.SurfaceColors
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.realm.Timetable
import zalbevik.android.gradehelper.utilities.MyApplication
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.time.format.TextStyle
import java.time.temporal.TemporalAdjusters

class TimetableSetupSchedulingFragment : Fragment() {
    /**
     * Backing field for b; b throws if read before onCreateView assigns the binding.
     */
    private var binding: FragmentTimetableSetupSchedulingBinding? = null
    private val b get() = binding!!

    /**
     * Assigned in onCreate because the locale lookup needs a context, so reading any of these
     * earlier throws.
     */
    private lateinit var fullDayFormatter: DateTimeFormatter
    private lateinit var shortDayFormatter: DateTimeFormatter
    private lateinit var shortDateFormatter: DateTimeFormatter
    private lateinit var mediumDateFormatter: DateTimeFormatter

    /**
     * Recomputed on each read: the elevated surface tone in dark theme, the base surface
     * otherwise; it needs an attached context.
     */
    private val backgroundColor
        get() = (if (context?.isDarkTheme() == true) SurfaceColors.SURFACE_2 else SurfaceColors.SURFACE_0)
            .getColor(requireContext())

    /**
     * Created once with the fragment, so the same adapter and its list outlive view recreation and
     * are reattached to the new recycler in onCreateView.
     */
    private val adapter = SchedulingAdapter()

    /**
     * While true, onTypeChecked only changes visibility and skips the view model preset calls.
     */
    private var syncingType = false

    /**
     * Scoped to the activity so the setup steps share one state; the factory casts the application
     * to MyApplication to read its four repositories.
     */
    private val viewModel: TimetableSetupViewModel by activityViewModels(
        factoryProducer = {
            TimetableSetupViewModelFactory(
                requireActivity().application,
                (requireActivity().application as MyApplication).plannerRepository,
                (requireActivity().application as MyApplication).timetableRepository,
                (requireActivity().application as MyApplication).collaborativeTimetableRepository,
                (requireActivity().application as MyApplication).holidayRepository
            )
        }
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        shortDayFormatter = DateTimeFormatter.ofPattern("EEE")
        fullDayFormatter = DateTimeFormatter.ofPattern("EEEE")
        // Despite its name this uses the LONG style with the app's locale; it formats both ends of
        // each preview week range.
        shortDateFormatter =
            DateFormatUtils.formatterFor(FormatStyle.LONG, MyApplication.getLocale(requireContext()))
        // Used only for the start day label.
        mediumDateFormatter = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentTimetableSetupSchedulingBinding.inflate(inflater, container, false)

        b.btnNumberOfWeeks.setBackgroundColor(backgroundColor)
        b.btnStartWeek.setBackgroundColor(backgroundColor)
        b.btnNumberOfDays.setBackgroundColor(backgroundColor)
        b.btnStartDay.setBackgroundColor(backgroundColor)
        b.btnDays.setBackgroundColor(backgroundColor)

        /*
            Listeners
         */
        activity?.supportFragmentManager?.setFragmentResultListener(
            "TimetableSetupBottomSheetFragment_next",
            viewLifecycleOwner
        ) { _, _ -> navigateNext() }
        // A back request on this step is answered by sending a close_key result instead.
        activity?.supportFragmentManager?.setFragmentResultListener("back_key", viewLifecycleOwner) { _, _ ->
            activity?.supportFragmentManager?.setFragmentResult(
                "close_key", Bundle()
            )
        }

        b.recycler.adapter = adapter
        // Vertical scrolling is disabled so the recycler lays out all its rows and scrolls with
        // the outer NestedScrollView.
        b.recycler.layoutManager = object : LinearLayoutManager(requireContext()) {
            override fun canScrollVertically() = false
        }

        b.btnStartWeek.setOnClickListener { showStartWeekDialog() }
        b.btnNumberOfWeeks.setOnClickListener { showWeeksDialog() }
        b.btnDays.setOnClickListener { showDaysOfWeekDialog() }
        b.btnNumberOfDays.setOnClickListener { showDaysDialog() }
        b.btnStartDay.setOnClickListener { showStartDatePicker() }

        b.rgScheduling.setOnCheckedChangeListener(checkedChangeListener)
        // Start with the single-week layout until the view model reports the stored type; the
        // radio buttons' restored state is not a choice either, so syncing ends in
        // onViewStateRestored
        syncingType = true
        // Calling the listener directly hides every type-specific control without checking any
        // radio button, and syncingType keeps it from applying the weekly preset.
        checkedChangeListener.onCheckedChanged(b.rgScheduling, R.id.rb_weekly)

        // The divider shadow appears only once content is scrolled away from the top; visibility
        // is checked first so it is set only on a change.
        b.scrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
            if (scrollY > 0 && b.viewElevation.visibility != View.VISIBLE) {
                b.viewElevation.visibility = View.VISIBLE
            } else if (scrollY == 0 && b.viewElevation.visibility != View.GONE) {
                b.viewElevation.visibility = View.GONE
            }
        })

        observeViewModel()

        return b.root
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // The view hierarchy, radio buttons included, has its saved state restored before this
        // callback, so clearing the flag here lets only later user taps apply presets.
        syncingType = false
    }

    private fun observeViewModel() {
        // Maps the stored state to a radio button: WEEKLY with one week is weekly, WEEKLY with
        // more weeks is recurring, SHIFT is block, and anything else, including a week count below
        // one, clears the group. The listener is detached so check() does not trigger presets,
        // then onTypeChecked runs once under syncingType to update visibility only. Example:
        // WEEKLY with 3 weeks checks rb_recurring and shows the week controls and preview; a
        // cleared group yields id -1 and hides them all.
        viewModel.schedulingState.observe(viewLifecycleOwner) {
            if (it == null) return@observe

            b.rgScheduling.setOnCheckedChangeListener(null)
            when {
                it.scheduling == Timetable.Scheduling.WEEKLY && it.numberOfWeeks == 1 ->
                    b.rgScheduling.check(R.id.rb_weekly)
                it.scheduling == Timetable.Scheduling.WEEKLY && it.numberOfWeeks >= 1 ->
                    b.rgScheduling.check(R.id.rb_recurring)
                it.scheduling == Timetable.Scheduling.SHIFT -> b.rgScheduling.check(R.id.rb_block)
                else -> b.rgScheduling.clearCheck()
            }
            b.rgScheduling.setOnCheckedChangeListener(checkedChangeListener)
            syncingType = true
            onTypeChecked(b.rgScheduling.checkedRadioButtonId)
            syncingType = false
        }

        // The same count fills both the button value and the descriptor sentence.
        viewModel.weekInterval.observe(viewLifecycleOwner) {
            b.tvNumberOfWeeks.text = it.toString()
            b.txtNumberOfWeeksDescriptor.text =
                getString(R.string.pl_timetable_scheduling_range_week_number, it.toString())
        }

        viewModel.shiftDuration.observe(viewLifecycleOwner) { b.tvNumberOfDays.text = it.toString() }

        // The offset is zero-based but shown one-based: offset 0 reads as week 1.
        viewModel.startOffset.observe(viewLifecycleOwner) {
            b.tvStartWeek.text =
                getString(R.string.pl_timetable_scheduling_week_number, (it!! + 1).toString())
        }

        viewModel.startDay.observe(viewLifecycleOwner) {
            b.tvStartDay.text = mediumDateFormatter.format(it)
        }

        // Lists selected days in calendar order starting from the configured first day of the
        // week, not in the stored order. Example: first day MONDAY and a selection of [FRIDAY,
        // MONDAY] gives "Mon, Fri".
        viewModel.selectedDays.observe(viewLifecycleOwner) {
            val firstDay =
                TemporalAdjusters.previousOrSame(SchedulingUtils.firstDayOfWeek(requireContext()))
            // Only the sequence of weekdays starting here matters; the actual date is irrelevant.
            val current = LocalDate.now().with(firstDay)

            val selectedDaysBuilder = StringBuilder()
            for (i in 0..6L) {
                val day = current.plusDays(i).dayOfWeek
                if (it.contains(day)) {
                    if (selectedDaysBuilder.isNotEmpty()) {
                        selectedDaysBuilder.append(", ")
                    }

                    selectedDaysBuilder.append(
                        day.getDisplayName(
                            TextStyle.SHORT,
                            MyApplication.getLocale(requireContext())
                        )
                            .sentenceCase()
                    )
                }
            }
            b.tvDays.text = selectedDaysBuilder.toString()
        }

        // Rebuilds the preview rows from the summary; if any of the four fields is null, the list
        // is emptied.
        viewModel.summary.observe(viewLifecycleOwner) {
            val weekSettings = SchedulingUtils.firstDayOfWeek(requireContext())
            val firstDay = TemporalAdjusters.previousOrSame(weekSettings)
            // The last day of a week is the day before the first one: with MONDAY as first day,
            // minus(1) gives SUNDAY, and nextOrSame moves to that week's Sunday.
            val lastDay = TemporalAdjusters.nextOrSame(weekSettings.minus(1))
            val weeks = it?.numberOfWeeks
            val weekOffset = it?.startWeekDate
            val rangeOffset = it?.startWeek
            val periodStart = it?.holidays

            val ranges: List<WeekItem>? =
                if (weeks == null || weekOffset == null || rangeOffset == null || periodStart == null)
                    null
                else {
                    val startOffset = rangeOffset.toInt()
                    val weekNumber = weeks.toInt()
                    val today = LocalDate.now()
                    val calendarList = mutableListOf<Pair<LocalDate, WeekItem>>()

                    // One row per week index; when getRangeStart returns null the continue below
                    // skips that week, so there can be fewer rows than weeks.
                    for (i in 0 until weekNumber) {
                        val mon = SchedulingUtils.getRangeStart(
                            today,
                            i,
                            weekOffset,
                            startOffset,
                            weekNumber,
                            weekSettings,
                            periodStart
                        )
                        val monday = mon?.with(firstDay)
                        val sunday = mon?.with(lastDay)

                        val monStr = shortDateFormatter.format(monday ?: continue)
                        val sunStr = shortDateFormatter.format(sunday ?: continue)

                        // Rows keep their one-based week number but carry the range start date for
                        // sorting.
                        calendarList.add(monday to WeekItem(i + 1, "$monStr  ➔  $sunStr"))
                    }

                    // Sorting by range start date means the week labels can appear out of numeric
                    // order.
                    calendarList.sortedWith(comparator = { a, b -> a.first.compareTo(b.first) })
                        .map { p -> p.second }
                }

            adapter.submitList(ranges ?: emptyList())
        }
    }

    private fun showStartDatePicker() {
        // Preselects the stored start day, or today when none is stored.
        val date = viewModel.startDay.value ?: LocalDate.now()

        val calendar = MaterialDatePicker.Builder.datePicker()
            .setSelection(date.toEpochMillis())
            .build()

        calendar.addOnPositiveButtonClickListener {
            // The picker's selection is UTC midnight millis; reading it through a UTC calendar
            // keeps the picked calendar day whatever the device time zone.
            val c = utcCalendar()
            c.timeInMillis = it!!

            viewModel.setStartDay(c.toLocalDate())
        }

        calendar.show(parentFragmentManager, "DatePickerFragment")
    }

    private fun showWeeksDialog() {
        // Only 2 to 4 weeks are offered; list index 0 maps back to 2 weeks, index 2 to 4.
        val weeksInterval = 2..4
        val weeks = weeksInterval.map { getString(R.string.pl_timetable_scheduling_number_of_weeks, it.toString()) }
        MaterialDialog(requireContext()).show {
            icon(R.drawable.ic_timetable_24dp)
            title(R.string.pl_set_number_of_weeks)
            listItems(
                items = weeks
            ) { _, index, _ ->
                weeksInterval.toList().getOrNull(index)?.let {
                    viewModel.setWeekInterval(it)
                    dismiss()
                }
            }
        }
    }

    private fun showStartWeekDialog() {
        // Without a week count there is nothing to choose from, so the tap is ignored.
        val weeks = viewModel.weekInterval.value ?: return
        val weeksList = (1..weeks).map {
            getString(
                R.string.pl_timetable_scheduling_week_number,
                it.toString()
            )
        }
        MaterialDialog(requireContext()).show {
            icon(R.drawable.ic_timetable_24dp)
            title(text = getString(R.string.pl_timetable_scheduling_week_number_question))
            // The zero-based index becomes the offset: with 3 weeks, tapping "week 2" gives index
            // 1 and calls setStartOffset(1).
            listItems(items = weeksList) { dialog, index, _ ->
                if (index >= 0 && index < weeks) {
                    dialog.dismiss()
                    viewModel.setStartOffset(index)
                }
            }
        }
    }

    private fun showDaysDialog() {
        // Passes the current duration and the numbers 2 and 20 to the picker; the value its
        // callback returns goes straight to setShiftDuration.
        createNumberPickerDialog(
            requireContext(),
            getString(R.string.pl_timetable_scheduling_shift_days_question),
            viewModel.shiftDuration.value,
            2,
            20
        ) {
            viewModel.setShiftDuration(it)
        }.show()
    }

    private fun showDaysOfWeekDialog() {
        val firstDay =
            TemporalAdjusters.previousOrSame(SchedulingUtils.firstDayOfWeek(requireContext()))
        val current = LocalDate.now().with(firstDay)

        // Seven weekdays in the same first-day-based order as the label, so dialog indexes and the
        // label agree.
        val days = mutableListOf<DayOfWeek>()
        for (i in 0..6L) {
            val day = current.plusDays(i).dayOfWeek
            days.add(day)
        }

        val daysString = days.map {
            it.getDisplayName(
                TextStyle.FULL,
                MyApplication.getLocale(requireContext())
            )
                .sentenceCase()
        }
        // Stored days become indexes into that order; null leaves nothing preselected.
        val initialSelection =
            viewModel.selectedDays.value?.filter { days.contains(it) }?.map { days.indexOf(it) }?.toIntArray()

        MaterialDialog(requireContext()).show {
            icon(R.drawable.ic_timetable_24dp)
            title(text = getString(R.string.pl_timetable_scheduling_weekly_working_days_question))
            positiveButton(R.string.label_ok)
            negativeButton(R.string.label_cancel)
            listItemsMultiChoice(
                items = daysString,
                initialSelection = initialSelection ?: IntArray(0)
            ) { _, selection, _ ->
                viewModel.setSelectedDays(daysFromIndexes(days, selection))
            }
        }
    }

    /**
     * Converts dialog indexes back to weekdays in the dialog's order, skipping negative indexes.
     */
    private fun daysFromIndexes(days: List<DayOfWeek>, indexes: IntArray): List<DayOfWeek> {
        val selectedDays = mutableListOf<DayOfWeek>()
        indexes.map { if (it >= 0) selectedDays.add(days[it]) }

        return selectedDays
    }

    private fun showToast(stringResId: Int) {
        Toast.makeText(requireContext(), stringResId, Toast.LENGTH_SHORT).show()
    }

    /**
     * Kept as a property so the observer can detach and reattach the same listener around
     * programmatic checks.
     */
    private val checkedChangeListener = RadioGroup.OnCheckedChangeListener { _, id ->
        onTypeChecked(id)
    }

    /**
     * Hides every type-specific control first, then shows only the ones for the given id. The
     * rb_weekly choice shows none of them, and any unknown id, such as -1, leaves them all hidden.
     * Preset calls run only when syncingType is false.
     */
    private fun onTypeChecked(id: Int) {
        b.btnStartWeek.visibility = View.GONE
        b.txtNumberOfWeeksDescriptor.visibility = View.GONE
        b.btnNumberOfWeeks.visibility = View.GONE
        b.btnDays.visibility = View.GONE
        b.btnNumberOfDays.visibility = View.GONE
        b.btnStartDay.visibility = View.GONE
        b.recycler.visibility = View.GONE
        b.cvPreview.visibility = View.GONE

        when (id) {
            R.id.rb_block -> {
                if (!syncingType) viewModel.selectShiftSetup()
                b.btnDays.visibility = View.VISIBLE
                b.btnNumberOfDays.visibility = View.VISIBLE
                b.btnStartDay.visibility = View.VISIBLE
            }
            R.id.rb_recurring -> {
                if (!syncingType) viewModel.selectBiweeklyPreset()
                b.btnStartWeek.visibility = View.VISIBLE
                b.txtNumberOfWeeksDescriptor.visibility = View.VISIBLE
                b.btnNumberOfWeeks.visibility = View.VISIBLE
                b.recycler.visibility = View.VISIBLE
                b.cvPreview.visibility = View.VISIBLE
            }
        }
        if (id == R.id.rb_weekly && !syncingType) {
            viewModel.selectWeeklyPreset()
        }
    }

    /**
     * Checks that the view model holds every value the chosen type needs. Any gap logs a reason
     * and shows a generic error toast instead of navigating.
     */
    private fun navigateNext() {
        /*
            Validation
         */
        val type = viewModel.setupType.value ?: return showToast(R.string.message_error)

        when (type) {
            Timetable.Scheduling.WEEKLY -> {
                val weekCount: Int = viewModel.weekInterval.value ?: run {
                    Log.d("TimetableSchedulingFrag", "Invalid number of weeks: is null")
                    return showToast(R.string.message_error)
                }

                // A start week matters only with several weeks: a count of 2 accepts offsets 0 and
                // 1.
                if (weekCount > 1) {
                    val startWeek: Int = viewModel.startOffset.value ?: run {
                        Log.d("TimetableSchedulingFrag", "Invalid start week: is null")
                        return showToast(R.string.message_error)
                    }
                    if (startWeek < 0 || startWeek >= weekCount) {
                        Log.d("TimetableSchedulingFrag", "Invalid start week: $startWeek")
                        return showToast(R.string.message_error)
                    }
                }
            }
            Timetable.Scheduling.SHIFT -> {
                viewModel.shiftDuration.value ?: run {
                    Log.d("TimetableSchedulingFrag", "Invalid number of days: is null")
                    return showToast(R.string.message_error)
                }
                viewModel.startDay.value ?: run {
                    Log.d("TimetableSchedulingFrag", "Invalid start day: is null")
                    return showToast(R.string.message_error)
                }
                // A shift schedule needs a duration, a start day and at least one working weekday.
                val list = viewModel.selectedDays.value ?: run {
                    Log.d("TimetableSchedulingFrag", "Invalid days: is null or empty")
                    return showToast(R.string.message_error)
                }
                if (list.isEmpty()) {
                    Log.d("TimetableSchedulingFrag", "Invalid days: is null or empty")
                    return showToast(R.string.message_error)
                }
            }
            else -> return
        }

        navigateToFormatting()
    }

    /**
     * A navigation failure is logged and the user stays on this step.
     */
    private fun navigateToFormatting() {
        try {
            findNavController().navigate(R.id.fragment_timetable_setup_formatting)
        } catch (e: Exception) {
            Log.e("TimetableSchedulingFrag", "Could not navigate from scheduling to formatting", e)
        }
    }

    /**
     * AsyncListDiffer computes the difference between lists off the main thread and then
     * dispatches the item updates. Rows count as the same item when their date range text matches,
     * and their contents as the same when their week numbers match.
     */
    private inner class SchedulingAdapter : RecyclerView.Adapter<SchedulingAdapter.RangeViewHolder>() {
        private val differ = AsyncListDiffer(this, DiffCallback())

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RangeViewHolder {
            val binding = ItemTimetableSetupRangeBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return RangeViewHolder(binding)
        }

        override fun onBindViewHolder(
            holder: RangeViewHolder,
            position: Int
        ) {
            holder.bind(differ.currentList[position])
        }

        override fun getItemCount(): Int = differ.currentList.size

        fun submitList(list: List<WeekItem>) = differ.submitList(list)

        inner class RangeViewHolder(private val binding: ItemTimetableSetupRangeBinding) :
            RecyclerView.ViewHolder(binding.root) {
            fun bind(item: WeekItem) {
                binding.titleText.text =
                    getString(R.string.pl_timetable_scheduling_week_number, item.weekNumber.toString())
                binding.subtitleText.text = item.dateRange
            }
        }

        private inner class DiffCallback : DiffUtil.ItemCallback<WeekItem>() {
            override fun areItemsTheSame(
                oldItem: WeekItem,
                newItem: WeekItem
            ): Boolean = sameDateRange(oldItem, newItem)

            override fun areContentsTheSame(
                oldItem: WeekItem,
                newItem: WeekItem
            ): Boolean = sameWeekNumber(oldItem, newItem)

            private fun sameDateRange(oldItem: WeekItem, newItem: WeekItem) =
                oldItem.dateRange == newItem.dateRange

            private fun sameWeekNumber(oldItem: WeekItem, newItem: WeekItem) =
                oldItem.weekNumber == newItem.weekNumber
        }
    }

    /**
     * A plain class, so equality is by reference; the diff callback compares its fields instead.
     */
    private class WeekItem(val weekNumber: Int, val dateRange: String)

    /**
     * getDefaultType exposes Timetable.Scheduling.DEFAULT through the private constant.
     */
    companion object {
        private val DEFAULT_TYPE: Timetable.Scheduling = Timetable.Scheduling.DEFAULT

        fun getDefaultType(): Timetable.Scheduling = DEFAULT_TYPE
    }
}
