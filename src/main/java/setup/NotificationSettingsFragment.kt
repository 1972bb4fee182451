/*
 * Shows a settings screen where three switches and two picker sheets edit notification preferences
 * held in a view model shared with the host activity. Input flows one way: switch changes and
 * sheet selections call view model setters, while observers registered in onCreateView push the
 * view model's values back into the switches and summary texts. The binding exists only after
 * onCreateView inflates it, and the locale read in onCreate must be set before the day summary
 * observer runs. An insets listener keeps content and the floating button clear of system bars and
 * cutouts.
 */
package setup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import app.ui.binding.FragmentSettingsBinding
import zalbevik.android.gradehelper.utilities.MyApplication
import app.planner.SchedulePreferencesViewModel
import app.planner.SchedulePreferencesViewModelFactory
import app.settings.TimesOfDayDialogs as DayPickerDialogs
import app.settings.NotificationTextFormatter
import app.settings.DaysOfWeekDialogs as TimePickerDialogs
import java.time.DayOfWeek
import java.time.LocalTime
import java.time.format.TextStyle
import java.util.Locale

class NotificationSettingsFragment : Fragment() {

    /**
     * Null until onCreateView inflates the layout; every view access goes through getBinding.
     */
    private var binding: FragmentSettingsBinding? = null
    /**
     * Scoped to the host activity, so other fragments of that activity that request this view
     * model type get the same instance. The factory is only invoked on first access, which happens
     * in observeViewModel after the fragment is attached, so requireActivity succeeds there.
     */
    private val viewModel: SchedulePreferencesViewModel by activityViewModels(
        factoryProducer = ::createViewModelFactory
    )
    /**
     * Read once in onCreate and used only when formatting the day summary; onCreate runs before
     * onCreateView, so it is initialized before any observer fires.
     */
    private lateinit var locale: Locale
    /**
     * Throws a NullPointerException if used while binding is still null.
     */
    private val getBinding get() = binding!!
    private val getViewModel get() = viewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        locale = MyApplication.getLocale(requireContext())
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentSettingsBinding.inflate(inflater, container, false)

        // Click listeners
        getBinding.fab.setOnClickListener { sendNextResult(it) }
        getBinding.optionThreeSwitch.setOnCheckedChangeListener { button, isChecked ->
            handleOptionThreeSwitchChanged(button, isChecked)
        }
        getBinding.optionTwoSwitch.setOnCheckedChangeListener { button, isChecked ->
            handleOptionTwoSwitchChanged(button, isChecked)
        }
        getBinding.optionOneSwitch.setOnCheckedChangeListener { button, isChecked ->
            handleOptionOneSwitchChanged(button, isChecked)
        }
        getBinding.firstPickButton.setOnClickListener { handleFirstPickClick(it) }
        getBinding.secondPickButton.setOnClickListener { handleSecondPickClick(it) }

        // Insets
        val initialContentPaddingTop = getBinding.contentContainer.paddingTop
        val initialContentPaddingBottom = getBinding.contentContainer.paddingBottom
        // The safe cast falls back to zero margins when the button's layout params carry no
        // margins.
        val initialFabLayoutParams = getBinding.fab.layoutParams as? ViewGroup.MarginLayoutParams
        val initialFabMarginLeft = initialFabLayoutParams?.leftMargin ?: 0
        val initialFabMarginRight = initialFabLayoutParams?.rightMargin ?: 0
        val initialFabMarginBottom = initialFabLayoutParams?.bottomMargin ?: 0

        // The base paddings and margins are captured once above, so each inset pass adds to the
        // original values instead of accumulating. For example, with a top padding of 16 and a
        // status bar inset of 24, every pass sets 40 rather than growing to 64 on the second pass.
        ViewCompat.setOnApplyWindowInsetsListener(getBinding.root) { _, windowInsets ->
            applyWindowInsets(
                initialContentPaddingTop,
                initialContentPaddingBottom,
                initialFabMarginLeft,
                initialFabMarginRight,
                initialFabMarginBottom,
                windowInsets
            )
        }

        // Observers use viewLifecycleOwner, so they stop when this view is destroyed and are
        // registered again when a new view is created.
        observeViewModel()

        return getBinding.root
    }

    private fun createViewModelFactory(): ViewModelProvider.Factory {
        val application = requireActivity().application
        return SchedulePreferencesViewModelFactory(application)
    }

    private fun sendNextResult(view: View) {
        // Posts an empty bundle under this key on the activity's fragment manager, where a
        // listener registered for the key receives it; nothing is sent if the fragment has no
        // activity.
        activity?.supportFragmentManager?.setFragmentResult(
            "notifications_next_key",
            bundleOf()
        )
    }

    private fun handleOptionOneSwitchChanged(button: CompoundButton, isChecked: Boolean) {
        getViewModel.setAgendaNotifications(isChecked)
    }

    private fun handleOptionTwoSwitchChanged(button: CompoundButton, isChecked: Boolean) {
        getViewModel.setTimetableNotifications(isChecked)
    }

    private fun handleOptionThreeSwitchChanged(button: CompoundButton, isChecked: Boolean) {
        getViewModel.setNotificationSound(isChecked)
    }

    private fun handleFirstPickClick(view: View) {
        showFirstSetPicker()
    }

    private fun handleSecondPickClick(view: View) {
        showSecondSetPicker()
    }

    private fun applyWindowInsets(
        initialContentPaddingTop: Int,
        initialContentPaddingBottom: Int,
        initialFabMarginLeft: Int,
        initialFabMarginRight: Int,
        initialFabMarginBottom: Int,
        windowInsets: WindowInsetsCompat
    ): WindowInsetsCompat {
        val systemBarInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
        val displayCutoutInsets = windowInsets.getInsets(WindowInsetsCompat.Type.displayCutout())

        // Horizontal padding is replaced by the cutout insets, while vertical padding keeps its
        // base value plus the system bar insets.
        getBinding.contentContainer.setPadding(
            displayCutoutInsets.left,
            initialContentPaddingTop + systemBarInsets.top,
            displayCutoutInsets.right,
            initialContentPaddingBottom + systemBarInsets.bottom
        )
        val params = getBinding.fab.layoutParams as ViewGroup.MarginLayoutParams
        // The top margin is forced to zero; the button is lifted above the bottom system bar and
        // pushed in from cutouts on both sides.
        params.setMargins(
            initialFabMarginLeft + displayCutoutInsets.left,
            0,
            initialFabMarginRight + displayCutoutInsets.right,
            initialFabMarginBottom + systemBarInsets.bottom
        )
        getBinding.fab.layoutParams = params
        // Returning the insets unconsumed lets child views still receive them.
        return windowInsets
    }

    private fun showFirstSetPicker() {
        val context = requireContext()
        // orEmpty turns a not-yet-set value into an empty set, so the sheet opens with nothing
        // preselected.
        val preselected = getViewModel.daysOfWeek.value.orEmpty()

        DayPickerDialogs.buildDaysOfWeekSheet(context, preselected) { selectedDays ->
            saveFirstSet(selectedDays)
        }.show()
    }

    private fun saveFirstSet(value: Set<DayOfWeek>) {
        getViewModel.setDaysOfWeek(value)
    }

    private fun showSecondSetPicker() {
        val context = requireContext()
        val initialSelection = getViewModel.timesOfDay.value.orEmpty()
        // The parent fragment manager is passed to the sheet along with the current selection; the
        // callback writes the chosen times back through the view model.
        TimePickerDialogs.createPickerSheet(context, initialSelection, parentFragmentManager) { pickedTimes ->
            saveSecondSet(pickedTimes)
        }.show()
    }

    private fun saveSecondSet(value: Set<LocalTime>) {
        getViewModel.setTimesOfDay(value)
    }

    private fun observeViewModel() {
        // Each observer feeds its value into one view, so the screen reflects the view model's
        // state on every change, including the first delivery after registration.
        getViewModel.agendaNotifications.observe(viewLifecycleOwner, this::bindOptionOneSwitch)
        getViewModel.timetableNotifications.observe(viewLifecycleOwner, this::bindOptionTwoSwitch)
        getViewModel.notificationSound.observe(viewLifecycleOwner, this::bindOptionThreeSwitch)
        getViewModel.timesOfDay.observe(viewLifecycleOwner, this::bindFirstSetText)
        getViewModel.daysOfWeek.observe(viewLifecycleOwner, this::bindSecondSetText)
    }

    private fun bindOptionOneSwitch(value: Boolean) {
        getBinding.optionOneSwitch.isChecked = value
    }

    private fun bindOptionTwoSwitch(value: Boolean) {
        getBinding.optionTwoSwitch.isChecked = value
    }

    private fun bindFirstSetText(value: Set<LocalTime>) {
        getBinding.firstSetText.text =
            NotificationTextFormatter.formatTimesOfDay(requireContext(), value)
    }

    /**
     * Day names use the short text style in the locale captured in onCreate.
     */
    private fun bindSecondSetText(value: Set<DayOfWeek>) {
        getBinding.secondSetText.text =
            NotificationTextFormatter.formatDaysOfWeek(
                requireContext(),
                value,
                TextStyle.SHORT,
                locale
            )
    }

    private fun bindOptionThreeSwitch(value: Boolean) {
        getBinding.optionThreeSwitch.isChecked = value
    }
}
