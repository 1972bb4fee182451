/*
 * Lets the user build a custom repeat rule for a lesson by editing a recurring pattern held in a
 * view model shared across the activity. Listeners send each edit (interval, unit, weekdays, end
 * date) to the view model. Observers of `lessonOccurrence` and `frequencyLabels` write the pattern
 * back into the views. Each write-back first compares the view's current text, so a TextWatcher is
 * not fired again for a value it already sent. The interval is kept zero-based in the pattern and
 * shown one higher, and scroll position and a hide-commit signal go out as fragment results on the
 * activity's fragment manager.
 */
package zalbevik.android.gradehelper.commit

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import androidx.activity.addCallback
import androidx.core.os.bundleOf
import androidx.core.view.children
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.navigation.fragment.findNavController
import com.google.android.material.datepicker.MaterialDatePicker
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.realm.RecurringPattern
import zalbevik.android.gradehelper.utilities.MyApplication
import databinding.LessonCustomRepeatCommitBinding
import helpers.ThemeUtils
import helpers.ViewUtils
import helpers.createCalendar
import helpers.toEpochMillis
import helpers.toLocalDate
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import settings.WeekSettings
import theme.ColorRole
import utils.AttrUtils
import utils.LiveDataUtils
import viewmodel.LessonCustomRepeatViewModel
import viewmodel.LessonCustomRepeatViewModelFactory

class LessonCustomRepeatCommitFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView; requireBinding throws if it is used
     * outside that window.
     */
    private var binding: LessonCustomRepeatCommitBinding? = null
    private lateinit var dateFormatter: DateTimeFormatter
    private lateinit var startOfWeek: LocalDate
    /**
     * Date shown in tvStartDate and used as the end date; it starts at today and is replaced by
     * the pattern's end date or by a date picked in the picker.
     */
    private val selectedDate = MutableLiveData<LocalDate>(LocalDate.now())

    /**
     * Scoped to the activity, so other fragments of the same activity see the same pattern; the
     * factory lambda only runs when no instance exists yet in that scope.
     */
    private val viewModel: LessonCustomRepeatViewModel by activityViewModels {
        val application = requireActivity().application
        val myApp = (activity?.application as MyApplication)
        LessonCustomRepeatViewModelFactory(
            application,
            myApp.timetableRepository,
            myApp.lessonOccurrenceRepository,
            myApp.subjectRepository,
            myApp.teacherRepository,
            myApp.eventRepository,
            myApp.plannerRepository,
            myApp.holidayRepository
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dateFormatter = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)

        // Start of the week from the user's settings, used to label and map the day buttons
        startOfWeek = LocalDate.now().with(
            WeekSettings.getFirstDayOfWeek(requireContext()).toTemporalAdjuster()
        )

        // Runs only on the first creation of the fragment and resets the shared pattern to weekly
        // with interval 0, which shows as "every 1 week".
        if (savedInstanceState == null) {
            viewModel.setCustomRepeat(true)
            viewModel.setRecurringPattern(RecurringPattern(RecurringPattern.RecurrenceFrequency.WEEKLY, 0))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = LessonCustomRepeatCommitBinding.inflate(inflater, container, false)

        val root = requireBinding().root

        // Bound to viewLifecycleOwner, so the callback is removed when the view is destroyed and
        // is not added twice on re-creation.
        activity?.onBackPressedDispatcher?.let {
            it.addCallback(viewLifecycleOwner) {
                findNavController().Z()
            }
        }

        // Set the back button click listener
        requireActivity().supportFragmentManager.setFragmentResultListener("back_key", viewLifecycleOwner) { _, _ ->
            findNavController().Z()
        }

        requireBinding().root.setBackgroundColor(getBackgroundColor())
        // Publishes every scroll offset under "scroll_y_key" so whoever listens on the activity's
        // fragment manager can track it.
        requireBinding().root.setOnScrollChangeListener(
            NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
                saveScrollPosition(scrollY)
            }
        )

        // 1. Setup the Listeners
        setupListeners()

        // 2. Observe the Source of Truth (LiveData)
        observeViewModel()

        return root
    }

    override fun onPause() {
        super.onPause()

        // Signals that the commit button should be hidden and sends the final scroll offset when
        // the fragment leaves the foreground.
        activity?.supportFragmentManager?.setFragmentResult("hide_commit_button_key", Bundle())
        saveScrollPosition(requireBinding().root.scrollY)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun collectUnitLabels(): List<String> {
        // Reads back the labels currently in the dropdown adapter; with no binding or adapter the
        // list is empty, and non-String items are skipped.
        val adapter = binding?.content?.tvRepeatsEveryUnits?.adapter as? ArrayAdapter<*>

        val labels = mutableListOf<String>()
        for (i in 0 until (adapter?.count ?: 0)) {
            (adapter?.getItem(i) as? String)?.let { labels.add(it) }
        }

        return labels
    }

    private fun requireBinding() = binding!!

    private fun getBackgroundColor(): Int {
        val context = context
        // Dark theme uses SURFACE_0, otherwise SURFACE_1.
        val role = if (context != null && ThemeUtils.isDarkTheme(context)) ColorRole.SURFACE_0 else ColorRole.SURFACE_1
        return role.getColor(requireContext())
    }

    private fun saveScrollPosition(scrollY: Int) {
        val bundle = bundleOf("y" to scrollY)
        activity?.supportFragmentManager?.setFragmentResult("scroll_y_key", bundle)
    }

    private fun observeViewModel() {
        selectedDate.observe(viewLifecycleOwner) { date ->
            requireBinding().content.tvStartDate.text = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM).format(date)
        }

        viewModel.lessonOccurrence.observe(viewLifecycleOwner) { lesson ->
            val pattern = lesson?.recurringPattern

            // Only a non-null end date replaces the shown date, so clearing the end date keeps the
            // last date on screen.
            pattern?.endDate?.let { selectedDate.value = it }
            requireBinding().content.weeklyOptions.visibility =
                if (pattern?.frequency == RecurringPattern.RecurrenceFrequency.WEEKLY) View.VISIBLE
                else View.GONE

            pattern?.let {
                val currentInput = requireBinding().content.etRepeatsEvery.text

                // Setting the text fires the TextWatcher, which sends the value back to the view
                // model, so it is only set when it differs; for example interval 1 needs the text
                // "2", and a field already showing "2" is left alone.
                if (currentInput?.toString() != (it.interval + 1).toString()) {
                    requireBinding().content.etRepeatsEvery.setText((it.interval + 1).toString())
                }
            }

            // UI Mapping Logic
            for ((index, v) in requireBinding().content.dailyButtonLayout.children.withIndex()) {
                // Button i stands for startOfWeek plus i days; with weeks starting on Sunday,
                // index 0 is SUNDAY (value 7), so it is highlighted when daysOfWeek contains 7.
                val dayOfWeek = startOfWeek.plusDays(index.toLong()).getDayOfWeek()
                val dayButton = v as? Button

                if (pattern?.frequency == RecurringPattern.RecurrenceFrequency.WEEKLY && pattern?.daysOfWeek
                        ?.contains(dayOfWeek.getValue()) == true
                ) {
                    dayButton?.let {
                        val isDark = context?.let { ctx -> ThemeUtils.isDarkTheme(ctx) } ?: false
                        // Selected days get colorPrimaryDark in the dark theme and
                        // colorPrimaryContainer otherwise; unselected days are tinted transparent.
                        val colorToUse = if (isDark) com.google.android.material.R.attr.colorPrimaryDark else com.google.android.material.R.attr.colorPrimaryContainer
                        val bgColor =
                            AttrUtils.getColor(requireContext(), colorToUse)
                        ViewUtils.setBackgroundTint(it, bgColor)
                    }
                }
                else {
                    dayButton?.let {
                        ViewUtils.setBackgroundTint(it, Color.TRANSPARENT)
                    }
                }
            }

            // The two checks always get opposite states; a change fires their listeners, which
            // call clearEndDate or setEndDate with the end state the pattern already has.
            requireBinding().content.startDateCheck.setChecked(pattern?.endDate == null)
            requireBinding().content.noEndCheck.setChecked(pattern?.endDate != null)
        }

        // 3. Observe the pattern together with the available unit labels,
        // so that both the adapter and the selected text update when either changes.
        val unitsLiveData = LiveDataUtils.combine(
            viewModel.lessonOccurrence.map { it?.recurringPattern },
            viewModel.frequencyLabels
        ) { pattern, units ->
            pattern to units
        }

        // Returns early until the labels are available; units maps each frequency to its label.
        unitsLiveData.observe(viewLifecycleOwner) { combined ->
            val units = combined.second ?: return@observe

            val newUnitValues = units.values.toList()
            val currentUnitValues = collectUnitLabels()
            // The adapter is replaced only when the label list changed, so repeated emissions do
            // not rebuild the dropdown.
            if (newUnitValues != currentUnitValues) {
                requireBinding().content.tvRepeatsEveryUnits.setAdapter(
                    ArrayAdapter(
                        requireContext(),
                        R.layout.dropdown_menu_item,
                        newUnitValues
                    )
                )
            }

            val pattern = combined.first
            pattern?.frequency?.let {
                val currentFreq = requireBinding().content.tvRepeatsEveryUnits.text.toString()
                val newFreq = units[it]

                // Passing false sets the text without filtering the dropdown; the comparison keeps
                // the unit TextWatcher from sending the same label back.
                if (newFreq != currentFreq) {
                    requireBinding().content.tvRepeatsEveryUnits.setText(newFreq, false)
                }
            }
        }
    }

    private fun setupListeners() {
        // Shows the current date at once, before the observers attach.
        val currentStartDate = selectedDate.value
        currentStartDate?.let {
            requireBinding().content.tvStartDate.text = dateFormatter.format(currentStartDate)
        }

        requireBinding().content.startDateCheck.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                viewModel.clearEndDate()
            }
        }
        requireBinding().content.noEndCheck.setOnCheckedChangeListener { _, isChecked ->
            val date = selectedDate.value
            if (isChecked && date != null) {
                viewModel.setEndDate(date)
            }
        }

        // 1. LISTEN TO USER INPUT (UI -> ViewModel)
        requireBinding().content.tvStartDate.setOnClickListener {
            // The picker opens on the shown date, or today if none. A confirmed selection is
            // converted through a calendar into a LocalDate, which updates the shown date and
            // becomes the pattern's end date.
            val date = selectedDate.value ?: LocalDate.now()
            val datePicker = MaterialDatePicker.Builder.datePicker()
                .setSelection(date.toEpochMillis())
                .build()
            datePicker.addOnPositiveButtonClickListener { selection ->
                val calendar = createCalendar()
                calendar.timeInMillis = selection
                val pickedDate = calendar.toLocalDate()
                selectedDate.value = pickedDate
                viewModel.setEndDate(pickedDate)
            }
            datePicker.show(parentFragmentManager, "DatePickerFragment")
        }

        requireBinding().content.etRepeatsEvery.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                // Empty or non-numeric text is ignored; typing "3" sends interval 2, matching the
                // one-higher display used by the observer.
                editable?.toString()?.toIntOrNull()?.let {
                    viewModel.setRepeatInterval(it - 1)
                }
            }

            override fun beforeTextChanged(
                text: CharSequence?, start: Int, count: Int, after: Int
            ) { }

            override fun onTextChanged(
                text: CharSequence?, start: Int, before: Int, count: Int
            ) { }
        })

        requireBinding().content.tvRepeatsEveryUnits.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                editable?.toString()?.let {
                    // Sends the label text as typed or picked, not a frequency value; the view
                    // model receives the string.
                    viewModel.setRepeatUnit(it)
                }
            }

            override fun beforeTextChanged(
                text: CharSequence?, start: Int, count: Int, after: Int
            ) { }

            override fun onTextChanged(
                text: CharSequence?, start: Int, before: Int, count: Int
            ) { }
        })

        for ((index, v) in requireBinding().content.dailyButtonLayout.children.withIndex()) {
            val button = v as? Button

            button?.let {
                // Use the start of the week to get the correct day for each button
                val dayOfWeek = startOfWeek.plusDays(index.toLong()).getDayOfWeek()

                // DayOfWeek values run from 1 (Monday) to 7 (Sunday), so subtracting one indexes
                // the Monday-first label list; for example TUESDAY (2) picks R.string.tue.
                it.setText(WEEKDAY_LABEL_RES_IDS[dayOfWeek.getValue() - 1])
                it.setOnClickListener {
                    // Only toggles the day in the view model; the highlight changes when the
                    // lessonOccurrence observer runs again.
                    viewModel.toggleDayOfWeek(dayOfWeek)
                }
            }
        }
    }

    companion object {
        /**
         * Ordered Monday to Sunday to match DayOfWeek values minus one.
         */
        private val WEEKDAY_LABEL_RES_IDS = listOf(
            R.string.mon,
            R.string.tue,
            R.string.wed,
            R.string.thu,
            R.string.fri,
            R.string.sat,
            R.string.sun
        )
    }
}
