/*
 * Edits the recurrence of a lesson occurrence: the repeat interval, its unit, the weekdays and how
 * the repetition ends. Input from the form goes through listeners into the activity-scoped
 * LessonEditViewModel. The view model's selectedOccurrence and patternLabels come back through
 * observers into bindOccurrence and bindRepeatPattern, which redraw the form. The end date is also
 * kept locally in selectedDate, fed both by the date picker and by the pattern's endDate. onCreate
 * has to set dateFormatter and startOfWeek before onCreateView, because the listeners and binders
 * read them.
 */
package zalbevik.android.gradehelper.presentation.commit.fragment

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
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.children
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.map
import androidx.navigation.fragment.findNavController
import com.google.android.material.datepicker.MaterialDatePicker
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.realm.LessonOccurrence
import zalbevik.android.gradehelper.realm.RecurringPattern
import zalbevik.android.gradehelper.utilities.MyApplication
import app.ui.binding.LessonCustomRepeatCommitBinding
import app.planner.LessonEditViewModel
import app.planner.ViewModelFactory
import app.holiday.TimetableTimeFormat
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import app.ui.extensions.isDarkMode
import app.ui.extensions.setBackgroundTint
import app.ui.extensions.setPaddingBottom
import app.ui.extensions.setPaddingLeft
import app.ui.extensions.setPaddingRight
import app.ui.extensions.toEpochMillis
import app.ui.extensions.toLocalDate
import app.ui.extensions.utcCalendar
import app.livedata.combine.ThemeAttributes
import app.livedata.combine.mergeTwoLiveData as combineLiveData
import com.google.android.material.elevation.SurfaceColors as SurfaceColor

class LessonCustomRepeatCommitFragment : Fragment() {
    /**
     * Non-null only between onCreateView and onDestroyView, so binding throws if it is read
     * outside that span.
     */
    private var _binding: LessonCustomRepeatCommitBinding? = null
    private val binding get() = _binding!!
    private lateinit var dateFormatter: DateTimeFormatter
    /**
     * Starts at today and serves as the end date until the pattern has an endDate or the user
     * picks one.
     */
    private val selectedDate = MutableLiveData(LocalDate.now())
    /**
     * The day buttons are laid out from this date, so the button at index i stands for startOfWeek
     * plus i days.
     */
    private lateinit var startOfWeek: LocalDate

    /**
     * Shared with other fragments of the same activity; the factory is only built when the view
     * model is first created.
     */
    private val viewModel: LessonEditViewModel by activityViewModels { buildViewModelFactory() }

    /**
     * Dark mode uses SURFACE_0 and light mode uses SURFACE_1, so the background matches the
     * surrounding surface level.
     */
    private fun getSurfaceColor(): Int {
        val isDarkMode = context?.isDarkMode() == true
        return if (isDarkMode)
            SurfaceColor.SURFACE_0.getColor(requireContext())
        else
            SurfaceColor.SURFACE_1.getColor(requireContext())
    }

    /**
     * Pulls every repository the factory needs from the MyApplication instance that the activity's
     * application is cast to.
     */
    private fun buildViewModelFactory(): ViewModelProvider.Factory {
        return ViewModelFactory(
            requireActivity().application,
            (activity?.application as MyApplication).plannerRepository,
            (activity?.application as MyApplication).timetableRepository,
            (activity?.application as MyApplication).collaborativeTimetableRepository,
            (activity?.application as MyApplication).lessonRepository,
            (activity?.application as MyApplication).lessonOccurrenceRepository,
            (activity?.application as MyApplication).subjectRepository,
            (activity?.application as MyApplication).teacherRepository,
            (activity?.application as MyApplication).holidayRepository
        )
    }

    /**
     * Publishes the offset under "scroll_y_key" with key "y" on the activity's fragment manager,
     * where a listener can restore it.
     */
    private fun saveScrollPosition(scrollY: Int) {
        val result = bundleOf(
            "y" to scrollY
        )
        activity?.supportFragmentManager?.setFragmentResult(
            "scroll_y_key",
            result
        )
    }

    private fun setupListeners() {
        // Fills the end date text once, before the observers attach.
        selectedDate.value?.let {
            binding.content.endDateText.text = dateFormatter.format(it)
        }

        // Reacts only to becoming checked, so unchecking this radio does not touch the pattern.
        binding.content.endsNeverRadio.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) viewModel.setRepeatNone()
        }

        binding.content.endsDateRadio.setOnCheckedChangeListener { _, isChecked ->
            val date = selectedDate.value
            // The end date is only applied while the date radio is checked and a date exists.
            if (isChecked && date != null) viewModel.applyDate(date)
        }

        binding.content.endDateText.setOnClickListener {
            showDatePicker()
        }

        binding.content.etRepeatsEvery.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Text that is empty or not a number is ignored, so the view model keeps its last
            // interval; for example "3" becomes setInterval(2).
            override fun afterTextChanged(s: Editable?) {
                // The field shows the interval one-based, the pattern stores it zero-based
                s?.toString()?.toIntOrNull()?.let { viewModel.setInterval(it - 1) }
            }
        })

        binding.content.tvRepeatsEveryUnits.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Passes the shown label text rather than a RecurringType, so the view model has
                // to map it back.
                s?.toString()?.let { viewModel.setUnit(it) }
            }
        })

        binding.content.dailyButtonLayout.children.forEachIndexed { index, view ->
            if (view is Button) {
                // DayOfWeek.value runs from 1 for Monday to 7 for Sunday, so value minus one
                // indexes the Monday-first label list; a Sunday at index 0 gets entry 6.
                val buttonDayOfWeek = startOfWeek.plusDays(index.toLong()).dayOfWeek
                view.setText(DAY_LABEL_RES_IDS[buttonDayOfWeek.value - 1])
                view.setOnClickListener {
                    viewModel.toggleWeekday(buttonDayOfWeek)
                }
            }
        }
    }

    private fun showDatePicker() {
        val selectedDate = this.selectedDate.value ?: LocalDate.now()
        // Opens on the current end date, or on today when there is none.
        val picker = MaterialDatePicker.Builder.datePicker()
            .setSelection(selectedDate.toEpochMillis())
            .build()
        picker.addOnPositiveButtonClickListener { applySelectedDate(it) }
        picker.show(parentFragmentManager, "DatePickerFragment")
    }

    private fun applySelectedDate(millis: Long?) {
        val calendar = utcCalendar()
        // The picker reports UTC midnight millis, so reading them through a UTC calendar gives the
        // picked day in any time zone.
        calendar.timeInMillis = millis!!
        val date = calendar.toLocalDate()
        // Updating selectedDate redraws the end date text through its observer; the view model
        // gets the same date.
        selectedDate.value = date
        viewModel.applyDate(date)
    }

    private fun getDropdownItems(): List<String> {
        // Returns an empty list when there is no binding or no ArrayAdapter; bindRepeatPattern
        // compares against it to avoid resetting the adapter.
        val adapter = _binding?.content?.tvRepeatsEveryUnits?.adapter as? ArrayAdapter<*>
        val count = adapter?.count ?: 0
        return (0 until count).mapNotNull { index -> adapter?.getItem(index) as? String }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dateFormatter = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)
        startOfWeek = LocalDate.now().with(TimetableTimeFormat.firstDayOfWeek(requireContext()))
        // Puts the view model into its loading state before any pattern is set.
        viewModel.setLoading(true)
        // A freshly opened fragment starts from a weekly pattern with interval 0, which shows as
        // "1" in the field. A recreated one keeps the pattern the view model already holds.
        if (savedInstanceState == null || viewModel.selectedOccurrence.value?.recurringPattern == null) {
            viewModel.setPattern(RecurringPattern(RecurringPattern.RecurringType.WEEKLY, 0))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = LessonCustomRepeatCommitBinding.inflate(inflater, container, false)
        val root: NestedScrollView = binding.root

        // Tied to viewLifecycleOwner, so the back callback is removed together with the view.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner) {
            findNavController().navigateUp()
        }

        // When the dismiss confirmation result arrives, this screen navigates up as well.
        activity?.supportFragmentManager?.setFragmentResultListener(
            "action_flow_start_dismiss_user_confirmation",
            viewLifecycleOwner
        ) { _, _ ->
            findNavController().navigateUp()
        }

        root.setBackgroundColor(getSurfaceColor())

        root.setOnScrollChangeListener { _: NestedScrollView, _: Int, scrollY: Int, _: Int, _: Int ->
            saveScrollPosition(scrollY)
        }

        // Captured once, so every inset pass adds to the layout's own padding instead of to
        // padding that earlier passes already added.
        val initialPaddingLeft = root.paddingLeft
        val initialPaddingRight = root.paddingRight
        val initialPaddingBottom = root.paddingBottom

        // The bottom padding comes from the navigation bar and the side padding from the display
        // cutout.
        ViewCompat.setOnApplyWindowInsetsListener(root) { scrollView, insets ->
            val systemWindowInsetBottom =
                insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            val systemWindowInsetLeft =
                insets.getInsets(WindowInsetsCompat.Type.displayCutout()).left
            val systemWindowInsetRight =
                insets.getInsets(WindowInsetsCompat.Type.displayCutout()).right

            // Apply the insets as padding to the view.
            scrollView.setPaddingLeft(initialPaddingLeft + systemWindowInsetLeft)
            scrollView.setPaddingRight(initialPaddingRight + systemWindowInsetRight)
            scrollView.setPaddingBottom(initialPaddingBottom + systemWindowInsetBottom)

            // Return insets, unconsumed, so they continue to propagate
            // through the view tree.
            insets
        }

        setupListeners()
        observeViewModel()
        return root
    }

    private fun observeViewModel() {
        selectedDate.observe(viewLifecycleOwner) { date ->
            binding.content.endDateText.text =
                DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM).format(date)
        }
        viewModel.selectedOccurrence.observe(viewLifecycleOwner) { occurrence ->
            bindOccurrence(occurrence)
        }
        // Pairs the current pattern with the type labels, so bindRepeatPattern runs again when
        // either of them changes.
        combineLiveData(
            viewModel.selectedOccurrence.map { it?.recurringPattern },
            viewModel.patternLabels
        ) { pattern, labels -> pattern to labels }
            .observe(viewLifecycleOwner) { bindRepeatPattern(it) }
    }

    private fun bindOccurrence(occurrence: LessonOccurrence?) {
        val pattern = occurrence?.recurringPattern

        // A null endDate leaves selectedDate unchanged, so the picker still opens on the last date
        // chosen.
        pattern?.endDate?.let(selectedDate::setValue)

        // The weekday row is shown only for WEEKLY patterns and is hidden when there is no
        // pattern.
        binding.content.weeklyLayout.visibility =
            if (pattern?.recurringType == RecurringPattern.RecurringType.WEEKLY) View.VISIBLE else View.GONE

        if (pattern != null) {
            // separationCount is zero-based, so 0 shows as "1". The text is compared first because
            // setText fires afterTextChanged, which calls setInterval again and moves the cursor.
            pattern.separationCount.plus(1).toString().let { text ->
                if (binding.content.etRepeatsEvery.text?.toString() != text)
                    binding.content.etRepeatsEvery.setText(text)
            }
        }

        // Highlight the buttons of the days selected in a weekly pattern
        binding.content.dailyButtonLayout.children.forEachIndexed { index, view ->
            val dayOfWeek: DayOfWeek = startOfWeek.plusDays(index.toLong()).dayOfWeek
            // daysOfWeek holds DayOfWeek values, so 1 is Monday. Selected days get a theme tint
            // that depends on dark mode, and every other button is reset to tint 0.
            if (pattern?.recurringType == RecurringPattern.RecurringType.WEEKLY &&
                pattern?.daysOfWeek?.contains(dayOfWeek.value) == true
            ) {
                (view as? Button)?.let { button ->
                    val color = if (context?.isDarkMode() == true)
                        ThemeAttributes.resolveColor(requireContext(), R.attr.colorSurfaceVariant)
                    else
                        ThemeAttributes.resolveColor(requireContext(), R.attr.colorPrimaryContainer)
                    button.setBackgroundTint(color)
                }
            } else {
                (view as? Button)?.setBackgroundTint(0)
            }
        }

        // Setting these fires the radio listeners: checking "never" calls setRepeatNone, and
        // checking "date" calls applyDate with the selectedDate set above.
        binding.content.endsNeverRadio.isChecked = pattern?.endDate == null
        binding.content.endsDateRadio.isChecked = pattern?.endDate != null
    }

    private fun bindRepeatPattern(data: Pair<RecurringPattern?, Map<RecurringPattern.RecurringType, String>?>) {
        // Nothing is drawn until the labels are known.
        val patternLabels = data.second ?: return
        patternLabels.values.toList().let { items ->
            if (items != getDropdownItems()) {
                val adapter = ArrayAdapter(
                    requireContext(),
                    R.layout.list_item_expanded_drop_down_menu,
                    items
                )
                binding.content.tvRepeatsEveryUnits.setAdapter(adapter)
            }
        }

        // setText with filtering off keeps the dropdown closed. It still fires the TextWatcher and
        // so setUnit, which is why equal text is skipped. A type missing from the map gives a null
        // label.
        data.first?.recurringType?.let { type ->
            val currentText = binding.content.tvRepeatsEveryUnits.text.toString()
            val typeText = patternLabels[type]
            if (typeText != currentText)
                binding.content.tvRepeatsEveryUnits.setText(typeText, false)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view is not held while the fragment lives on.
        _binding = null
    }

    override fun onPause() {
        super.onPause()

        // Tells listeners on the activity to hide the commit button, then stores the current
        // scroll offset.
        activity?.supportFragmentManager?.setFragmentResult(
            "hide_commit_button_key",
            Bundle()
        )

        saveScrollPosition(binding.root.scrollY)
    }

    companion object {
        /**
         * Kept in Monday-first order so that DayOfWeek.value minus one picks the label.
         */
        private val DAY_LABEL_RES_IDS = listOf(
            R.string.label_mon_short,
            R.string.label_tue_short,
            R.string.label_wed_short,
            R.string.label_thu_short,
            R.string.label_fri_short,
            R.string.label_sat_short,
            R.string.label_sun_short,
        )
    }
}
