/*
 * Edits how a lesson occurrence repeats: how many units between repeats, which unit, which
 * weekdays for weekly repeats, and whether the repetition ends on a date. All state lives in the
 * Activity-scoped LessonOccurrenceViewModel. Widget listeners push each edit into it, and
 * observers of its occurrenceLive and saving streams repaint the widgets. Because repainting
 * changes the same widgets the listeners watch, each bind step compares before writing so the loop
 * settles. onCreate must run first, since the view model defaults and the weekday ordering in
 * startOfWeek are set there.
 */
package zalbevik.android.gradehelper.presentation.commit.dialog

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
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.map
import androidx.navigation.fragment.findNavController
import com.google.android.material.datepicker.MaterialDatePicker
import app.livedata.combine.mergeTwoLiveData
import app.livedata.combine.ThemeAttributes
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.realm.LessonOccurrence
import zalbevik.android.gradehelper.realm.RecurringPattern
import zalbevik.android.gradehelper.utilities.MyApplication
import app.ui.binding.BottomSheetCustomRepeatBinding
import app.ui.extensions.isDarkMode
import app.ui.extensions.setBackgroundTint
import app.ui.extensions.toEpochMillis
import app.ui.extensions.toLocalDate
import app.ui.extensions.utcCalendar
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import app.planner.LessonOccurrenceViewModel
import app.planner.TimetableViewModelFactory3 as LessonOccurrenceViewModelFactory
import app.holiday.TimetableTimeFormat

class LessonOccurrenceCustomRepeatFragment : Fragment() {

    private var _binding: BottomSheetCustomRepeatBinding? = null
    /**
     * Throws outside the onCreateView–onDestroyView window, so only view callbacks may use it.
     */
    private val binding get() = _binding!!

    private lateinit var dateFormatter: DateTimeFormatter
    private lateinit var startOfWeek: LocalDate
    /**
     * Held only in this fragment. It seeds the picker and the end date sent when the "ends on
     * date" radio is chosen.
     */
    private val selectedDate = MutableLiveData(LocalDate.now())

    // Reuse the shared LessonOccurrenceViewModel scoped to the Activity
    private val viewModel: LessonOccurrenceViewModel by activityViewModels {
        // Built lazily on the first viewModel access, which is in onCreate, so the Activity and
        // its application must already be attached.
        createViewModelFactory()
    }

    // --- Lifecycle ---

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dateFormatter = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)
        val today = LocalDate.now()
        // Only the dayOfWeek of startOfWeek.plusDays(i) is read later, so which calendar week this
        // lands in does not matter.
        startOfWeek = today.with(
            TimetableTimeFormat.firstDayOfWeek(requireContext())
        )
        // Runs on every fragment creation, resetting the shared model to a weekly default before
        // any view exists.
        viewModel.setOccurrenceFlag(true)
        viewModel.setDefaultPattern(
            RecurringPattern(RecurringPattern.RecurringType.WEEKLY, 0)
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = BottomSheetCustomRepeatBinding.inflate(inflater, container, false)
        val root = binding.root
        binding.btnBack.setOnClickListener { findNavController().navigateUp() }
        setupListeners()
        observeViewModel()
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // Ask the parent to expand to a taller height and hide the FAB for this step
        activity?.supportFragmentManager?.setFragmentResult(
            "LessonOccurrenceBottomSheetFragment_set_height",
            bundleOf("height_in_dp" to 720)
        )
        activity?.supportFragmentManager?.setFragmentResult(
            "LessonOccurrenceBottomSheetFragment_hide_fab",
            bundleOf("is_hidden" to true)
        )
    }

    // --- UI/UX Setup ---

    private fun setupListeners() {
        // Show the currently selected end date
        selectedDate.value?.let { binding.content.endDateText.text = dateFormatter.format(it) }
        // Calls here also fire when bindPattern sets isChecked, not only on user taps.
        binding.content.endsNeverRadio.setOnCheckedChangeListener { _, checked ->
            if (checked) viewModel.clearRecurrenceEndDate()
        }
        binding.content.endsDateRadio.setOnCheckedChangeListener { _, checked ->
            if (checked) {
                selectedDate.value?.let { viewModel.setRecurrenceEndDate(it) }
            }
        }
        binding.content.endDateText.setOnClickListener { showDatePicker() }

        binding.content.etRepeatsEvery.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(seq: CharSequence?, s: Int, c: Int, a: Int) {}
            override fun onTextChanged(seq: CharSequence?, s: Int, b: Int, c: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                // The field shows a count and the model stores one less, so typing "3" stores 2.
                // bindPattern adds the 1 back. Blank or non-numeric text is ignored.
                editable?.toString()?.toIntOrNull()?.let { viewModel.setRecurrenceInterval(it - 1) }
            }
        })
        binding.content.tvRepeatsEveryUnits.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(seq: CharSequence?, s: Int, c: Int, a: Int) {}
            override fun onTextChanged(seq: CharSequence?, s: Int, b: Int, c: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                // The model chooses the recurrence type from the shown label text, so the labels
                // must match those in the saving map.
                editable?.toString()?.let { viewModel.setRecurrenceTypeByLabel(it) }
            }
        })

        // Non-Button children are skipped but still use up an index. If the week starts on Sunday,
        // index 0 becomes Sunday, value 7, which maps to dayLabelIds[6].
        binding.content.dailyButtonLayout.children.forEachIndexed { index, view ->
            (view as? Button)?.let { button ->
                val day = startOfWeek.plusDays(index.toLong()).dayOfWeek
                button.setText(dayLabelIds[day.value - 1])
                button.setOnClickListener { onWeekdayClicked(day, it) }
            }
        }
    }

    // Tapping a weekday forwards it to the view model
    private fun onWeekdayClicked(week: DayOfWeek, view: View) {
        // The model's updated occurrence reaches bindPattern, which repaints the button highlight.
        viewModel.toggleWeekday(week)
    }

    private fun showDatePicker() {
        val picker = MaterialDatePicker.Builder.datePicker()
            .setSelection((selectedDate.value ?: LocalDate.now()).toEpochMillis())
            .build()
        // The picker reports UTC-midnight millis, so reading them through a UTC calendar keeps the
        // chosen day from shifting with the device time zone.
        picker.addOnPositiveButtonClickListener { date ->
            val picked = utcCalendar().apply { timeInMillis = date }.toLocalDate()
            selectedDate.value = picked
            viewModel.setRecurrenceEndDate(picked)
        }
        picker.show(parentFragmentManager, "DatePickerFragment")
    }

    // Keep the widgets in sync with the selected date, the occurrence and the unit labels
    private fun observeViewModel() {
        selectedDate.observe(viewLifecycleOwner) { bindStartDate(it) }
        viewModel.occurrenceLive.observe(viewLifecycleOwner) { occ ->
            bindPattern(occ)
        }
        // Pairs the current pattern with the type-to-label map so both the dropdown items and the
        // shown unit can be set together.
        mergeTwoLiveData(
            viewModel.occurrenceLive.map { it.recurringPattern },
            viewModel.saving
        ) { pattern, labels -> pattern to labels }
            .observe(viewLifecycleOwner) { bindUnitsFromStrings(it) }
    }

    private fun bindStartDate(date: LocalDate) {
        binding.content.endDateText.text = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)
            .format(date)
    }

    private fun bindPattern(occurrence: LessonOccurrence?) {
        val pattern = occurrence?.recurringPattern
        // Must come before the radio updates below: checking endsDateRadio re-sends selectedDate,
        // which by then is the pattern's own end date.
        pattern?.endDate?.let { selectedDate.value = it }
        binding.content.weeklyLayout.visibility =
            if (pattern?.recurringType == RecurringPattern.RecurringType.WEEKLY)
                View.VISIBLE else View.GONE

        if (pattern != null) {
            val interval = "${pattern.separationCount + 1}"
            // Skipping identical text stops the TextWatcher from re-sending the same interval and
            // feeding another update back here.
            if (binding.content.etRepeatsEvery.text?.toString() != interval)
                binding.content.etRepeatsEvery.setText(interval)
        }

        // A button is highlighted only for weekly patterns whose daysOfWeek holds that day's ISO
        // value, 1 for Monday to 7 for Sunday. All other buttons get tint 0.
        binding.content.dailyButtonLayout.children.forEachIndexed { index, view ->
            val day = startOfWeek.plusDays(index.toLong()).dayOfWeek
            if (pattern?.recurringType ==
                RecurringPattern.RecurringType.WEEKLY &&
                pattern.daysOfWeek?.contains(day.value) == true
            ) {
                (view as? Button)?.let {
                    it.setBackgroundTint(
                        if (context?.let { ctx -> ctx.isDarkMode() } == true)
                            Color.parseColor("#30ffffff")
                        else ThemeAttributes.resolveThemeAttribute(
                            requireContext(), R.attr.colorPrimaryContainer
                        )
                    )
                }
            } else {
                (view as? Button)?.let { it.setBackgroundTint(0) }
            }
        }

        // These assignments fire the radio listeners, so a pattern without an end date triggers
        // clearRecurrenceEndDate again.
        binding.content.endsNeverRadio.isChecked =
            pattern?.endDate == null
        binding.content.endsDateRadio.isChecked =
            pattern?.endDate != null
    }

    private fun bindUnitsFromStrings(strings: Pair<RecurringPattern?, Map<RecurringPattern.RecurringType, String>?>) {
        // Until labels arrive, neither the dropdown nor its text is touched.
        val map = strings.second ?: return
        val currentStrings = map.values.toList()
        // The adapter is replaced only when the label list changes, so repeated emissions don't
        // reset the dropdown.
        if (currentStrings != getAdapterItems()) {
            binding.content.tvRepeatsEveryUnits.setAdapter(
                ArrayAdapter(
                    requireContext(),
                    R.layout.list_item_expanded_drop_down_menu,
                    currentStrings
                )
            )
        }
        // With no pattern, the dropdown items are set but no unit is selected.
        val frequency = strings.first?.recurringType ?: return
        val frequencyString = map[frequency]
        // The comparison keeps the unit TextWatcher from firing on every emission. The false
        // argument sets the text without filtering the dropdown.
        if (frequencyString != binding.content.tvRepeatsEveryUnits.text.toString())
            binding.content.tvRepeatsEveryUnits.setText(frequencyString, false)
    }

    private fun getAdapterItems(): List<String> {
        // Reads through _binding so it returns an empty list when the view is gone or the adapter
        // is not an ArrayAdapter. Non-String items are dropped.
        val adapter = _binding?.content?.tvRepeatsEveryUnits?.adapter as? ArrayAdapter<*>
        return buildList {
            for (i in 0 until (adapter?.count ?: 0)) {
                (adapter?.getItem(i) as? String)?.let(::add)
            }
        }
    }

    /**
     * Casts the application to MyApplication to reach the three repositories the factory needs.
     */
    private fun createViewModelFactory(): ViewModelProvider.Factory =
        LessonOccurrenceViewModelFactory(
            requireActivity().application,
            (activity?.application as MyApplication).plannerRepository,
            (activity?.application as MyApplication).timetableRepository,
            (activity?.application as MyApplication).collaborativeTimetableRepository
        )

    companion object {
        // Ordered Monday to Sunday so DayOfWeek.value - 1 indexes it directly.
        private val dayLabelIds = listOf(
            R.string.label_mon_short,
            R.string.label_tue_short,
            R.string.label_wed_short,
            R.string.label_thu_short,
            R.string.label_fri_short,
            R.string.label_sat_short,
            R.string.label_sun_short
        )
    }
}
