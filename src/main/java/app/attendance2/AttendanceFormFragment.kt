/*
 * Drives a form for creating or editing one attendance entry, made up of a category, date,
 * optional time, excused switch and remarks. The view model holds each field as LiveData. Pickers
 * and the note sheet write into it, and the observers in observeViewModel render the values back
 * into the bound views. Saving is triggered from outside through an "action_key" fragment result
 * on the activity's fragment manager. A save validates the fields, builds an Attendance, adds or
 * updates it through the view model in lifecycleScope, then dismisses the parent dialog and may
 * finish the activity. Formatters and result listeners are set up in onCreate, before any view
 * exists.
 */
package app.attendance2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.categorypicker.NoteBottomSheetFragment
import zalbevik.android.gradehelper.utilities.StringUtils as DateTextUtils
import app.planner.AttendanceViewModel
import app.planner.AttendanceViewModelFactory2
import app.planner.data.Attendance
import app.planner.data.Attendance.AttendanceStatus
import app.ui.binding.AttendanceCommitBinding
import app.ui.extensions.is24HourFormatFlag
import app.ui.extensions.isDarkMode
import app.ui.extensions.setBackgroundTint
import app.ui.extensions.setPaddingBottom
import app.ui.extensions.setPaddingLeft
import app.ui.extensions.setPaddingRight
import app.ui.extensions.toEpochMillis
import app.ui.extensions.toLocalDate
import app.ui.extensions.utcCalendar
import app.ui.insets.PaddingInfo
import app.ui.insets.paddingInfoOf
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.elevation.SurfaceColors
import com.google.android.material.timepicker.MaterialTimePicker
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.presentation.commit.fragment.BaseFragment
import zalbevik.android.gradehelper.utilities.MyApplication
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Calendar
import java.util.UUID
import kotlinx.coroutines.launch

class AttendanceFormFragment : BaseFragment() {

    companion object

    /**
     * Created lazily on first access. That happens in initFormatters when an "entity_id" argument
     * exists, otherwise in observeViewModel.
     */
    private val viewModel: AttendanceViewModel by viewModels { createViewModelFactory() }

    private lateinit var dateFormat: DateTimeFormatter
    private lateinit var hourFormat: DateTimeFormatter
    private var _binding: AttendanceCommitBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; any access outside that window throws.
     */
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initFormatters()
        registerFragmentResultListeners()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = AttendanceCommitBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        setClickListeners()
        setupScrollInsets()
        observeViewModel()
    }

    private fun initFormatters() {
        val locale = MyApplication.getLocale(requireContext())
        dateFormat = DateTimeFormatter
            .ofLocalizedDate(FormatStyle.FULL)
            .withLocale(locale)

        hourFormat = DateTimeFormatter
            .ofLocalizedTime(FormatStyle.SHORT)
            .withLocale(locale)

        // Only an "entity_id" argument causes an existing entry to be loaded. The LiveData it
        // fills is rendered once observeViewModel runs.
        arguments?.getString("entity_id")?.let { id ->
            viewModel.loadAttendance(id)
        }
    }

    private fun createViewModelFactory(): ViewModelProvider.Factory {
        val ctx = requireActivity().application
        // The repositories come from the application object, so the application must be a
        // MyApplication.
        val app = activity?.application as MyApplication
        return AttendanceViewModelFactory2(
            ctx, app.plannerRepository, app.attendanceRepository
        )
    }

    private fun observeViewModel() = viewModel.run {
        // A null category is skipped, so the category text keeps whatever it showed before.
        getCategoryLiveData().observe(viewLifecycleOwner) { it?.let { applyCategory(it) } }
        getDateLiveData().observe(viewLifecycleOwner) { applyDate(it) }
        getTimeLiveData().observe(viewLifecycleOwner) { applyTime(it) }
        getFlagLiveData().observe(viewLifecycleOwner) { applyExcused(it!!) }
        getRemarksLiveData().observe(viewLifecycleOwner, ::applyRemarks)
    }

    private fun applyCategory(category: AttendanceStatus) {
        binding.run {
            tvCategory.setText(category.titleRes)
            ivCategoryError.visibility = View.GONE
            // An ABSENT entry has no time, so the time row is hidden. The date button's background
            // switches drawables to match, and the time row reappears for every other status.
            btnTime.visibility =
                if (category != AttendanceStatus.ABSENT) View.VISIBLE else View.GONE
            btnDate.setBackgroundResource(
                if (category == AttendanceStatus.ABSENT)
                    R.drawable.dr_card_background
                else
                    R.drawable.bg_list_card_background_top
            )
        }
    }


    private fun applyDate(date: LocalDate) {
        // Also clears the date error icon that validateFields may have shown.
        binding.tvDate.text = DateTextUtils.capitalize(formatDate(date), false, true)
        binding.ivDateError.visibility = View.GONE
    }

    private fun applyTime(time: LocalTime) {
        binding.tvTime.text = formatTime(time)
        binding.ivTimeError.visibility = View.GONE
    }

    private fun applyExcused(excused: Boolean) {
        binding.swExcuse.isChecked = excused
    }

    private fun applyRemarks(remarks: String?) {
        updateRemarks(remarks)
    }

    private fun setupViews() {
        binding.apply {
            // Background and card colors
            scrollView.setBackgroundColor(getBackgroundColor())
            btnDate.setBackgroundTint(getCardColor())
            btnTime.setBackgroundTint(getCardColor())
            btnCategory.setBackgroundTint(getCardColor())
            btnExcuse.setBackgroundTint(getCardColor())
            btnRemarks.setBackgroundTint(getCardColor())

            // Initial state
            ivDateError.visibility = View.GONE
            ivTimeError.visibility = View.GONE
            ivCategoryError.visibility = View.GONE

            // Report the scroll position to the activity
            scrollView.setOnScrollChangeListener(View.OnScrollChangeListener { _, _, scrollY, _, _ ->
                val result = bundleOf("y" to scrollY)
                activity?.supportFragmentManager?.setFragmentResult("scroll_y_key", result)
            })
        }
    }


    private fun setClickListeners() = binding.run {
        btnTime.setOnClickListener { showTimePicker() }
        btnDate.setOnClickListener { showDatePicker() }
        btnCategory.setOnClickListener { showCategoryPicker() }
        btnRemarks.setOnClickListener { showRemarksDialog() }
    }

    private fun setupScrollInsets() = binding.run {
        // The padding is captured once before any insets arrive. Each insets pass then adds to
        // this base instead of to padding already enlarged by an earlier pass.
        val scrollBasePad = paddingInfoOf(scrollView)
        ViewCompat.setOnApplyWindowInsetsListener(scrollView) { sv, insets ->
            applyWindowInsets(scrollBasePad, sv, insets)
        }
    }

    private fun applyWindowInsets(
        scrollBasePad: PaddingInfo,
        sv: View,
        insets: WindowInsetsCompat,
    ) = insets.apply {
        // Bottom padding follows the keyboard, not the system bars. For example, a base of 16 plus
        // an IME inset of 300 gives 316, and it returns to 16 when the keyboard closes. Top
        // padding is never changed.
        val b = getInsets(WindowInsetsCompat.Type.ime()).bottom
        val l = getInsets(WindowInsetsCompat.Type.systemBars()).left
        val r = getInsets(WindowInsetsCompat.Type.systemBars()).right
        sv.setPaddingLeft(scrollBasePad.left + l)
        sv.setPaddingRight(scrollBasePad.right + r)
        sv.setPaddingBottom(scrollBasePad.bottom + b)
    }


    private fun registerFragmentResultListeners() {
        // Registered with this fragment as lifecycle owner, so results are delivered only while it
        // is at least started.
        activity?.supportFragmentManager?.setFragmentResultListener(
            "action_key",
            this,
        ) { _, bundle ->
            val closeActivity =
                bundle.getBoolean("close_activity", true)
            // Action 1 later means update and 0 means add. Any other value is ignored and nothing
            // is saved.
            when (bundle.getInt("action")) {
                0 -> {
                    saveEntry(0, closeActivity)
                }

                1 -> {
                    saveEntry(1, closeActivity)
                }
            }
        }

        // Listen for the Note submitted
        activity?.supportFragmentManager?.setFragmentResultListener(
            "NoteBottomSheetDialogFragment:ACTION_NOTE_SUBMITTED",
            this,
        ) { _, bundle ->
            bundle.getString("NoteBottomSheetDialogFragment:RESULT_KEY_NOTE")
                ?.let(viewModel::setRemarks)
        }
    }

    /**
     * Returns string resource ids, one per missing field, and shows each missing field's error
     * icon. Time is required unless the category is ABSENT, and a null category therefore also
     * demands a time. For example, no category, a date and no time give two entries and show the
     * category and time icons.
     */
    private fun validateFields() = buildList {
        val category = viewModel.getCategoryLiveData().value
        if (category == null) {
            add(R.string.error_fill_required_fields)
            binding.ivCategoryError.visibility = View.VISIBLE
        }

        val date = viewModel.getDateLiveData().value
        if (date == null) {
            add(R.string.error_fill_required_fields)
            binding.ivDateError.visibility = View.VISIBLE
        }

        val time = viewModel.getTimeLiveData().value
        if (time == null && category != AttendanceStatus.ABSENT) {
            add(R.string.error_fill_required_fields)
            binding.ivTimeError.visibility = View.VISIBLE
        }
    }

    private fun buildEntry(): Attendance? {
        // Every call produces a new random id, whether the entry is later added or updated.
        val uuid = UUID.randomUUID().toString()
        // These early returns can only fire when saveEntry skipped validation, because
        // validateFields already rejects a missing category or date.
        val category = viewModel.getCategoryLiveData().value ?: return null
        val date = viewModel.getDateLiveData().value ?: return null
        // Only an ABSENT entry can pass validation without a time. That entry is stored at
        // midnight of its date.
        val time = viewModel.getTimeLiveData().value ?: LocalTime.MIN
        val dateTime = LocalDateTime.of(date, time)
        // The excused value is read from the switch, so toggles not pushed to the view model are
        // still saved.
        val excuse = binding.swExcuse.isChecked
        val remarks = viewModel.getRemarksLiveData().value
        return Attendance(
            uuid,
            null,
            category,
            dateTime,
            excuse,
            remarks
        )
    }

    private fun saveEntry(action: Int, closeActivity: Boolean) {
        // Hides the keyboard before showing any toast or closing the screen.
        hideKeyboard()
        validateFields().let { errors ->
            if (errors.isNotEmpty()) {
                // Several missing fields add the same message, so only the first one is shown.
                Toast.makeText(
                    activity,
                    errors[0],
                    Toast.LENGTH_SHORT
                ).show()
                return
            }
        }
        buildEntry()?.let { entry ->
            lifecycleScope.launch {
                // Action 1 updates an existing entry, any other action adds a new one
                val success = if (action == 1) {
                    viewModel.updateAttendance(entry)
                } else {
                    viewModel.addAttendance(entry)
                }
                // Runs after the suspend call returns, and the coroutine is cancelled if the
                // fragment is destroyed first.
                handleSaveResult(success, closeActivity)
            }
        } ?: handleSaveResult(false, false)
    }

    private fun handleSaveResult(success: Boolean, closeActivity: Boolean) {
        if (success) {
            (parentFragment as? DialogFragment)?.dismiss()
            if (closeActivity) {
                activity?.finish()
            }
        } else {
            // Shown both when the view model reports failure and when no entry could be built.
            Toast.makeText(
                context,
                R.string.general_diary_error,
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    private fun updateRemarks(eventInfo: String?) {
        binding.btnRemarks.text = eventInfo
    }

    private fun showCategoryPicker() {
        CategorySelectionBottomSheetFragment()
            .show(childFragmentManager, "CategorySelectionBottomSheet")
    }

    private fun showDatePicker() {
        // Defaults to today when no date is set yet.
        val date = viewModel.getDateLiveData().value ?: LocalDate.now()
        val dp = MaterialDatePicker.Builder.datePicker().apply {
            setSelection(date.toEpochMillis())
        }.build()
        dp.addOnPositiveButtonClickListener { selection: Long ->
            utcCalendar().apply {
                timeInMillis = selection
            }.let(Calendar::toLocalDate).let(viewModel::setDate)
        }
        dp.show(childFragmentManager, "DatePickerFragment")
    }

    private fun showTimePicker() {
        // Defaults to the current time when none is set. Seconds are dropped because only hour and
        // minute go into the picker.
        val time = viewModel.getTimeLiveData().value ?: LocalTime.now()
        val tp =
            MaterialTimePicker.Builder().setTimeFormat(
                context?.is24HourFormatFlag() ?: 0
            ).setHour(time.hour).setMinute(time.minute).build()
        tp.addOnPositiveButtonClickListener {
            viewModel.setTime(LocalTime.of(tp.hour, tp.minute))
        }
        tp.show(childFragmentManager, "TimePickerFragment")
    }

    private fun formatDate(date: LocalDate) = dateFormat.format(date)

    private fun formatTime(time: LocalTime) = hourFormat.format(time)

    private fun showRemarksDialog() {
        val hint = getString(R.string.attendance_hint_add_remarks)
        val noteFragment = NoteBottomSheetFragment().apply {
            // Passes the current remarks, possibly null, so the sheet opens pre-filled. The
            // submitted text comes back through the listener registered in
            // registerFragmentResultListeners.
            arguments = bundleOf(
                "NoteBottomSheetDialogFragment:ARGUMENT_NOTE" to viewModel.getRemarksLiveData().value,
                "NoteBottomSheetDialogFragment:ARGUMENT_HINT" to hint
            )
        }
        noteFragment.show(parentFragmentManager, NoteBottomSheetFragment::class.simpleName)
    }

    private fun getBackgroundColor(): Int {
        // Background and card surfaces are swapped between dark and light modes, so the cards
        // always use a different surface level from the scroll background.
        return if (context?.isDarkMode() == true) {
            SurfaceColors.SURFACE_0.getColor(requireContext())
        } else {
            SurfaceColors.SURFACE_1.getColor(requireContext())
        }
    }

    private fun getCardColor(): Int {
        return if (context?.isDarkMode() == true) {
            SurfaceColors.SURFACE_1.getColor(requireContext())
        } else {
            SurfaceColors.SURFACE_0.getColor(requireContext())
        }
    }
}
