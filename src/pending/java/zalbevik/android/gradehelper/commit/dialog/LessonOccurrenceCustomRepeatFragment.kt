/*
 * A screen for editing how a lesson occurrence repeats: the interval, the unit, the weekly days,
 * and whether it ends on a date or never. The view model is scoped to the activity, so every edit
 * goes into the lesson occurrence that the activity and its other screens share. User input
 * reaches the view model only through its setters. Observers then write the resulting pattern back
 * into the widgets, skipping any write that would leave a widget's text unchanged, because writing
 * text fires the text watchers again. The interval is stored zero-based and shown one higher.
 */
package zalbevik.android.gradehelper.commit.dialog

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.CompoundButton
import androidx.core.os.bundleOf
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.navigation.fragment.findNavController
import com.google.android.material.datepicker.MaterialDatePicker
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.realm.RecurringPattern
import zalbevik.android.gradehelper.utilities.MyApplication
import databinding.LessonOccurrenceCustomRepeatBinding
import viewmodel.LessonOccurrenceCustomRepeatViewModel
import viewmodel.LessonOccurrenceCustomRepeatViewModelFactory
import extensions.isNightMode
import extensions.createCalendar
import extensions.toEpochMillis
import extensions.toLocalDate
import extensions.setBackgroundTint
import uiutils.resolveColorAttr
import uiutils.combineWith
import settings.AppSettings
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

class LessonOccurrenceCustomRepeatFragment : Fragment() {
    /**
     * Only non-null between onCreateView and onDestroyView; requireBinding throws outside that
     * window.
     */
    private var binding: LessonOccurrenceCustomRepeatBinding? = null
    private val requireBinding get() = binding!!

    /**
     * Owner and creation extras come from the activity, so the instance and its state outlive this
     * fragment; the factory pulls its repositories from the MyApplication instance.
     */
    private val viewModel: LessonOccurrenceCustomRepeatViewModel by viewModels(
        ownerProducer = {requireActivity()},
        extrasProducer = {requireActivity().defaultViewModelCreationExtras},
        factoryProducer = {
            val application = requireActivity().application
            val app = activity?.application as MyApplication
            LessonOccurrenceCustomRepeatViewModelFactory(
                application,
                app.getSubjectRepository(),
                app.getTimetableRepository(),
                app.getLessonOccurrenceRepository()
            )
        }
    )

    /**
     * The date shown in the end-date field, starting at today; it only becomes the pattern's end
     * date when the date switch is turned on or a date is picked.
     */
    private val selectedDate = MutableLiveData(LocalDate.now())

    /**
     * A date in the current week whose weekday is the configured first day; day buttons are
     * numbered from it.
     */
    private lateinit var startOfWeek: LocalDate
    private lateinit var dateFormatter: DateTimeFormatter

    /**
     * Reads the strings currently held by the unit dropdown's adapter, or an empty list when there
     * is no binding or adapter, so the observer can skip rebuilding an identical adapter.
     */
    private fun getUnitItems(): List<String> {
        return (binding?.content?.tvRepeatsEveryUnits?.adapter as? ArrayAdapter<*>)?.let {
            (0 until it.count).map { i -> it.getItem(i) }.filterIsInstance<String>()
        } ?: emptyList()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dateFormatter = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)
        // First day of the current week, as configured in the settings
        startOfWeek = LocalDate.now().with(AppSettings.of(requireContext()).firstDayOfWeek())

        // The view model is shared with the activity, so these settings carry over to the other
        // lesson occurrence screens; a missing pattern starts weekly with interval 0, shown as
        // "every 1".
        viewModel.setCustomRepeat(true)
        if (viewModel.getLessonOccurrence().value?.recurringPattern == null)
            viewModel.setRecurringPattern(RecurringPattern(RecurringPattern.Type.WEEKLY, 0))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = LessonOccurrenceCustomRepeatBinding.inflate(inflater, container, false)
        val view = requireBinding.root

        // Tapping the scrim around the content leaves this screen.
        requireBinding.scrim.setOnClickListener(this::onNavigateUp)

        // Listeners are attached before the observers first push state, so that initial push also
        // runs through the text watchers.
        initViews()
        observeState()

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references so the fragment does not keep the destroyed view hierarchy
        // alive.
        binding = null
    }

    override fun onStart() {
        super.onStart()
        // Each start sends two fragment results, a height of 720 dp and a hidden flag, under keys
        // named for the lesson occurrence bottom sheet.
        activity?.supportFragmentManager?.setFragmentResult(
            "LessonOccurrenceBottomSheetFragment_set_height",
            bundleOf("height_in_dp" to 720)
        )
        activity?.supportFragmentManager?.setFragmentResult(
            "LessonOccurrenceBottomSheetFragment_hide_fab",
            bundleOf("is_hidden" to true)
        )
    }

    private fun initViews() {
        selectedDate.value?.let {
            requireBinding.content.tvSelectedDate.text = dateFormatter.format(it)
        }

        requireBinding.content.switchRepeat.setOnCheckedChangeListener { compoundButton, value ->
            onRepeatToggled(compoundButton, value)
        }
        requireBinding.content.switchDate.setOnCheckedChangeListener { compoundButton, value  ->
            onDateToggled(compoundButton, value)
        }
        requireBinding.content.tvSelectedDate.setOnClickListener(this::onDatePickerClick)

        requireBinding.content.etRepeatsEvery.addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun afterTextChanged(p0: Editable?) {
                // Empty or non-numeric text is ignored; "3" stores interval 2, and "0" stores -1.
                val str = p0?.toString() ?: return
                viewModel.setRepeatInterval((str.toIntOrNull() ?: return) - 1)
            }
        })

        requireBinding.content.tvRepeatsEveryUnits.addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun afterTextChanged(p0: Editable?) {
                // The unit is passed on as its displayed name, as chosen from the dropdown.
                viewModel.setRepeatUnit(p0?.toString() ?: return)
            }
        })

        // Every child uses up an index, but only Buttons get a label. With Sunday configured as
        // the first day, index 0 is SUNDAY (value 7) and takes DAY_NAME_RES_IDS[6], while index 1
        // is MONDAY and takes [0].
        requireBinding.content.dailyButtonLayout.children.forEachIndexed { index, view ->
            if (view is Button) {
                val dayOfWeek = startOfWeek.plusDays(index.toLong()).dayOfWeek
                view.setText(DAY_NAME_RES_IDS[dayOfWeek.value - 1])
                view.setOnClickListener { onDayButtonClick(dayOfWeek, it) }
            }
        }
    }

    private fun onDayButtonClick(week: DayOfWeek, view: View) {
        // The highlight is not changed here; it updates when the observer sees the new pattern.
        viewModel.toggleDayOfWeek(week)
    }

    private fun onRepeatToggled(compoundButton: CompoundButton, value: Boolean) {
        // Turning on the switch for no end clears the end date; turning it off does nothing
        // directly.
        if (value)
            viewModel.clearEndDate()
    }

    private fun onDateToggled(compoundButton: CompoundButton, value: Boolean) {
        val selectedDate = selectedDate.value
        // Turning the date switch on makes the currently shown date the end date.
        if (value && selectedDate != null)
            viewModel.setEndDate(selectedDate)
    }

    private fun onDatePickerClick(view: View) {
        val selection =
            selectedDate.value?.toEpochMillis()
                ?: LocalDate.now().toEpochMillis()

        // The picker opens on the shown date, or on today if there is none; confirming updates
        // both the local date and the pattern's end date.
        MaterialDatePicker.Builder.datePicker()
            .setSelection(selection)
            .build().apply {
                addOnPositiveButtonClickListener { selectedDateTimeInMillis ->
                    val calendar = createCalendar().apply { timeInMillis = selectedDateTimeInMillis }
                    val selectedLocalDate = calendar.toLocalDate()
                    this@LessonOccurrenceCustomRepeatFragment.selectedDate.value =
                        selectedLocalDate
                    viewModel.setEndDate(selectedLocalDate)
                }
            }.show(parentFragmentManager, "DatePickerFragment")
    }

    private fun onNavigateUp(view: View) {
        findNavController().navigateUp()
    }

    private fun observeState() {
        selectedDate.observe(viewLifecycleOwner) {
            // Every change of the local date is reformatted into the end-date field.
            requireBinding.content.tvSelectedDate.text =
                DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM).format(it)
        }

        viewModel.getLessonOccurrence().observe(viewLifecycleOwner) {
            val pattern = it?.recurringPattern

            // Only a pattern that has an end date overwrites the shown date, so a date picked
            // earlier survives and is reused when the date switch is turned back on.
            pattern?.endDate?.let { date -> selectedDate.value = date }

            val patternType = pattern?.type
            // Weekly day buttons are shown only for a WEEKLY pattern; a null pattern hides them.
            requireBinding.content.layoutWeekly.visibility =
                if (patternType == RecurringPattern.Type.WEEKLY) View.VISIBLE else View.GONE

            pattern?.let {
                // Interval 1 shows as "2". The comparison skips setText when the text already
                // matches, since setText would fire the watcher again.
                val value = (it.interval + 1).toString()
                val etCurrent = requireBinding.content.etRepeatsEvery.text?.toString()
                if (etCurrent != value)
                    requireBinding.content.etRepeatsEvery.setText(value)
            }

            // Highlight the days selected in a weekly pattern
            requireBinding.content.dailyButtonLayout.children.forEachIndexed { index, view ->
                val day = startOfWeek.plusDays(index.toLong()).dayOfWeek
                // daysOfWeek is matched against DayOfWeek.value (1 = Monday … 7 = Sunday).
                // Selected buttons on a weekly pattern get the secondary color, or a fixed
                // translucent white in night mode; all others get tint 0.
                val isSelected =
                    pattern?.daysOfWeek?.contains(day.value)
                if (patternType == RecurringPattern.Type.WEEKLY && isSelected == true) {
                    val color =
                        if (context?.isNightMode() == true) Color.parseColor("#30ffffff")
                        else requireContext().resolveColorAttr(R.attr.colorSecondary)
                    (view as? Button)?.let { b -> setBackgroundTint(b, color) }
                } else {
                    (view as? Button)?.let { b -> setBackgroundTint(b, 0) }
                }
            }

            // The two switches are always set opposite each other from endDate, and setting them
            // fires their change listeners again.
            requireBinding.content.switchRepeat.isChecked =
                pattern?.endDate == null
            requireBinding.content.switchDate.isChecked =
                pattern?.endDate != null
        }
        // Pairs the current pattern with the map of unit names, so this observer runs whenever
        // either one changes.
        viewModel.getLessonOccurrence().map { it.recurringPattern }.combineWith(viewModel.getRepeatUnitNames()) { p, d ->
            Pair(p, d)
        }.observe(viewLifecycleOwner) {
            // Nothing happens until unit names exist; the adapter is replaced only when its list
            // differs.
            val mapItems = it.second?.values?.toList() ?: return@observe
            if (mapItems != getUnitItems()) {
                requireBinding.content.tvRepeatsEveryUnits.setAdapter(
                    ArrayAdapter(
                        requireContext(),
                        R.layout.item_exposed_dropdown,
                        mapItems
                    )
                )
            }

            // Shows the name keyed by the pattern's type; the false argument sets the text without
            // filtering the dropdown, but the unit watcher still fires.
            it.first?.type?.let { type ->
                val elementValue = requireBinding.content.tvRepeatsEveryUnits.text.toString()
                val actualValue = it.second?.get(type)
                if (actualValue != elementValue)
                    requireBinding.content.tvRepeatsEveryUnits.setText(actualValue, false)
            }

        }
    }

    companion object {
        /**
         * Indexed by DayOfWeek.value - 1, with Monday first to match java.time numbering.
         */
        private val DAY_NAME_RES_IDS = listOf(
            R.string.day_name_monday,
            R.string.day_name_tuesday,
            R.string.day_name_wednesday,
            R.string.day_name_thursday,
            R.string.day_name_friday,
            R.string.day_name_saturday,
            R.string.day_name_sunday,
        )
    }
}
