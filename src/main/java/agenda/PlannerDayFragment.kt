/*
 * Draws one week strip of the planner's day picker, with the week chosen by the "position"
 * argument as an offset in weeks from today. Both observers start from the shared view model's
 * today: bindWeekDays fills the seven day-name and day-number views, greys out past days and makes
 * the others clickable. highlightSelectedDate recolours the day numbers whenever today or the
 * selected date changes. A tap goes back through selectDate into the same view model, so each week
 * page and the rest of the activity see one selection.
 */
package agenda

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import app.livedata.combine.ThemeAttributes.resolveThemeAttribute
import app.livedata.combine.mergeTwoLiveData
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.utilities.MyApplication
import app.ui.extensions.OneShot
import app.ui.extensions.capitalize
import app.ui.extensions.setBackgroundTint
import app.holiday.TimetableTimeFormat
import app.planner.AgendaViewModel
import app.planner.EventViewModelFactory
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.temporal.TemporalAdjusters
import java.time.format.DateTimeFormatter
import java.util.Locale

class PlannerDayFragment : Fragment() {
    /**
     * activityViewModels scopes the view model to the host activity, so every week page shares one
     * instance; the factory is only used when that instance is first created.
     */
    private val viewModel: AgendaViewModel by activityViewModels { createViewModelFactory(this) }

    private fun createViewModelFactory(fragment: PlannerDayFragment): ViewModelProvider.Factory {
        return EventViewModelFactory(
            fragment.requireActivity().application,
            (fragment.activity?.application as MyApplication).eventRepository
        )
    }

    /**
     * Relies on both view lists holding the seven days in order, since the list index is the day's
     * offset from the week start.
     */
    private fun bindWeekDays(
        fragment: PlannerDayFragment,
        position: Int,
        firstDayOfWeek: DayOfWeek,
        dayOfWeekTextViews: List<TextView>,
        dayOfMonthTextViews: List<TextView>,
        today: LocalDate?
    ) {
        // With no today yet, nothing is bound and the views keep their layout text until the next
        // emission.
        if (today == null) return
        // Example: today is a Wednesday, position is 1 and the week starts on Monday; plusWeeks
        // gives next Wednesday and previousOrSame steps back to the Monday two days earlier, so
        // indices 0 to 6 run Monday to Sunday.
        val startOfWeek = today.plusWeeks(position.toLong())
            .with(TemporalAdjusters.previousOrSame(firstDayOfWeek))

        // Update day of week and day of month
        dayOfWeekTextViews.indices.forEach { index ->
            val date = startOfWeek.plusDays(index.toLong())

            dayOfWeekTextViews.getOrNull(index)?.run {
                text = DAY_NAME_FORMATTER.format(date).capitalize()
                // Today itself is not before today, so it keeps its normal colour.
                if (date.isBefore(today)) {
                    setTextColor(resolveThemeAttribute(context, R.attr.colorTextSecondary))
                }
            }
            dayOfMonthTextViews.getOrNull(index)?.run {
                text = String.format(Locale.getDefault(), "%d", date.dayOfMonth)
                // Only today and later days get a click listener, so past days can't be selected
                // from this strip; each new today value sets the listener again.
                when {
                    date.isBefore(today) -> {
                        setTextColor(resolveThemeAttribute(context, R.attr.colorTextSecondary))
                    }
                    else -> {
                        setOnClickListener {
                            selectDate(fragment, date, it)
                        }
                    }
                }
            }
        }
    }

    /**
     * Writes the tapped date, wrapped in OneShot, into the shared view model, where observers of
     * dateSelectionEvent pick it up.
     */
    private fun selectDate(fragment: PlannerDayFragment, date: LocalDate, dateView: View) {
        fragment.viewModel.dateSelectionEvent.value = OneShot(date)
    }

    private fun createDateRange(today: LocalDate?, selectedDate: LocalDate?): CombinedTodayAndSelectedDate {
        return CombinedTodayAndSelectedDate(today, selectedDate)
    }

    private fun highlightSelectedDate(
        position: Int,
        firstDayOfWeek: DayOfWeek,
        dayOfMonthTextViews: List<TextView>,
        data: CombinedTodayAndSelectedDate
    ) {
        // Highlight selected day
        val today = data.today ?: return
        // A null selected date leaves no day highlighted, and every day falls to the reset branch.
        val selectedDate = data.selectedDate
        // Computed the same way as in bindWeekDays, so index i refers to the same day in both
        // methods.
        val startOfWeek = today.plusWeeks(position.toLong())
            .with(TemporalAdjusters.previousOrSame(firstDayOfWeek))

        dayOfMonthTextViews.forEachIndexed { index, dateView ->
            val date = startOfWeek.plusDays(index.toLong())
            if (selectedDate != null && date.isEqual(selectedDate)) {
                dateView.run {
                    setTextColor(resolveThemeAttribute(context, R.attr.colorOnPrimary))

                    setBackgroundResource(R.drawable.ic_circle)
                    setBackgroundTint(resolveThemeAttribute(context, R.attr.colorPrimary))
                }
            } else {
                // The same views are recoloured on every emission, so a day that lost the
                // selection must drop the circle background drawn for it earlier.
                dateView.background = null
                when {
                    date.isBefore(today) -> dateView.setTextColor(
                        resolveThemeAttribute(
                            dateView.context,
                            R.attr.colorTextSecondary
                        )
                    )
                    else -> {
                        dateView.setTextColor(
                            resolveThemeAttribute(
                                dateView.context,
                                R.attr.colorTextPrimary
                            )
                        )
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
        // Prepare layout
        val view = inflater.inflate(
            R.layout.fragment_agenda_week_pager_item,
            container,
            false
        )

        // Find views to update
        val dayOfWeekTextViews = listOf<TextView>(
            view.findViewById(R.id.dayOfWeek1),
            view.findViewById(R.id.dayOfWeek2),
            view.findViewById(R.id.dayOfWeek3),
            view.findViewById(R.id.dayOfWeek4),
            view.findViewById(R.id.dayOfWeek5),
            view.findViewById(R.id.dayOfWeek6),
            view.findViewById(R.id.dayOfWeek7)
        )

        val dayOfMonthTextViews = listOf<TextView>(
            view.findViewById(R.id.dayOfMonth1),
            view.findViewById(R.id.dayOfMonth2),
            view.findViewById(R.id.dayOfMonth3),
            view.findViewById(R.id.dayOfMonth4),
            view.findViewById(R.id.dayOfMonth5),
            view.findViewById(R.id.dayOfMonth6),
            view.findViewById(R.id.dayOfMonth7)
        )

        // Retrieve position of week
        val position = arguments?.getInt("position") ?: 0

        // Retrieve week first day
        val firstDayOfWeek = TimetableTimeFormat.firstDayOfWeek(inflater.context)

        // Update day of week and day of month on today change
        viewModel.today.observe(viewLifecycleOwner) {
            // The merged observer below also recolours the day numbers, so the colours shown are
            // whichever observer ran last.
            bindWeekDays(
                this@PlannerDayFragment,
                position,
                firstDayOfWeek,
                dayOfWeekTextViews,
                dayOfMonthTextViews,
                it
            )
        }

        // Update day of month selection on today and selected date change
        mergeTwoLiveData(viewModel.today, viewModel.selectedDate, ::createDateRange).observe(
            viewLifecycleOwner
        ) {
            highlightSelectedDate(
                position,
                firstDayOfWeek,
                dayOfMonthTextViews,
                it
            )
        }

        return view
    }

    companion object {
        /**
         * The pattern of five E letters gives java.time's narrow day name, usually a single
         * letter, formatted in the default locale.
         */
        private val DAY_NAME_FORMATTER = DateTimeFormatter.ofPattern("EEEEE")
    }
}
