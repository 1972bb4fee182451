/*
 * Shows a bottom sheet with buttons for today, tomorrow and next week, plus a full calendar. The
 * chosen date is sent to the activity's fragment manager under
 * "DatePickerBottomSheetDialog_result", with the formatted date in "date". onCreate builds the
 * weekday formatter, which onCreateDialog needs when it fills the views. onCreateDialog also finds
 * the sheet behavior, which onStart then expands. saveTitle and saveDate store values in the view
 * model, which setupViews reads.
 */
package app.daytime

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.planner.data.DateTimeConverter
import app.ui.binding.DateTimePickerBinding
import app.ui.extensions.capitalize
import app.ui.extensions.DimenUtils
import app.ui.extensions.setPaddingBottom
import app.ui.extensions.toEpochMillis
import app.ui.extensions.toLocalDate
import app.ui.extensions.utcCalendar
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.datepicker.MaterialDatePicker
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.utilities.MyApplication
import java.time.LocalDate
import java.time.format.DateTimeFormatter

class DatePickerBottomSheet : BottomDialogFragment() {
    private val viewModel: DatePickerViewModel by viewModels()

    /**
     * Set in onCreateDialog and cleared in onDestroyView; the binding getter throws a
     * NullPointerException if it is used outside that span.
     */
    private var _binding: DateTimePickerBinding? = null
    private val binding get() = _binding!!

    private lateinit var behavior: BottomSheetBehavior<View>
    private lateinit var dateFormat: DateTimeFormatter

    /**
     * This waits until the lifecycle reaches CREATED, because the view model lookup needs an
     * attached fragment. setupViews reads the title only once, when the dialog is built.
     */
    fun saveTitle(title: String) = lifecycleScope.launchWhenCreated {
        viewModel.setTitle(title)
    }

    fun saveDate(date: LocalDate) = lifecycleScope.launchWhenCreated {
        viewModel.setDate(date)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), theme)
        val layoutInflater = LayoutInflater.from(dialog.context)
        _binding = DateTimePickerBinding.inflate(layoutInflater)
        dialog.setContentView(binding.root)

        setupViews()

        binding.mcvDragHandle.apply {
            setCardBackgroundColor(getSheetOutlineColor())
            setStrokeColor(getSheetOutlineColor())
        }

        // The parent of the inflated root is the container that BottomSheetDialog wraps the
        // content in. skipCollapsed makes a downward drag hide the sheet instead of stopping at a
        // collapsed height.
        behavior = BottomSheetBehavior.from(binding.root.parent as View)
        behavior.skipCollapsed = true

        // Captured once, outside the listener, so each insets pass adds to the original padding.
        // With 16 px of padding and a 48 px bar the result stays at 64 px instead of growing on
        // every dispatch.
        val bottomPadding = binding.container.paddingBottom
        ViewCompat.setOnApplyWindowInsetsListener(binding.container) { v, insets ->
            v.setPaddingBottom(bottomPadding + insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom)
            insets
        }

        return dialog
    }

    private fun setupViews() {
        val today = LocalDate.now()
        val tomorrow = today.plusDays(1)
        val nextWeek = today.plusDays(7)

        binding.txtTitle.text = viewModel.title ?: getString(R.string.event_commit_add_date)

        // "EEE" gives the short weekday name in the app locale, which is then passed through
        // capitalize.
        binding.txtToday.text = dateFormat.format(today).capitalize()
        binding.txtTomorrow.text = dateFormat.format(tomorrow).capitalize()
        binding.txtNextWeek.text = dateFormat.format(nextWeek).capitalize()

        // Each quick button sends the date computed when the views were set up, so a sheet left
        // open past midnight still offers the earlier days.
        binding.btnToday.setOnClickListener {
            activity?.supportFragmentManager?.setFragmentResult(
                "DatePickerBottomSheetDialog_result",
                bundleOf("date" to DateTimeConverter.formatDate(today))
            )
            dismiss()
        }
        binding.btnTomorrow.setOnClickListener {
            activity?.supportFragmentManager?.setFragmentResult(
                "DatePickerBottomSheetDialog_result",
                bundleOf("date" to DateTimeConverter.formatDate(tomorrow))
            )
            dismiss()
        }
        binding.btnNextWeek.setOnClickListener {
            activity?.supportFragmentManager?.setFragmentResult(
                "DatePickerBottomSheetDialog_result",
                bundleOf("date" to DateTimeConverter.formatDate(nextWeek))
            )
            dismiss()
        }

        binding.btnPickDateTime.setOnClickListener {
            // The calendar opens on the date stored through saveDate, or on today when none was
            // stored.
            val now = viewModel.date ?: LocalDate.now()

            val picker = MaterialDatePicker.Builder.datePicker()
                .setSelection(now.toEpochMillis())
                .build()
            // The selection is in milliseconds at UTC midnight, so it is read through a UTC
            // calendar; reading it in local time could give the previous day in zones west of UTC.
            picker.addOnPositiveButtonClickListener { selectedDate ->
                val calendar = utcCalendar().apply { timeInMillis = selectedDate }
                // This sheet is already dismissed here, so the result goes through the picker's activity
                picker.activity?.supportFragmentManager?.setFragmentResult(
                    "DatePickerBottomSheetDialog_result",
                    bundleOf("date" to DateTimeConverter.formatDate(calendar.toLocalDate()))
                )
            }

            picker.show(parentFragmentManager, "DatePickerFragment")

            dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dateFormat = DateTimeFormatter.ofPattern("EEE", MyApplication.getLocale(requireContext()))
    }

    override fun onStart() {
        super.onStart()
        // The width is the screen width capped at DimenUtils.dpToPx(480), so a narrow phone uses
        // its full width. Setting STATE_EXPANDED here depends on behavior having been assigned in
        // onCreateDialog.
        dialog?.window?.setLayout(
            resources.displayMetrics.widthPixels.coerceAtMost(DimenUtils.dpToPx(480)),
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    override fun onDestroyView() {
        super.onDestroyView()

        _binding = null
    }

    companion object
}
