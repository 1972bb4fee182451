/*
 * Shows and edits a custom repeat rule for a lesson occurrence inside a host bottom sheet, keeping
 * every value in an activity-scoped view model it shares with other screens. onCreate switches
 * that model into custom mode and, on first creation only, seeds a weekly pattern; onCreateView
 * then inflates the binding, wires the listeners and starts the observers. User input flows one
 * way into the view model (interval, unit label, weekdays, end date), and the occurrence LiveData
 * flows back to redraw the fields. Each setText is guarded by an equality check, so text the
 * observer writes does not re-fire a watcher with the same value.
 */
package zalbevik.android.gradehelper.dialogs

import helpers.LiveDataCombiner
import helpers.resolveColor
import viewmodels.LessonOccurrenceViewModel
import viewmodels.LessonOccurrenceViewModelFactory
import databinding.LessonOccurrenceCustomRepeatBinding
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import androidx.core.os.bundleOf
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.navigation.fragment.findNavController
import extensions.isDarkTheme
import extensions.setBackgroundTint
import extensions.toLocalDate
import extensions.toUtcMillis
import extensions.utcCalendar
import com.google.android.material.datepicker.MaterialDatePicker
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.realm.RecurringPattern
import zalbevik.android.gradehelper.utilities.MyApplication
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import settings.WeekSettings

class LessonOccurrenceCustomRepeatFragment : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; getBinding() throws outside that
     * window.
     */
    private var binding: LessonOccurrenceCustomRepeatBinding? = null
    private lateinit var dateFormatter: DateTimeFormatter
    /**
     * Day of the current week that falls on the user's first weekday; weekday button i stands for
     * startOfWeek plus i days, both when labelling and when tinting.
     */
    private lateinit var startOfWeek: LocalDate

    /**
     * Date shown in tvSelectedDate and handed to setEndDate; it starts as today and is overwritten
     * by the pattern's startDate whenever one arrives.
     */
    private val selectedDate = MutableLiveData(LocalDate.now())

    /**
     * Activity scope means the host sheet and sibling fragments share this instance; the factory
     * takes both repositories from MyApplication.
     */
    private val viewModel: LessonOccurrenceViewModel by activityViewModels {
        LessonOccurrenceViewModelFactory(
            requireActivity().application,
            (activity?.application as MyApplication).timetableRepository,
            (activity?.application as MyApplication).lessonOccurrenceRepository
        )
    }

    /**
     * Returns an empty list when no ArrayAdapter is set and skips non-String items, so the
     * observer can compare the labels it shows with the ones it receives.
     */
    private fun readDropdownItems(): List<String> {
        val adapter = binding?.content?.tvRepeatsEveryUnits?.adapter as? ArrayAdapter<*>
        return (0 until (adapter?.count ?: 0)).mapNotNull { adapter?.getItem(it) as? String }
    }

    /**
     * Throws a NullPointerException if called before onCreateView or after onDestroyView.
     */
    private fun getBinding() = binding!!

    private fun observeViewModel() {
        // Observers bound to the view lifecycle stop in onDestroyView, before the binding is
        // cleared.
        val viewLifecycleOwner = this.viewLifecycleOwner

        selectedDate.observe(viewLifecycleOwner) { date: LocalDate ->
            getBinding().content.tvSelectedDate.setText(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM).format(date))
        }

        viewModel.occurrence.observe(viewLifecycleOwner) {
            val pattern = it?.pattern
            pattern?.startDate?.let { startDate ->
                selectedDate.value = startDate
            }

            getBinding().content.weeklyLayout.visibility = if (pattern?.frequency == RecurringPattern.RecurrenceFrequency.WEEKLY) View.VISIBLE else View.GONE

            pattern?.let {
                // The interval is stored zero-based and shown one-based: interval 0 displays "1",
                // interval 2 displays "3"; afterTextChanged subtracts the one again.
                val newValue = (it.interval + 1).toString()
                // setText would fire the etRepeatsEvery watcher, so it runs only when the text
                // actually differs.
                if (getBinding().content.etRepeatsEvery.text?.toString() != newValue) {
                    getBinding().content.etRepeatsEvery.setText(newValue)
                }
            }

            getBinding().content.dailyButtonLayout.children.forEachIndexed { i, btn ->
                val day = startOfWeek.plusDays(i.toLong()).dayOfWeek
                val button = btn as? Button
                // weekdays holds DayOfWeek numbers, 1 for Monday to 7 for Sunday; with a Sunday
                // week start, child 0 is Sunday and is matched against 7.
                if (pattern?.frequency == RecurringPattern.RecurrenceFrequency.WEEKLY && pattern.weekdays?.contains(day.value) == true) {
                    button?.let {
                        // Selected days get a translucent white tint in dark theme and
                        // colorSecondaryContainer otherwise; every other button is tinted
                        // transparent.
                        val selectedBackgroundColor = if (context?.let { ctx -> isDarkTheme(ctx) } == true)
                            Color.parseColor("#30ffffff")
                        else
                            resolveColor(requireContext(), R.attr.colorSecondaryContainer)
                        it.setBackgroundTint(selectedBackgroundColor)
                    }
                } else {
                    button?.setBackgroundTint(Color.TRANSPARENT)
                }
            }

            // The two boxes are set as opposites: repeat is checked when the pattern has no
            // startDate (or there is no pattern), endDate when it has one. Changing isChecked here
            // also reaches the listeners below.
            getBinding().content.repeatCheckBox.isChecked = pattern?.startDate == null
            getBinding().content.endDateCheckBox.isChecked = pattern?.startDate != null
        }

        fun getUnitLabelsLiveData() = viewModel.unitLabels
        fun getDropdownItemsLiveData() = Transformations.map(viewModel.occurrence) { it.pattern }

        LiveDataCombiner.combine(getDropdownItemsLiveData(), getUnitLabelsLiveData()) { pattern, units ->
            pattern to units
        }.observe(viewLifecycleOwner) { result ->
            val (pattern, unitLabels) = result
            // Pairs are ignored until unit labels exist.
            if (unitLabels == null) return@observe

            // Dropdown entries follow the map's iteration order; the adapter is replaced only when
            // that list changes.
            val labelValues = unitLabels.values.toList()
            val currentItems = readDropdownItems()
            if (labelValues != currentItems) {
                getBinding().content.tvRepeatsEveryUnits.setAdapter(
                    ArrayAdapter(requireContext(), R.layout.list_item_dropdown, labelValues)
                )
            }

            // Without a frequency the unit field keeps its current text.
            val freq = pattern?.frequency ?: return@observe
            val newLabel = unitLabels[freq]
            val currentLabel = getBinding().content.tvRepeatsEveryUnits.text.toString()
            if (newLabel != currentLabel) {
                // Passing false stops the AutoCompleteTextView from filtering its list on this
                // text.
                getBinding().content.tvRepeatsEveryUnits.setText(newLabel, false)
            }
        }
    }

    private fun setupListeners() {
        // Shows the initial date before any observer has run.
        selectedDate.value?.let { date ->
            getBinding().content.tvSelectedDate.setText(dateFormatter.format(date))
        }

        // Only a transition to checked reaches the view model; unchecking is ignored.
        getBinding().content.repeatCheckBox.setOnCheckedChangeListener { _, isChecked ->
            if (!isChecked) return@setOnCheckedChangeListener

            viewModel.enableRepeat()
        }

        getBinding().content.endDateCheckBox.setOnCheckedChangeListener { _, isChecked ->
            val date = selectedDate.value
            // Ignored on uncheck or when no date is held yet.
            if (!isChecked || date == null) return@setOnCheckedChangeListener

            viewModel.setEndDate(date)
        }

        getBinding().content.tvSelectedDate.setOnClickListener {
            // The picker opens on the held date, falling back to today.
            val datePicker = MaterialDatePicker.Builder.datePicker()
                .setSelection(selectedDate.value?.toUtcMillis() ?: LocalDate.now().toUtcMillis())
                .build()

            datePicker.addOnPositiveButtonClickListener { selection: Long ->
                val calendar = utcCalendar()
                calendar.timeInMillis = selection
                val localDate = calendar.toLocalDate()
                selectedDate.value = localDate
                // A picked date is stored as the end date whatever state endDateCheckBox is in.
                viewModel.setEndDate(localDate)
            }

            datePicker.show(parentFragmentManager, "DatePickerFragment")
        }

        getBinding().content.etRepeatsEvery.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable?) {
                val editableValue = s?.toString() ?: return
                // Empty or non-numeric text is ignored; "3" stores interval 2.
                val intValue = editableValue.toIntOrNull() ?: return
                viewModel.setRepeatInterval(intValue - 1)
            }
        })

        getBinding().content.tvRepeatsEveryUnits.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable?) {
                // Sends the displayed unit label, not a frequency, so the view model has to map
                // labels back.
                viewModel.setRepeatUnit(s?.toString() ?: return)
            }
        })

        getBinding().content.dailyButtonLayout.children.forEachIndexed { i, btn ->
            val button = btn as? Button ?: return@forEachIndexed
            val day = startOfWeek.plusDays(i.toLong()).dayOfWeek

            // Labels are indexed by DayOfWeek.value minus one, so Monday maps to index 0.
            button.setText(WEEKDAY_LABEL_RES_IDS[day.value - 1])
            button.setOnClickListener {
                // The new tint arrives through the occurrence observer, not here.
                viewModel.toggleWeekday(day)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        dateFormatter = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)
        // First day of the current week according to the user's week settings
        startOfWeek = LocalDate.now().with(WeekSettings.forContext(requireContext()).firstDayOfWeek())

        // A first creation resets the shared activity-scoped view model to a weekly pattern
        // with interval 0; a recreation keeps the pattern the view model already holds.
        viewModel.setCustomMode(true)
        if (savedInstanceState == null) {
            viewModel.setPattern(RecurringPattern(RecurringPattern.RecurrenceFrequency.WEEKLY, 0))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned view itself.
        binding = LessonOccurrenceCustomRepeatBinding.inflate(inflater, container, false)
        val view: View = getBinding().root

        getBinding().backButton.setOnClickListener { findNavController().navigateUp() }

        // Both calls need the binding assigned above.
        setupListeners()
        observeViewModel()

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the view hierarchy while the fragment instance lives on.
        binding = null
    }

    override fun onResume() {
        super.onResume()

        // Ask the hosting bottom sheet to resize and hide its FAB
        activity?.supportFragmentManager?.setFragmentResult(
            "LessonOccurrenceBottomSheetFragment_set_height",
            bundleOf("height_in_dp" to 720)
        )
        // Keys and bundle fields must match what the host bottom sheet listens for.
        activity?.supportFragmentManager?.setFragmentResult(
            "LessonOccurrenceBottomSheetFragment_hide_fab",
            bundleOf("is_hidden" to true)
        )
    }

    companion object {
        /**
         * Ordered Monday to Sunday to line up with DayOfWeek.value minus one.
         */
        private val WEEKDAY_LABEL_RES_IDS = listOf(
            R.string.monday, R.string.tuesday, R.string.wednesday, R.string.thursday,
            R.string.friday, R.string.saturday, R.string.sunday
        )
    }
}
