/*
 * Shows a timetable one week per page in a horizontally swiping pager, with each page's week start
 * date counted from a reference week worked out when the fragment is created. The reference week
 * sits in the middle page, and every page selection sends that page's date to an activity-scoped
 * view model that other screens can share. Fragment results on the activity's fragment manager can
 * jump back to the reference week or turn swiping on and off. Both listeners and the adapter are
 * bound to the view's lifecycle, so they are rebuilt with each new view.
 */
package zalbevik.android.gradehelper.presentation.timetable.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentResultListener
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.holiday.TimetableTimeFormat
import app.planner.ScheduleViewModelFactory2
import app.planner.TimetableViewModel2
import app.ui.binding.TimetableWeeklyBinding
import com.google.android.material.elevation.SurfaceColors
import app.ui.extensions.isDarkMode
import zalbevik.android.gradehelper.BaseFragment
import zalbevik.android.gradehelper.utilities.MyApplication
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.temporal.TemporalAdjusters

class TimetableWeeklyFragment : BaseFragment() {
    /**
     * Non-null only between onCreateView and onDestroyView; reading binding outside that window
     * throws.
     */
    private var _binding: TimetableWeeklyBinding? = null
    private val binding get() = _binding!!

    /**
     * Scoped to the activity, so the factory is used only if no instance exists yet there.
     */
    private val viewModel: TimetableViewModel2 by activityViewModels { buildViewModelFactory(this) }
    private lateinit var pagerAdapter: WeeklyPagerAdapter
    private lateinit var startOfWeek: DayOfWeek
    private lateinit var referenceDate: LocalDate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startOfWeek = TimetableTimeFormat.firstDayOfWeek(requireContext())
        val now = LocalDate.now()
        // With a Sunday start, a Wednesday today gives the Sunday before it; any other configured
        // start day falls back to the Monday of the current week.
        referenceDate = when (startOfWeek) {
            DayOfWeek.SUNDAY -> {
                val adjustedNow = if (now.dayOfWeek == DayOfWeek.MONDAY) now.minusDays(1) else now
                adjustedNow.with(TemporalAdjusters.previousOrSame(DayOfWeek.SUNDAY))
            }
            else -> now.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = TimetableWeeklyBinding.inflate(inflater, container, false)
        val root = binding.root

        setupPager()

        // Listeners tied to viewLifecycleOwner receive results only while that view is started and
        // are removed when it is destroyed, so the handlers can read binding.
        activity?.supportFragmentManager?.setFragmentResultListener(
            "home",
            viewLifecycleOwner,
            WeeklyResultListener(this@TimetableWeeklyFragment)
        )
        activity?.supportFragmentManager?.setFragmentResultListener(
            "view_pager_scroll_enabled",
            viewLifecycleOwner,
            WeeklyBundleListener(this@TimetableWeeklyFragment)
        )

        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapter is detached while the binding is still available, before the binding
        // reference is cleared.
        binding.pager.adapter = null
        _binding = null
    }

    private fun setupPager() {
        val view = binding.root

        // The card is optional in the layout; dark mode uses the higher-elevation surface tint.
        binding.cardView?.setBackgroundColor(
            if (view.context.isDarkMode()) SurfaceColors.SURFACE_1.getColor(view.context)
            else SurfaceColors.SURFACE_0.getColor(view.context)
        )

        // This is created once per view, so each new pager gets a fresh adapter. It is keyed
        // to the view's lifecycle, not the fragment's.
        pagerAdapter = WeeklyPagerAdapter(childFragmentManager, viewLifecycleOwner.lifecycle)
        binding.pager.adapter = pagerAdapter
        // Opens on the middle page, which is the reference week.
        binding.pager.setCurrentItem(LOAD_SPAN, false)

        binding.pager.registerOnPageChangeCallback(
            object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    viewModel.setPickedDate(
                        getDateForPosition(
                            position
                        )
                    )
                }
            }
        )

        // The callback is registered after the current item was set, so this call publishes the
        // starting week to the view model directly.
        viewModel.setPickedDate(getDateForPosition(binding.pager.currentItem))
    }

    /**
     * Position 365 gives referenceDate, 364 gives one week earlier, and 0 gives 365 weeks earlier.
     */
    private fun getDateForPosition(i: Int): LocalDate = referenceDate.plusWeeks((i - LOAD_SPAN).toLong())

    companion object {
        // Number of pages on each side of the page that shows the reference week
        private const val LOAD_SPAN = 365

        fun handleHomeResult(
            fragment: TimetableWeeklyFragment,
            requestKey: String,
            result: Bundle
        ) {
            // Smooth-scrolls back to the reference week; the request key and bundle are ignored.
            fragment.binding.pager.setCurrentItem(
                LOAD_SPAN
            )
        }

        fun handleScrollEnabledResult(
            fragment: TimetableWeeklyFragment,
            requestKey: String,
            result: Bundle
        ) {
            // A missing "is_enabled" key leaves swiping enabled.
            fragment.binding.pager.isUserInputEnabled = result.getBoolean("is_enabled", true)
        }

        private fun buildViewModelFactory(fragment: TimetableWeeklyFragment): ViewModelProvider.Factory {
            val ctx = fragment.requireActivity().application
            // The cast requires the application to be MyApplication, which supplies all of the
            // repositories.
            val app = fragment.activity?.application as MyApplication

            return ScheduleViewModelFactory2(
                ctx,
                app.subjectRepository,
                app.timetableRepository,
                app.collaborativeTimetableRepository,
                app.lessonRepository,
                app.lessonOccurrenceRepository,
                app.holidayRepository,
            )
        }
    }

    class WeeklyResultListener(private val fragment: TimetableWeeklyFragment) : FragmentResultListener {
        override fun onFragmentResult(requestKey: String, result: Bundle) {
            handleHomeResult(fragment, requestKey, result)
        }
    }

    class WeeklyBundleListener(private val fragment: TimetableWeeklyFragment) : FragmentResultListener {
        override fun onFragmentResult(requestKey: String, result: Bundle) {
            handleScrollEnabledResult(fragment, requestKey, result)
        }
    }

    private inner class WeeklyPagerAdapter(fm: FragmentManager, lifecycle: Lifecycle):
        FragmentStateAdapter(fm, lifecycle) {
        /**
         * 365 pages on each side plus the reference page gives 731 pages.
         */
        override fun getItemCount() = LOAD_SPAN * 2 + 1

        /**
         * If the argument is missing, or the fragment has no arguments, lesson insertion is
         * allowed.
         */
        override fun createFragment(position: Int) =
            TimetableFragment.newInstance(
                getDateForPosition(position),
                7,
                arguments?.getBoolean("allow_insert_of_lessons", true) ?: true
            )
    }
}
