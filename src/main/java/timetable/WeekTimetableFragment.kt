package timetable

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import app.holiday.TimetableTimeFormat
import app.livedata.combine.ThemeAttributes
import app.planner.ScheduleViewModelFactory2
import app.planner.TimetableViewModel2
import app.ui.binding.TimetableSingleDayBinding
import app.ui.extensions.isDarkMode
import app.ui.extensions.animateTextChange
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.realm.Timetable
import zalbevik.android.gradehelper.utilities.MyApplication
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import java.time.temporal.TemporalAdjusters
import kotlin.jvm.internal.Ref
import kotlin.math.floor
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.elevation.SurfaceColors
import zalbevik.android.gradehelper.realm.Holiday

class WeekTimetableFragment : Fragment() {
    companion object {
        private val WORKING_DAYS = arrayOf(
            DayOfWeek.MONDAY,
            DayOfWeek.TUESDAY,
            DayOfWeek.WEDNESDAY,
            DayOfWeek.THURSDAY,
            DayOfWeek.FRIDAY,
        )

        private val DAY_LABEL_RES = listOf(
            R.string.label_mon_short,
            R.string.label_tue_short,
            R.string.label_wed_short,
            R.string.label_thu_short,
            R.string.label_fri_short,
            R.string.label_sat_short,
            R.string.label_sun_short,
        )
    }

    private var firstLoad: Boolean = true
    private var smoothScroll: Boolean = false

    private var binding: TimetableSingleDayBinding? = null

    private lateinit var startOfWeek: DayOfWeek
    private lateinit var referenceDate: LocalDate
    private val viewModel: TimetableViewModel2 by activityViewModels { provideViewModelFactory() }
    private lateinit var pagerAdapter: WeekPagerAdapter
    private lateinit var pagerDaySelectorAdapter: DaySelectorAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startOfWeek = TimetableTimeFormat.firstDayOfWeek(requireContext())
        referenceDate = when (startOfWeek) {
            DayOfWeek.SUNDAY -> {
                val today = LocalDate.now()
                val startingDate = if (today.dayOfWeek == DayOfWeek.MONDAY) today.minusDays(1) else today
                startingDate.with(TemporalAdjusters.previousOrSame(DayOfWeek.SUNDAY))
            }
            else -> LocalDate.now().with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY))
        }
        pagerAdapter = WeekPagerAdapter(childFragmentManager, lifecycle)
        pagerDaySelectorAdapter = DaySelectorAdapter(childFragmentManager, lifecycle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = TimetableSingleDayBinding.inflate(inflater, container, false)

        val root = getBinding().root
        getBinding().cardView?.let {
            val backgroundColor = if (root.context.isDarkMode()) {
                SurfaceColors.SURFACE_1.getColor(root.context)
            } else {
                SurfaceColors.SURFACE_0.getColor(root.context)
            }
            it.setBackgroundColor(backgroundColor)
        }

        setupPagers()
        observeViewModel()

        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val globalListener = ViewTreeObserver.OnGlobalLayoutListener { smoothScroll = true }
        view.viewTreeObserver.addOnGlobalLayoutListener(globalListener)
    }

    private fun getBinding() = binding!!

    private fun observeViewModel() {
        viewModel.dayStateLive.observe(viewLifecycleOwner, Observer { (timetable, list, date) ->
            //loading timetable
            if (list != null && date != null) {
                loadTimetable(timetable, list, date, !firstLoad)
                firstLoad = false
            }
        })

        viewModel.pickedDate.observe(viewLifecycleOwner, Observer {
            val daysDifference = ChronoUnit.DAYS.between(LocalDate.now(), it)

            // User picked new date
            getBinding().pager.setCurrentItem(daysDifference.toInt() + 365, smoothScroll)

            // Change day pager
            val weekDifference = ChronoUnit.DAYS.between(referenceDate, it) / 7.0
            getBinding().dayPager.setCurrentItem(floor(weekDifference).toInt() + 365, smoothScroll)
        })
    }

    private fun setupPagers() {
        getBinding().pager.adapter = pagerAdapter
        getBinding().pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                viewModel.setSelectedDate(LocalDate.now().plusDays(position.toLong() - 365))
            }
        })

        getBinding().dayPager.adapter = pagerDaySelectorAdapter
        getBinding().dayPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                val newDate = getDateForWeekPage(position)
                viewModel.setPickedDate(newDate)
            }
        })

        loadTimetable(null, listOf<Any>(), referenceDate)
    }

    private fun forEachDayLabel(callback: (TextView) -> Unit) {
        val labels = listOf(
            getBinding().txtDay1,
            getBinding().txtDay2,
            getBinding().txtDay3,
            getBinding().txtDay4,
            getBinding().txtDay5,
            getBinding().txtDay6,
            getBinding().txtDay7,
        )

        for (it in labels) {
            callback(it)
        }
    }

    private fun loadTimetable(
        curTimetable: Timetable?,
        occurrenceList: List<*>,
        startingDate: LocalDate,
        fadeInAnim: Boolean = false
    ) {
        val dateBox: Ref.ObjectRef<LocalDate> = Ref.ObjectRef()
        dateBox.element = startingDate

        forEachDayLabel { view ->
            renderDay(curTimetable, dateBox, occurrenceList, fadeInAnim, view)
        }
    }

    private fun renderDay(
        curTimetable: Timetable?,
        dateBox: Ref.ObjectRef<LocalDate>,
        occurrenceList: List<*>,
        fadeInAnim: Boolean,
        view: TextView
    ) {
        val shiftIndex = if (curTimetable?.scheduling == Timetable.Scheduling.SHIFT) {
            TimetableTimeFormat.getShiftIndex(dateBox.element, curTimetable, occurrenceList.filterIsInstance<Holiday>())
        } else {
            -1
        }

        val dayLabel = getString(DAY_LABEL_RES[dateBox.element.dayOfWeek.value - 1])
        val shownText = if (shiftIndex >= 0) {
            val range = TimetableTimeFormat.getShiftName(shiftIndex, requireContext())
            "$dayLabel - $range"
        } else {
            dayLabel
        }

        if (view.text != shownText) {
            if (fadeInAnim) {
                view.animateTextChange(shownText)
            } else {
                view.text = shownText
            }
        }

        val txtColor = if (WORKING_DAYS.contains(dateBox.element.dayOfWeek)) {
            R.attr.colorTextPrimary
        } else {
            R.attr.colorTextSecondary
        }
        view.setTextColor(ThemeAttributes.resolveThemeAttribute(requireContext(), txtColor))

        dateBox.element = dateBox.element.plusDays(1)
    }

    private fun getDateForWeekPage(position: Int): LocalDate {
        val daysDiff = (position - 365).toLong()
        return referenceDate.plusWeeks(daysDiff)
    }

    private fun provideViewModelFactory(): ViewModelProvider.Factory {
        val app = requireActivity().application
        return ScheduleViewModelFactory2(
            app,
            (activity?.application as MyApplication).subjectRepository,
            (activity?.application as MyApplication).timetableRepository,
            (activity?.application as MyApplication).collaborativeTimetableRepository,
            (activity?.application as MyApplication).lessonRepository,
            (activity?.application as MyApplication).lessonOccurrenceRepository,
            (activity?.application as MyApplication).holidayRepository,
        )
    }


    private inner class WeekPagerAdapter(
        fm: FragmentManager,
        lifecycle: Lifecycle
    ) : FragmentStateAdapter(fm, lifecycle) {

        // 365 pages on either side of the page for today
        override fun getItemCount(): Int = 731

        override fun createFragment(position: Int): Fragment {
            val date = LocalDate.now().plusDays(position - 365L)
            return TimetableDayFragment.newInstance(date)
        }

    }

    private inner class DaySelectorAdapter(
        fm: FragmentManager,
        lifecycle: Lifecycle
    ) : FragmentStateAdapter(fm, lifecycle) {

        override fun getItemCount(): Int = 731

        override fun createFragment(position: Int): Fragment =
            WeekCalendarFragment.newInstance(referenceDate.plusWeeks(1L * (position - 365)))
    }
}
