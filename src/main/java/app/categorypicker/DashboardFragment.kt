/*
 * Shows a bottom sheet with two actions: opening the preferences screen, or opening a reminder
 * date-time picker once a customer-info check passes. Preferences and formatters are created in
 * onCreate, before onCreateView reads them through the view binding. A coroutine tied to the
 * STARTED state collects a status flow from a view model shared with the activity and toggles a
 * lock icon. The picker button awaits fetchCustomerInfo and then either shows the picker or asks
 * the host activity for an info sheet. Both actions dismiss this sheet.
 */
package app.categorypicker

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.daytime.BottomDialogFragment
import app.planner.BillingViewModelFactory
import app.planner.ProductStatusViewModel
import app.settings.NotificationCategory
import app.settings.ReminderSettings
import app.ui.binding.FragmentRemindConfigPickerBottomSheetBinding
import app.ui.extensions.setBackgroundTint
import app.ui.extensions.setPaddingBottom
import zalbevik.android.gradehelper.ActionHost
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.settings.PreferenceActivity
import zalbevik.android.gradehelper.utilities.MyApplication
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Locale
import kotlinx.coroutines.launch

class DashboardFragment : BottomDialogFragment() {

    private var _binding: FragmentRemindConfigPickerBottomSheetBinding? = null
    private lateinit var notificationPreferences: ReminderSettings
    private val activityViewModel: HomeViewModel by activityViewModels()

    /**
     * The view model is scoped to the host activity, so the factory runs only when the activity's
     * store holds no instance yet, and other fragments of that activity receive the same object.
     */
    private val calendarViewModel:ProductStatusViewModel by activityViewModels{
        BillingViewModelFactory((requireActivity().application),((activity?.application as MyApplication).createSyncManager()))
    }

    private lateinit var locale: Locale
    private lateinit var timeFormatter: DateTimeFormatter

    /**
     * Reading this before onCreateView assigns _binding throws a NullPointerException.
     */
    private val binding get() = _binding!!

    companion object;

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        locale = MyApplication.getLocale(requireContext())
        timeFormatter = DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)
        notificationPreferences = ReminderSettings(requireContext())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentRemindConfigPickerBottomSheetBinding.inflate(inflater, container, false)

        // Drag handle colors
        binding.dragHandle.apply {
            setCardBackgroundColor(getSheetOutlineColor())
            strokeColor = getSheetOutlineColor()
        }

        binding.cvStart.setOnClickListener { v -> openSettings(v) }
        binding.btnDuration.setOnClickListener { v -> launchDialogCheck(v) }

        // The padding is read once, before any inset callback, so each later callback adds to the
        // layout's original value instead of stacking. For example, with a base of 16 and a bar of
        // 48, every pass sets 64, not 112 on the second pass.
        val basePaddingBottom = binding.contentContainer.paddingBottom
        ViewCompat.setOnApplyWindowInsetsListener(binding.contentContainer) { view, insets ->
            applyPaddingWithInsets(basePaddingBottom, view, insets)
        }

        tintButtons()
        startCollecting()
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // The label is rebuilt on every start, so it reflects the agenda category's current
        // enabled state and times.
        when (notificationPreferences.isCategoryEnabled(NotificationCategory.AGENDA)) {
            true -> binding.startText.text = notificationPreferences.getTimesLabel()
            false -> binding.startText.setText(R.string.label_disabled)
        }
    }

    private fun tintButtons() {
        binding.btnStart.setBackgroundTint(getSheetBackground())
        binding.btnDuration.setBackgroundTint(getSheetBackground())
    }

    private fun notifyParentActivity() = (activity as? ActionHost)?.showInfoSheet()
    private fun startCollecting() = lifecycleScope.launch {
        // Collection is cancelled when the lifecycle drops below STARTED and restarts on return,
        // so the binding is touched only while the sheet is started.
        repeatOnLifecycle(Lifecycle.State.STARTED) {

            // The lock icon is hidden when the premium flow emits true and shown when it emits false.
            calendarViewModel.getInAppStatus().collect { isEmpty ->
                binding.lockIcon.run {
                    visibility = if (isEmpty) {
                        View.GONE
                    } else View.VISIBLE
                }
            }
        }
    }

    /**
     * dismiss runs only after the suspending check returns, in both branches. The picker uses the
     * activity's fragment manager, so it is not tied to this sheet's lifetime.
     */
    private fun launchDialogCheck(view: View?) = lifecycleScope.launch {
        val isSuccess = calendarViewModel.fetchCustomerInfo()
        if (isSuccess) {
            activity?.supportFragmentManager?.let { manager ->
                val fragment =
                    ReminderDateTimePickerDialogFragment()
                fragment.show(manager, ReminderDateTimePickerDialogFragment::class.java.simpleName)
            }
        } else {
            notifyParentActivity()
        }
        dismiss()
    }

    private fun openSettings(view: View?) {
        val intent = Intent(activity, PreferenceActivity::class.java)
        // PreferenceActivity receives the integer 1 under the "Type" key.
        intent.putExtra("Type", 1)
        startActivity(intent)
        dismiss()
    }

    private fun applyPaddingWithInsets(
        basePaddingBottom: Int,
        view: View,
        insets: WindowInsetsCompat
    ): WindowInsetsCompat {
        val systemInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        // Returning the insets unconsumed still lets child views receive them.
        view.setPaddingBottom(basePaddingBottom + systemInsets.bottom)
        return insets
    }
}
