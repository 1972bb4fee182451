/*
 * Shows a bottom sheet offering reminder times: later today, tomorrow, next week, or a custom date
 * and time. The formatters are built in onCreate and the sheet is built in onCreateDialog, which
 * the fragment lifecycle runs afterwards, so the labels can use those formatters. Each preset
 * button publishes its time as a fragment result on the activity's fragment manager and then
 * closes the sheet. The custom option opens a separate date-and-time picker and closes this sheet
 * without publishing a result.
 */
package app.categorypicker

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import zalbevik.android.gradehelper.utilities.MyApplication
import app.planner.data.DateTimeConverter
import common.BaseBottomSheetFragment
import app.ui.binding.RemindDatePickerBinding
import app.ui.extensions.capitalize
import app.ui.extensions.DimenUtils
import app.ui.extensions.setPaddingBottom
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

class ReminderDateTimePickerDialogFragment : BaseBottomSheetFragment() {

    companion object {

        // Keeps the container's original bottom padding and adds the system bars' bottom inset
        private fun applyInsetsPadding(extraPadding: Int, v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
            v.setPaddingBottom(extraPadding + insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom)
            // Returns the insets unchanged rather than consuming them, so other views still
            // receive them.
            return insets
        }

    }

    /**
     * Assigned in onCreateDialog, which runs before onStart, so onStart can read it.
     */
    private lateinit var behavior: BottomSheetBehavior<View>

    private var _binding: RemindDatePickerBinding? = null
    /**
     * Throws if read after onDestroyView clears the backing field.
     */
    private val binding get() = _binding!!

    private lateinit var dayOfWeekFormatter: DateTimeFormatter
    private lateinit var timeFormatter: DateTimeFormatter

    private fun bindOptionLabels() {
        val now = LocalDateTime.now()
        // The minute is cleared before three hours are added, so 14:37 becomes 17:00.
        val nextHour = now.withMinute(0).plusHours(3)
        // For example, a call on Monday at 14:37 gives Tuesday at 09:00, and nextWeek gives the
        // following Monday at 09:00.
        val tomorrow = now.plusDays(1).withHour(9).withMinute(0)
        val nextWeek = now.plusDays(7).withHour(9).withMinute(0)

        // Later today
        binding.txtLaterToday.text = "%s, %s".format(
            dayOfWeekFormatter.format(nextHour),
            timeFormatter.format(nextHour)
        ).capitalize()

        // Tomorrow
        binding.txtTomorrow.text = "%s, %s".format(
            dayOfWeekFormatter.format(tomorrow),
            timeFormatter.format(tomorrow)
        ).capitalize()

        // Next week
        binding.txtNextWeek.text = "%s, %s".format(
            dayOfWeekFormatter.format(nextWeek),
            timeFormatter.format(nextWeek)
        ).capitalize()

        // Clicks
        binding.btnLaterToday.setOnClickListener {
            dispatchResultAndDismiss(nextHour)
        }
        binding.btnTomorrow.setOnClickListener {
            dispatchResultAndDismiss(tomorrow)
        }
        binding.btnNextWeek.setOnClickListener {
            dispatchResultAndDismiss(nextWeek)
        }
        binding.btnPickDateTime.setOnClickListener {
            showDateAndTimePicker()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val locale = MyApplication.getLocale(requireContext())

        // Day names follow the app's locale, while the time formatter below uses the default
        // locale.
        dayOfWeekFormatter = DateTimeFormatter.ofPattern("EEE")
            .withLocale(locale)

        timeFormatter = DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        _binding = null
    }

    override fun onStart() {
        super.onStart()

        // Caps the width at 480 dp on wide screens and keeps the height at full screen.
        dialog?.window?.setLayout(
            resources.displayMetrics.widthPixels.coerceAtMost(DimenUtils.dpToPx(480)),
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), theme)

        // Inflates with the dialog's context so the views pick up the sheet's theme.
        _binding = RemindDatePickerBinding.inflate(LayoutInflater.from(dialog.context))
        dialog.setContentView(binding.root)

        bindOptionLabels()

        binding.mcvDragHandle.run {
            setCardBackgroundColor(cardColor)
            setStrokeColor(cardColor)
        }

        // Only after setContentView does the root have a parent, which is the sheet container the
        // behavior is attached to.
        behavior = (binding.root.parent as View).let {
            BottomSheetBehavior.from(it)
        }.apply {
            isFitToContents = true
        }

        // The padding is captured once, so each pass of the insets listener starts from the
        // original value instead of adding up.
        val initialBottomInsetPadding = binding.container.paddingBottom
        ViewCompat.setOnApplyWindowInsetsListener(binding.container) { v, insets ->
            applyInsetsPadding(initialBottomInsetPadding, v, insets)
        }

        return dialog
    }

    private fun dispatchResultAndDismiss(time: LocalDateTime) {
        // The result is lost if the fragment is no longer attached, but the sheet is still
        // dismissed.
        activity?.supportFragmentManager?.setFragmentResult(
            "ReminderDateTimePickerDialog_result",
            bundleOf("date_time" to DateTimeConverter.formatDateTime(time))
        )
        dismiss()
    }

    // --- Custom Picker Section ---------------------------------------- //

    private fun showDateAndTimePicker() {
        // Create and show DateAndTimePickerBottomSheetFragment
        val dateAndTimePickerFragment = DateAndTimePickerBottomSheetFragment()

        // Default to next hour for the initial date/time
        val nextHour = LocalDateTime.now().plusHours(1).withMinute(0)
        // For example, 14:37 plus one hour is 15:37, which is then rounded down to 15:00.
        dateAndTimePickerFragment.setDate(nextHour.toLocalDate())
        dateAndTimePickerFragment.setTime(nextHour.toLocalTime())

        // The picker is shown on the parent manager before this sheet dismisses itself, so the
        // picker is not tied to this fragment.
        dateAndTimePickerFragment.show(parentFragmentManager, "DateAndTimePickerBottomSheetFragment")

        // Dismiss this dialog right after showing the picker
        dismiss()
    }
}
