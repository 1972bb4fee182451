/*
 * Shows seven consecutive day-of-month labels, starting from the date passed in the arguments or
 * else the current date, and sends a tapped day to an activity-scoped timetable view model. Each
 * picked date the view model emits recolors all seven labels and shows an oval ripple circle only
 * behind the picked day. Both binding passes walk the same seven label/background pairs in the
 * same order and move a date forward one day per pair, so pair i always stands for the start date
 * plus i days. The binding only exists between onCreateView and onDestroyView.
 */
package timetable

import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.utilities.MyApplication
import app.planner.ScheduleViewModelFactory2
import app.planner.TimetableViewModel2
import app.ui.binding.DayOfWeekSelectorBinding
import util.getThemeAttribute
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import kotlin.jvm.internal.Ref

class WeekCalendarFragment : Fragment() {
    companion object {
        private val WORKING_DAYS = listOf(
            DayOfWeek.MONDAY, DayOfWeek.TUESDAY, DayOfWeek.WEDNESDAY, DayOfWeek.THURSDAY, DayOfWeek.FRIDAY
        ).toTypedArray()

        /** Creates a fragment whose first shown day is [startDate]. */
        fun newInstance(startDate: LocalDate): WeekCalendarFragment =
            WeekCalendarFragment().apply {
                // Stored as ISO text from LocalDate.toString so that onCreate can read it back
                // with LocalDate.parse.
                arguments = bundleOf("start_date" to startDate.toString())
            }
    }

    // region Fields
    private var _binding: DayOfWeekSelectorBinding? = null
    /**
     * Throws if it is read before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!
    /**
     * Set once when the fragment object is created, so the "today" highlight does not move at
     * midnight while this instance lives.
     */
    private val today: LocalDate = LocalDate.now()
    private var startDate: LocalDate? = null

    /**
     * The factory is only used when the activity has no instance yet, so every fragment of that
     * activity asking for this type gets the same picked date.
     */
    private val viewModel: TimetableViewModel2 by activityViewModels {
        provideViewModelFactory()
    }
    // endregion

    // region Fragment Lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing or unparseable argument leaves startDate null, and both binding passes then
        // start from LocalDate.now().
        startDate = arguments?.getString("start_date")?.let {
            try { LocalDate.parse(it) } catch (e: Exception) { null }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DayOfWeekSelectorBinding.inflate(inflater, container, false)
        val rootView = binding.root

        // Labels and click handlers are set once here, and the colors come later from each
        // picked-date emission.
        bindDateLabels()
        observeViewModel()

        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the destroyed view hierarchy is not kept alive by the fragment.
        _binding = null
    }
    // endregion

    // region UI Implementation
    private fun bindDateLabels() {
        val fmt = DateTimeFormatter.ofPattern("d", MyApplication.getLocale(requireContext()))
        // A mutable holder that every callback reads and then advances, so starting on the 30th of
        // a 31-day month gives the labels 30, 31, 1, 2, 3, 4, 5.
        val dateRef = Ref.ObjectRef<LocalDate>().apply { element = startDate ?: LocalDate.now() }

        forEachDayView { textView, _ ->
            val date = LocalDate.from(dateRef.element)
            textView.setOnClickListener { onDayClicked(date) }
            textView.text = fmt.format(dateRef.element)
            dateRef.element = dateRef.element.plusDays(1)
        }
    }

    private fun observeViewModel() {
        // Bound to viewLifecycleOwner, so updates stop when the view is destroyed and start again
        // with the next view.
        viewModel.pickedDate.observe(viewLifecycleOwner) { selectedDate ->
            bindWeekDays(selectedDate)
        }
    }

    private fun onDayClicked(date: LocalDate) {
        viewModel.setSelectedDate(date)
    }

    private fun createDayBackground(enabled: Boolean, reference: Boolean) =
        ShapeDrawable(OvalShape())
            .apply {
                // Only selected cells get a fill, colorPrimary when the day is also today and
                // colorTextPrimary otherwise; color 0 leaves unselected circles fully transparent.
                paint.color = if (enabled) {
                    if (reference) requireContext().getThemeAttribute(R.attr.colorPrimary)
                    else requireContext().getThemeAttribute(R.attr.colorTextPrimary)
                } else 0
            }
            .run {
                val rippleColor = ColorStateList.valueOf(
                    requireContext().getThemeAttribute(R.attr.colorControlHighlight)
                )
                // The oval becomes the ripple's content, tinted with the theme's highlight color.
                RippleDrawable(rippleColor, this, null)
            }

    /** Invokes [callback] with each day's label and its background view. */
    private fun forEachDayView(callback: (TextView, View) -> Unit) {
        // This fixed order 1 to 7 decides which date each pair receives.
        val dayViews = listOf(
            binding.dayText1 to binding.dayBackground1,
            binding.dayText2 to binding.dayBackground2,
            binding.dayText3 to binding.dayBackground3,
            binding.dayText4 to binding.dayBackground4,
            binding.dayText5 to binding.dayBackground5,
            binding.dayText6 to binding.dayBackground6,
            binding.dayText7 to binding.dayBackground7
        )

        dayViews.forEach { (textView, background) ->
            callback(textView, background)
        }
    }

    private fun provideViewModelFactory(): ScheduleViewModelFactory2 {
        // The cast throws ClassCastException if the application is not a MyApplication.
        val app = requireActivity().application as MyApplication
        return ScheduleViewModelFactory2(
            requireActivity().application,
            app.subjectRepository,
            app.timetableRepository,
            app.collaborativeTimetableRepository,
            app.lessonRepository,
            app.lessonOccurrenceRepository,
            app.holidayRepository
        )
    }
    // endregion

    private fun bindWeekDays(selectedDate: LocalDate) {
        // Restarts from the same start date as bindDateLabels so the colors match the labels.
        val dateRef = Ref.ObjectRef<LocalDate>().apply { element = startDate ?: LocalDate.now() }

        forEachDayView { textView, background ->

            val date = LocalDate.from(dateRef.element)

            val isSelected = date.isEqual(selectedDate)
            val isToday = date.isEqual(today)

            // Text color
            textView.setTextColor(
                if (isSelected) {
                    // The selected label's color resource is chosen by whether the night UI-mode
                    // flag is set.
                    val selectedTextColor =
                        if (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES)
                            R.color.textPrimary
                        else
                            R.color.textPrimaryNight

                    ContextCompat.getColor(requireContext(), selectedTextColor)
                } else {
                    requireContext().getThemeAttribute(
                        when {
                            isToday -> R.attr.colorPrimary
                            date.dayOfWeek in WORKING_DAYS -> R.attr.colorTextPrimary
                            else -> R.attr.colorTextSecondary
                        }
                    )
                }
            )

            // Background circle
            background.background = createDayBackground(isSelected, isToday)
            // INVISIBLE keeps the circle's layout space, so the labels do not shift when the
            // selection moves.
            background.visibility = if (isSelected) View.VISIBLE else View.INVISIBLE
            dateRef.element = dateRef.element.plusDays(1)
        }
    }
}
