/*
 * Shows the timetable one week per page in a horizontal pager that starts on the current week.
 * onCreate picks a reference date from the preferred week start, and each pager position maps to
 * that date shifted by whole weeks away from the middle position 365. Each selected page, plus the
 * first page once after setup, sends its date to the activity-scoped view model. Two fragment
 * results from the activity's fragment manager jump back to the middle page or switch user
 * swiping, and the binding exists only between onCreateView and onDestroyView.
 */
package zalbevik.android.gradehelper.timetable.fragment

import viewmodel.TimetableViewModel
import viewmodel.TimetableViewModelFactory

import databinding.FragmentTimetableWeeklyBinding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentResultListener
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import calendar.StartOfWeek

import com.google.android.material.elevation.SurfaceColors

import zalbevik.android.gradehelper.BaseFragment
import zalbevik.android.gradehelper.utilities.MyApplication

import extensions.isDarkTheme

import java.time.DayOfWeek
import java.time.LocalDate
import java.time.temporal.TemporalAdjusters

import preferences.PreferencesHelper

internal class TimetableWeeklyFragment : BaseFragment() {

    companion object

    /**
     * Scoped to the activity so the selected date is shared with other screens, and the factory
     * casts the application to MyApplication to reach its repositories.
     */
    private val viewModel: TimetableViewModel by activityViewModels(
        factoryProducer = {
            TimetableViewModelFactory(
                requireActivity().application,
                (activity?.application as MyApplication).timetableRepository,
                (activity?.application as MyApplication).subjectRepository,
                (activity?.application as MyApplication).lessonRepository,
                (activity?.application as MyApplication).eventRepository
            )
        })

    private var binding: FragmentTimetableWeeklyBinding? = null
    /**
     * Throws if called while no view exists, so it is only used between onCreateView and
     * onDestroyView.
     */
    private val getBinding = { binding!! }
    private val getViewModel = { viewModel }

    private lateinit var startOfWeek: StartOfWeek

    /**
     * The date of the initial page, used as a reference to calculate all others.
     * If week start is [StartOfWeek.SUNDAY], then it corresponds to the Sunday on or before the current date.
     * Otherwise it corresponds to the Monday on or before the current date.
     */
    private lateinit var referenceDate: LocalDate

    private lateinit var pagerAdapter: WeekPagerAdapter
    /**
     * Position 365 gives referenceDate, 366 gives one week later, and 0 gives 365 weeks earlier.
     */
    private val getDateForPage = { position: Int ->
        referenceDate.plusWeeks((position - 365).toLong())
    }

    private val onResetToToday = FragmentResultListener { _: String, _: Bundle ->
        getBinding().pager.setCurrentItem(365)
    }

    /**
     * When the key is absent the value defaults to false, so user swiping stays enabled.
     */
    private val onHomeScrollEnabledChanged = FragmentResultListener { _: String, data: Bundle ->
        val isScrollDisabled = data.getBoolean("is_enabled", false)

        getBinding().pager.isUserInputEnabled = !isScrollDisabled
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        startOfWeek = PreferencesHelper.getStartOfWeek(requireContext())

        referenceDate = when (startOfWeek) {
            // A Sunday today is kept by previousOrSame, and a Wednesday moves back to the Sunday
            // of that week.
            StartOfWeek.SUNDAY -> {
                val today = LocalDate.now()
                // If today is monday, show that week (the one that started yesterday)
                (if (today.dayOfWeek == DayOfWeek.MONDAY) today.minusDays(1) else today)
                    .with(TemporalAdjusters.previousOrSame(DayOfWeek.SUNDAY))
            }

            else -> {
                LocalDate.now()
                    .with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY))
            }
        }

        // Built once per fragment instance and reattached on every new view, and it uses the child
        // fragment manager so page fragments belong to this fragment.
        pagerAdapter = WeekPagerAdapter(childFragmentManager, lifecycle)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentTimetableWeeklyBinding.inflate(inflater, container, false)
        val root = getBinding().root

        setupPager()

        // Bound to the view lifecycle so both listeners stop before the binding is cleared, since
        // they call getBinding.
        activity?.supportFragmentManager?.setFragmentResultListener("home", viewLifecycleOwner,
            onResetToToday)
        activity?.supportFragmentManager?.setFragmentResultListener(
            "view_pager_scroll_enabled",
            viewLifecycleOwner,
            onHomeScrollEnabledChanged
        )

        return root
    }

    private fun setupPager() {
        getBinding().root.let { view ->
            getBinding().backgroundView?.setBackgroundColor(
                (if (view.context.isDarkTheme) SurfaceColors.SURFACE_1 else SurfaceColors.SURFACE_0)
                    .getColor(view.context)
            )
        }

        getBinding().pager.adapter = pagerAdapter

        // Start at the middle page so both directions can be swiped
        getBinding().pager.setCurrentItem(365, false)

        getBinding().pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                getViewModel().selectDate(getDateForPage(position))
            }
        })

        // The callback is registered after setCurrentItem, so the first page's date must be pushed
        // here by hand.
        getViewModel().selectDate(getDateForPage(getBinding().pager.currentItem))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapter outlives the view, so it is detached from the destroyed pager before the
        // binding is dropped.
        getBinding().pager.adapter = null
        binding = null
    }

    private inner class WeekPagerAdapter(fm: FragmentManager, lifecycle: Lifecycle) :
        FragmentStateAdapter(fm, lifecycle) {

        override fun createFragment(position: Int): Fragment {
            return TimetablePageFragment.newInstance(
                date = getDateForPage(position),
                nbDays = 7,
                allowInsertOfLessons = arguments?.getBoolean("allow_insert_of_lessons", true)
                    ?: true,
            )
        }

        /**
         * 731 is 365 weeks on each side of the middle page 365.
         */
        override fun getItemCount(): Int = 731
    }

}
