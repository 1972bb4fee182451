/*
 * Shows one day's lessons in a list. The day travels as a string argument and is parsed in
 * onCreate into a view model scoped to this fragment. Two view models shared with the activity
 * supply the selected timetable, the lessons and the holidays, and each value is forwarded into
 * that day view model. The day view model's result, cut down to Lesson2 items, feeds the adapter.
 * The adapter's size listener toggles the empty view, and its click callback opens a lesson bottom
 * sheet. onCreate must build the adapter before onCreateView wires it into the list.
 */
package timetable

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import app.calendar.LessonListAdapter
import zalbevik.android.gradehelper.realm.Holiday
import zalbevik.android.gradehelper.realm.Lesson
import app.callbacks.CountListener
import app.functions.CountCallback
import app.holiday.Lesson2
import app.planner.DayScheduleViewModel
import app.planner.DayScheduleViewModelFactory
import app.planner.PlannerViewModel
import app.planner.ScheduleViewModelFactory2
import app.planner.TimetableViewModel2
import app.planner.ViewModelFactory2
import app.ui.binding.TimetableSingleDayBinding2
import app.ui.extensions.isDarkMode
import app.ui.extensions.setPaddingBottom
import app.ui.extensions.setPaddingLeft
import app.ui.extensions.setPaddingRight

import com.bumptech.glide.Glide

import zalbevik.android.gradehelper.BaseFragment
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.presentation.timetable.dialog.LessonBottomSheetDialogFragment
import zalbevik.android.gradehelper.realm.Timetable
import zalbevik.android.gradehelper.utilities.MyApplication

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.google.android.material.elevation.SurfaceColors

import java.time.LocalDate
import java.time.format.DateTimeFormatter

class TimetableDayFragment : BaseFragment() {

    companion object {
        /**
         * The day is stored in LocalDate's ISO text form, which LocalDate.parse in onCreate reads
         * back. The "day" key must match in both places.
         */
        fun newInstance(day: LocalDate): TimetableDayFragment {
            return TimetableDayFragment().apply {
                arguments = Bundle().apply {
                    putString("day", day.toString())
                }
            }
        }
    }

    /**
     * Scoped to the activity, so every day fragment of the same activity shares this instance. The
     * factory lambda runs only when the instance is first created for that owner.
     */
    private val timetableViewModel: PlannerViewModel by activityViewModels { buildTimetableFactory() }
    private val lessonsViewModel: TimetableViewModel2 by activityViewModels { buildLessonsFactory() }
    /**
     * Scoped to this fragment, so each day keeps its own date, timetable, lessons and holidays.
     */
    private val dayViewModel: DayScheduleViewModel by viewModels { buildApplicationFactory() }

    private var _binding: TimetableSingleDayBinding2? = null
    /**
     * Throws a NullPointerException if read before onCreateView assigns _binding.
     */
    private val binding get() = _binding!!
    private lateinit var adapter: LessonListAdapter
    private lateinit var dayFormatter: DateTimeFormatter

    /**
     * Every repository comes from the application cast to MyApplication. The call throws if the
     * fragment is detached or the application is of another type, so it must only run while
     * attached.
     */
    private fun buildTimetableFactory(): ViewModelProvider.Factory {
        val application = requireActivity().application
        val plannerRepository = (activity?.application as MyApplication).plannerRepository
        val eventRepository = (activity?.application as MyApplication).eventRepository
        val timetableRepository = (activity?.application as MyApplication).timetableRepository
        val collaborativeTimetableRepository = (activity?.application as MyApplication).collaborativeTimetableRepository
        val lessonRepository = (activity?.application as MyApplication).lessonRepository
        val holidayRepository = (activity?.application as MyApplication).holidayRepository
        return ViewModelFactory2(
            application,
            plannerRepository,
            eventRepository,
            timetableRepository,
            collaborativeTimetableRepository,
            lessonRepository,
            holidayRepository
        )
    }

    /**
     * Only the application is passed in. The date and other inputs reach this view model later
     * through its setters.
     */
    private fun buildApplicationFactory(): ViewModelProvider.Factory {
        val application = requireActivity().application
        return DayScheduleViewModelFactory(application)
    }

    private fun buildLessonsFactory(): ViewModelProvider.Factory {
        val application = requireActivity().application
        val subjectRepository = (activity?.application as MyApplication).subjectRepository
        val timetableRepository = (activity?.application as MyApplication).timetableRepository
        val collaborativeTimetableRepository = (activity?.application as MyApplication).collaborativeTimetableRepository
        val lessonRepository = (activity?.application as MyApplication).lessonRepository
        val lessonOccurrenceRepository = (activity?.application as MyApplication).lessonOccurrenceRepository
        val holidayRepository = (activity?.application as MyApplication).holidayRepository
        return ScheduleViewModelFactory2(
            application,
            subjectRepository,
            timetableRepository,
            collaborativeTimetableRepository,
            lessonRepository,
            lessonOccurrenceRepository,
            holidayRepository
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adapter = LessonListAdapter(requireContext())
        dayFormatter = DateTimeFormatter.ofPattern("EEEE", MyApplication.getLocale(requireContext()))

        // Without a day argument, onCreate returns early and dayViewModel never receives a date.
        val dayString = arguments?.getString("day") ?: return
        // An unparsable day argument is ignored
        try {
            dayViewModel.setDate(LocalDate.parse(dayString))
        } catch (e: Exception) {
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = TimetableSingleDayBinding2.inflate(inflater, container, false)
        val v = binding.root
        // With a surface background, dark mode gets the tinted SURFACE_1 colour and light mode
        // gets SURFACE_0. Otherwise SURFACE_0 is used in both modes.
        if (useSurfaceBackground()) {
            binding.recyclerView.setBackgroundColor(
                if (v.context.isDarkMode())
                    SurfaceColors.SURFACE_1.getColor(v.context)
                else
                    SurfaceColors.SURFACE_0.getColor(v.context)
            )
        } else {
            binding.recyclerView.setBackgroundColor(SurfaceColors.SURFACE_0.getColor(v.context))
        }

        // The empty view starts hidden; only the adapter's size listener shows it.
        binding.emptyView.apply {
            root.visibility = View.GONE
            emptyTitleText.setText(R.string.timetable_no_classes)
            emptySubtitleText.setText(R.string.timetable_day_empty_subtitle)
            Glide.with(emptyIcon).load(R.drawable.ic_set_error_state_18).transition(DrawableTransitionOptions.withCrossFade()).into(emptyIcon)
        }
        setupRecyclerView()
        // Observers are bound to viewLifecycleOwner, so they end with the view. When a new view is
        // created, each LiveData redelivers its latest value.
        observeViewModels()
        return v
    }

    private fun observeViewModels() {
        timetableViewModel.getSelectedTimetable().observe(viewLifecycleOwner) { onTimetableUpdated(it) }
        lessonsViewModel.timetableSubjectsLive.observe(viewLifecycleOwner) { onDayLessonsChanged(it) }
        lessonsViewModel.plannerHolidaysLive.observe(viewLifecycleOwner) { onLessonsUpdated(it) }
        // Result items that are not Lesson2 are dropped here, so the adapter only receives Lesson2
        // items from this path.
        dayViewModel.result.observe(viewLifecycleOwner) { onAdapterItemsChanged(it.filterIsInstance<Lesson2>()) }
    }

    /**
     * A null timetable is ignored, so the day view model keeps whatever timetable it had before.
     */
    private fun onTimetableUpdated(timetable: Timetable?) { if (timetable != null) dayViewModel.setTimetable(timetable) }
    private fun onDayLessonsChanged(lessons: List<Lesson>?) {
        // A null list is passed on as an empty list, clearing the day's lessons rather than
        // keeping old ones.
        dayViewModel.setLessons(lessons.orEmpty())
    }
    private fun onLessonsUpdated(holidays: List<Holiday>) { dayViewModel.setHolidays(holidays) }

    private fun setupRecyclerView() {
        binding.emptyView.root.visibility = View.GONE
        binding.recyclerView.apply {
            adapter = this@TimetableDayFragment.adapter
            layoutManager = LinearLayoutManager(requireContext())
        }
        // The cast throws a ClassCastException if the adapter hands back anything other than a
        // Lesson2.
        adapter.onClick = CountCallback { showLessonDialog(it as Lesson2) }
        adapter.sizeListener = CountListener { setEmptyStateVisible(it) }
        // Keep the original paddings and add the system insets on top of them
        val paddingDp = binding.recyclerView.paddingBottom
        val paddingDpLeft = binding.recyclerView.paddingLeft
        val paddingDpRight = binding.recyclerView.paddingRight
        ViewCompat.setOnApplyWindowInsetsListener(binding.recyclerView) { v, windowInsets ->
            val showsInset = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
            val navBarInsets = windowInsets.getInsets(WindowInsetsCompat.Type.displayCutout()).left
            val navBarInsetsRight = windowInsets.getInsets(WindowInsetsCompat.Type.displayCutout()).right
            v.setPaddingBottom(paddingDp + showsInset)
            v.setPaddingLeft(paddingDpLeft + navBarInsets)
            v.setPaddingRight(paddingDpRight + navBarInsetsRight)
            // Returning the insets unconsumed lets other views in the hierarchy receive them as
            // well.
            windowInsets
        }
    }

    private fun onAdapterItemsChanged(list: List<Lesson2>?) {
        // A null list is submitted as an empty list, which still notifies the size listener path
        // through the adapter.
        adapter.submitLessons(list ?: arrayListOf())
    }
    private fun setEmptyStateVisible(count: Int) {
        // A count of 0 shows the empty view, and any positive count such as 3 hides it.
        binding.emptyView.root.visibility = if (count > 0) View.GONE else View.VISIBLE
    }
    private fun showLessonDialog(lesson: Lesson2) {
        LessonBottomSheetDialogFragment().also {
            it.setLesson(lesson)
            // childFragmentManager ties the dialog to this fragment's lifecycle. The class's
            // simple name serves as the transaction tag.
            it.show(childFragmentManager, LessonBottomSheetDialogFragment::class.simpleName)
        }
    }

}
