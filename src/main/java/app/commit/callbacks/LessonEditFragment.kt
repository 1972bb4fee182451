/*
 * Prepares the activity-scoped LessonEditViewModel for creating or editing a lesson, then shows
 * its view binding. On first creation only, restoreArguments seeds the date, then start and end
 * times in minutes and optional period bounds. Finally it either loads an existing lesson by
 * "entity_id" or starts a new one. The start time comes from the argument, else the stored
 * preference, else a built-in default. The end time comes from the argument, else the start time
 * plus a stored duration.
 */
package app.commit.callbacks

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import app.livedata.combine.TimeUtils
import app.planner.LessonEditViewModel
import app.planner.ViewModelFactory
import app.settings.callbacks.PreferencesHelper
import app.ui.binding.LessonNavigationCommitBinding
import zalbevik.android.gradehelper.utilities.MyApplication
import java.time.LocalDate
import java.time.LocalTime
import java.time.format.DateTimeParseException

class LessonEditFragment : Fragment() {
    private val viewModel by activityViewModels<LessonEditViewModel> {
        createFactory(this)
    }

    // View Binding
    private var _binding: LessonNavigationCommitBinding? = null
    private val binding get() = _binding!!

    companion object {
        const val ITEM_SPACING = 8

        private fun createFactory(fragment: LessonEditFragment): ViewModelProvider.Factory {
            return ViewModelFactory(
                fragment.requireActivity().application,
                ((fragment.activity?.application) as MyApplication).plannerRepository,
                ((fragment.activity?.application) as MyApplication).timetableRepository,
                ((fragment.activity?.application) as MyApplication).collaborativeTimetableRepository,
                ((fragment.activity?.application) as MyApplication).lessonRepository,
                ((fragment.activity?.application) as MyApplication).lessonOccurrenceRepository,
                ((fragment.activity?.application) as MyApplication).subjectRepository,
                ((fragment.activity?.application) as MyApplication).teacherRepository,
                ((fragment.activity?.application) as MyApplication).holidayRepository
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When saved state exists the arguments are skipped, so values already held by the shared
        // view model are not overwritten by the original arguments.
        if (savedInstanceState == null) {
            restoreArguments()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = LessonNavigationCommitBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun restoreArguments() {
        val prefs = PreferencesHelper.getPreferences(requireContext())

        try {
            // A date string that LocalDate.parse rejects is swallowed by the empty catch, leaving
            // the view model's date unchanged.
            arguments?.getString("selected_date_id")?.let { dateId ->
                viewModel.setDate(LocalDate.parse(dateId))
            }
        } catch (e: Exception) { }

        if (arguments?.containsKey("start_time_in_minutes") == true) {
            viewModel.setStartTimeInMinutes(arguments?.getLong("start_time_in_minutes"))
        } else {
            try {
                // A missing preference yields an empty string, which LocalTime.parse rejects with
                // DateTimeParseException, so the code falls through to the built-in default below.
                val startTimePreference = prefs.getString("timetable_default_start_time", "")
                viewModel.setStartTimeInMinutes(
                    LocalTime.parse(startTimePreference)
                        .let { TimeUtils.timeToMinutes(it).toLong() }
                )
            } catch (e: DateTimeParseException) {
                // Fall back to the default start time
                viewModel.setStartTimeInMinutes(PreferencesHelper.getDefaultStartTime().let {
                    TimeUtils.timeToMinutes(it)
                }.toLong())
            }
        }

        if (arguments?.containsKey("end_time_in_minutes") == true) {
            viewModel.setEndTimeInMinutes(arguments?.getLong("end_time_in_minutes"))
        } else {
            // Runs only when a start time is set, and the duration defaults to 60. For example, a
            // start of 480 gives an end of 540.
            viewModel.startTimeMinutes?.let { startTime ->
                viewModel.setEndTimeInMinutes(
                    startTime
                        + prefs.getInt("timetable_default_duration", 60)
                )
            }
        }

        // Period bounds are set only when passed as arguments and have no preference fallback.
        if (arguments?.containsKey("start_time_in_periods") == true) {
            viewModel.setStartTimeInPeriods(arguments?.getInt("start_time_in_periods"))
        }
        if (arguments?.containsKey("end_time_in_periods") == true) {
            viewModel.setEndTimeInPeriods(arguments?.getInt("end_time_in_periods"))
        }

        // A non-null result from loadLesson returns early from restoreArguments. A missing id or a
        // null result falls through to initNewLesson.
        arguments?.getString("entity_id")?.let {
            if (viewModel.loadLesson(it) != null) return
        }
        viewModel.initNewLesson()
    }
}
