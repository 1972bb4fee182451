/*
 * Lets the user choose how a lesson repeats and writes that choice into a LessonEditViewModel
 * scoped to the activity, so other screens that use the same activity-scoped model see it. Each
 * fixed option sets a recurring flag and a RecurringPattern and then navigates up; the custom
 * option navigates forward instead. Two LiveData observers keep the screen in step with the model:
 * the timetable decides the default option's label, and the selected occurrence decides which
 * option shows its leading icon. The fragment talks to the activity's fragment manager through
 * fragment results: it posts its scroll offset and a hide request, and it navigates up when a
 * dismiss result arrives.
 */
package zalbevik.android.gradehelper.presentation.commit.fragment

import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.google.android.material.elevation.SurfaceColors
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.realm.RecurringPattern
import zalbevik.android.gradehelper.realm.Timetable
import zalbevik.android.gradehelper.utilities.MyApplication
import app.ui.binding.LessonRepeatCommitBinding
import app.ui.extensions.isDarkMode
import app.ui.extensions.setBackgroundTint
import app.ui.extensions.setPaddingBottom
import app.ui.extensions.setPaddingLeft
import app.ui.extensions.setPaddingRight
import app.planner.LessonEditViewModel
import app.planner.ViewModelFactory as LessonEditViewModelFactory
import app.settings.callbacks.PreferencesHelper
import schedule.RotationSchedule
import java.text.MessageFormat

class LessonRepeatCommitFragment : Fragment() {

    /**
     * Shared with the activity and with any fragment asking for it the same way; the factory
     * lambda only runs when no model exists yet and is built from repositories held by the
     * application object.
     */
    private val viewModel: LessonEditViewModel by activityViewModels {
        LessonRepeatCommitFragment.createViewModelFactory(this)
    }

    private var _binding: LessonRepeatCommitBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView, which sets _binding to null; reading it outside that
     * window throws.
     */
    private val binding get() = _binding!!

    private lateinit var prefs: SharedPreferences
    /**
     * Read once in onCreate, so a change to the stored preference only takes effect when the
     * fragment is created again.
     */
    private lateinit var shiftSchedule: RotationSchedule.Mode

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        prefs = PreferencesHelper.getPreferences(requireContext())
        // A missing key reads as "numbered", and an unrecognised stored value falls back to
        // NUMBERED.
        val stored = prefs.getString("timetable_rotation_schedule", "numbered")
        shiftSchedule = RotationSchedule.Mode.fromValue(stored)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = LessonRepeatCommitBinding.inflate(inflater, container, false)
        val view = binding.root

        // Consume back button
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner) {
            // The callback is bound to viewLifecycleOwner, so it is removed when the view is
            // destroyed and does not stack up across view recreations.
            findNavController().navigateUp()
        }

        // Registered on the activity's fragment manager, so a result posted under this key by any
        // fragment there closes this screen; the view lifecycle owner removes the listener with
        // the view.
        activity?.supportFragmentManager
            ?.setFragmentResultListener(
                "action_flow_start_dismiss_user_confirmation",
                viewLifecycleOwner
            ) { _, _ -> findNavController().navigateUp() }

        binding.root.setBackgroundColor(getBackgroundColor())

        // Posts on every scroll change; a new result under the same key replaces an earlier one
        // that has not yet been consumed.
        binding.root.setOnScrollChangeListener { _: NestedScrollView, _: Int, scrollY: Int, _: Int, _: Int ->
            saveScrollPosition(scrollY)
        }

        // The layout paddings are captured once, outside the listener, so each inset pass adds to
        // the original value instead of to the padding the previous pass set. For example, with a
        // left padding of 16 and a cutout of 24, every pass sets 40, never 64.
        val initialStart = binding.root.paddingLeft
        val initialEnd = binding.root.paddingRight
        val initialBottom = binding.root.paddingBottom
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            val cutout = insets.getInsets(WindowInsetsCompat.Type.displayCutout())
            v.setPaddingLeft((initialStart + cutout.left))
            v.setPaddingRight((initialEnd + cutout.right))
            v.setPaddingBottom((initialBottom + bars.bottom))
            // Only the side cutouts and the bottom system bar are applied; the top inset is left
            // alone, and the insets are returned unconsumed.
            insets
        }

        setupRepeatOptions()
        observeViewModel()

        return view
    }

    private fun setupRepeatOptions() {
        binding.btnDefault.setBackgroundTint(getCardColor())
        binding.btnNever.setBackgroundTint(getCardColor())
        binding.btnEveryDay.setBackgroundTint(getCardColor())
        binding.btnEveryWeek.setBackgroundTint(getCardColor())
        binding.btnEveryTwoWeeks.setBackgroundTint(getCardColor())
        binding.btnEveryMonth.setBackgroundTint(getCardColor())
        binding.btnEveryYear.setBackgroundTint(getCardColor())
        binding.btnCustom.setBackgroundTint(getCardColor())

        // MessageFormat puts the count into the localised pattern's first placeholder, so the same
        // string resource serves both the one-week and the two-week labels.
        binding.txtEveryDay.text = MessageFormat.format(
            getString(R.string.format_every_n_days), 1
        )
        binding.txtEveryWeek.text = MessageFormat.format(
            getString(R.string.format_every_n_weeks), 1
        )
        binding.txtEveryTwoWeeks.text = MessageFormat.format(
            getString(R.string.format_every_n_weeks), 2
        )
        binding.txtEveryMonth.text = MessageFormat.format(
            getString(R.string.format_every_n_months), 1
        )
        binding.txtEveryYear.text = MessageFormat.format(
            getString(R.string.format_every_n_years), 1
        )

        // The lambda parameter is the clicked view; the handlers get the fragment passed
        // explicitly because they live in the companion object.
        binding.btnDefault.setOnClickListener { LessonRepeatCommitFragment.onDefaultClick(this, it) }
        binding.btnNever.setOnClickListener { LessonRepeatCommitFragment.onNeverClick(this, it) }
        binding.btnEveryDay.setOnClickListener { LessonRepeatCommitFragment.onEveryDayClick(this, it) }
        binding.btnEveryWeek.setOnClickListener { LessonRepeatCommitFragment.onEveryWeekClick(this, it) }
        binding.btnEveryTwoWeeks.setOnClickListener { LessonRepeatCommitFragment.onEveryTwoWeeksClick(this, it) }
        binding.btnEveryMonth.setOnClickListener { LessonRepeatCommitFragment.onEveryMonthClick(this, it) }
        binding.btnEveryYear.setOnClickListener { LessonRepeatCommitFragment.onEveryYearClick(this, it) }
        binding.btnCustom.setOnClickListener { LessonRepeatCommitFragment.onCustomClick(this, it) }
    }

    private fun observeViewModel() {
        viewModel.timetable.observe(viewLifecycleOwner) { timetable ->
            binding.txtDefault.text = when (timetable?.scheduling) {
                Timetable.Scheduling.WEEKLY -> {
                    MessageFormat.format(
                        getString(R.string.format_every_n_weeks),
                        timetable.numberOfWeeks
                    )
                }
                Timetable.Scheduling.SHIFT -> {
                    // The default label for shift timetables depends on the rotation mode read in
                    // onCreate, not on the timetable itself.
                    when (shiftSchedule) {
                        RotationSchedule.Mode.LETTERED -> getString(
                            R.string.timetable_repeat_on_lettered_day
                        )
                        RotationSchedule.Mode.NUMBERED -> getString(
                            R.string.timetable_repeat_on_numbered_day
                        )
                    }
                }
                else -> {
                    getString(R.string.label_never)
                }
            }
        }
        viewModel.selectedOccurrence.observe(viewLifecycleOwner) { occurrence ->
            // Only show leading icon on the selected option
            listOf(
                binding.ivDefault,
                binding.ivNever,
                binding.ivEveryDay,
                binding.ivEveryWeek,
                binding.ivEveryTwoWeeks,
                binding.ivEveryMonth,
                binding.ivEveryYear,
                binding.ivCustom
            ).forEach {
                // Hiding every icon first, with each branch below making exactly one visible,
                // keeps a single marked option after each emission.
                it.visibility = View.GONE
            }
            if (occurrence != null) {
                if (occurrence.isRecurring) {
                    val pattern = occurrence.recurringPattern
                    // This is checked before the null test. A non-null endDate implies a
                    // non-null pattern, and it always maps to custom whatever the frequency.
                    if (pattern?.endDate != null) {
                        // A pattern with an end condition only matches the custom option
                        binding.ivCustom.visibility = View.VISIBLE
                    } else if (pattern == null) {
                        // Repeating without a pattern is the default option
                        binding.ivDefault.visibility = View.VISIBLE
                    } else {
                        // separationCount counts the periods skipped between repeats, so 0 means
                        // every period and 1 means every other one. This matches the patterns the
                        // click handlers build: WEEKLY with 1 marks "every two weeks", while DAILY
                        // with 1 or WEEKLY with 2 has no fixed button and marks custom.
                        when (pattern.recurringType) {
                            RecurringPattern.RecurringType.DAILY -> {
                                if (pattern.separationCount == 0) {
                                    binding.ivEveryDay.visibility = View.VISIBLE
                                } else {
                                    binding.ivCustom.visibility = View.VISIBLE
                                }
                            }
                            RecurringPattern.RecurringType.WEEKLY -> {
                                // A weekly pattern with chosen weekdays has no fixed option and
                                // marks custom, even when separationCount is 0.
                                if (pattern.daysOfWeek?.isNotEmpty() == true) {
                                    binding.ivCustom.visibility = View.VISIBLE
                                } else {
                                    when (pattern.separationCount) {
                                        0 -> binding.ivEveryWeek.visibility = View.VISIBLE
                                        1 -> binding.ivEveryTwoWeeks.visibility = View.VISIBLE
                                        else -> binding.ivCustom.visibility = View.VISIBLE
                                    }
                                }
                            }
                            RecurringPattern.RecurringType.MONTHLY -> {
                                if (pattern.separationCount == 0) {
                                    binding.ivEveryMonth.visibility = View.VISIBLE
                                } else {
                                    binding.ivCustom.visibility = View.VISIBLE
                                }
                            }
                            RecurringPattern.RecurringType.YEARLY -> {
                                if (pattern.separationCount == 0) {
                                    binding.ivEveryYear.visibility = View.VISIBLE
                                } else {
                                    binding.ivCustom.visibility = View.VISIBLE
                                }
                            }
                        }
                    }
                } else {
                    // Not repeating
                    binding.ivNever.visibility = View.VISIBLE
                }
            } else {
                // A missing occurrence is shown the same way as one that does not repeat.
                binding.ivNever.visibility = View.VISIBLE
            }
        }
    }

    /**
     * In dark mode the background uses SURFACE_0 and in light mode SURFACE_1, the opposite of
     * getCardColor, so the option cards always differ from the page behind them.
     */
    private fun getBackgroundColor(): Int {
        return context?.let {
            if (it.isDarkMode()) {
                SurfaceColors.SURFACE_0.getColor(requireContext())
            } else {
                SurfaceColors.SURFACE_1.getColor(requireContext())
            }
        } ?: SurfaceColors.SURFACE_1.getColor(requireContext())
    }

    /**
     * Applied to every option button in setupRepeatOptions.
     */
    private fun getCardColor(): Int {
        return context?.let {
            if (it.isDarkMode()) {
                SurfaceColors.SURFACE_1.getColor(requireContext())
            } else {
                SurfaceColors.SURFACE_0.getColor(requireContext())
            }
        } ?: SurfaceColors.SURFACE_0.getColor(requireContext())
    }

    /**
     * The offset goes in the bundle under "y", with the result keyed "scroll_y_key"; whichever
     * listener is registered for that key on the activity's fragment manager receives it.
     */
    private fun saveScrollPosition(y: Int) {
        val bundle = bundleOf("y" to y)
        activity?.supportFragmentManager
            ?.setFragmentResult("scroll_y_key", bundle)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * onPause always comes before onDestroyView, so the binding is still set here when the scroll
     * offset is read.
     */
    override fun onPause() {
        super.onPause()

        // An empty bundle is enough, because the result key itself carries the request.
        activity?.supportFragmentManager
            ?.setFragmentResult(
                "hide_commit_button_key",
                Bundle()
            )

        // This reads binding, so it must run before onDestroyView clears it.
        saveScrollPosition(binding.root.scrollY)
    }

    companion object {
        /**
         * The application object must be a MyApplication, because each repository is read from it
         * through a cast.
         */
        private fun createViewModelFactory(fragment: LessonRepeatCommitFragment): ViewModelProvider.Factory {
            return LessonEditViewModelFactory(
                fragment.requireActivity().application,
                (fragment.activity?.application as MyApplication).plannerRepository,
                (fragment.activity?.application as MyApplication).timetableRepository,
                (fragment.activity?.application as MyApplication).collaborativeTimetableRepository,
                (fragment.activity?.application as MyApplication).lessonRepository,
                (fragment.activity?.application as MyApplication).lessonOccurrenceRepository,
                (fragment.activity?.application as MyApplication).subjectRepository,
                (fragment.activity?.application as MyApplication).teacherRepository,
                (fragment.activity?.application as MyApplication).holidayRepository
            )
        }

        /**
         * Recurring with a null pattern is exactly the state the observer marks as the default
         * option, so this choice round-trips.
         */
        private fun onDefaultClick(fragment: LessonRepeatCommitFragment, view: View) {
            fragment.viewModel.setRecurring(true)
            fragment.viewModel.setRecurringPattern(null)
            fragment.findNavController().navigateUp()
        }

        private fun onNeverClick(fragment: LessonRepeatCommitFragment, view: View) {
            // Clearing the pattern along with the flag leaves no earlier pattern behind for a
            // non-recurring lesson.
            fragment.viewModel.setRecurring(false)
            fragment.viewModel.setRecurringPattern(null)
            fragment.findNavController().navigateUp()
        }

        private fun onEveryDayClick(fragment: LessonRepeatCommitFragment, view: View) {
            fragment.viewModel.setRecurring(true)
            // DAILY with separationCount 0 is the only daily pattern the observer marks as every
            // day.
            fragment.viewModel.setRecurringPattern(
                RecurringPattern(
                    RecurringPattern.RecurringType.DAILY,
                    0
                )
            )
            fragment.findNavController().navigateUp()
        }

        private fun onEveryWeekClick(fragment: LessonRepeatCommitFragment, view: View) {
            fragment.viewModel.setRecurring(true)
            // WEEKLY with 0 marks every week in the observer, provided the pattern has no weekdays
            // set.
            fragment.viewModel.setRecurringPattern(
                RecurringPattern(
                    RecurringPattern.RecurringType.WEEKLY,
                    0
                )
            )
            fragment.findNavController().navigateUp()
        }

        private fun onEveryTwoWeeksClick(fragment: LessonRepeatCommitFragment, view: View) {
            fragment.viewModel.setRecurring(true)
            // The separation of 1 means one week is skipped between repeats, which gives the
            // two-week option.
            fragment.viewModel.setRecurringPattern(
                RecurringPattern(
                    RecurringPattern.RecurringType.WEEKLY,
                    1
                )
            )
            fragment.findNavController().navigateUp()
        }

        private fun onEveryMonthClick(fragment: LessonRepeatCommitFragment, view: View) {
            fragment.viewModel.setRecurring(true)
            // MONTHLY with 0 is the only monthly pattern the observer marks as every month.
            fragment.viewModel.setRecurringPattern(
                RecurringPattern(
                    RecurringPattern.RecurringType.MONTHLY,
                    0
                )
            )
            fragment.findNavController().navigateUp()
        }

        private fun onEveryYearClick(fragment: LessonRepeatCommitFragment, view: View) {
            fragment.viewModel.setRecurring(true)
            // YEARLY with 0 is the only yearly pattern the observer marks as every year.
            fragment.viewModel.setRecurringPattern(
                RecurringPattern(
                    RecurringPattern.RecurringType.YEARLY,
                    0
                )
            )
            fragment.findNavController().navigateUp()
        }

        private fun onCustomClick(fragment: LessonRepeatCommitFragment, view: View) {
            // The model is left unchanged here, and this screen stays on the back stack beneath
            // the custom screen, because the handler navigates forward instead of up.
            fragment.findNavController().navigate(
                R.id.action_repeat_to_custom_repeat
            )
        }
    }
}
