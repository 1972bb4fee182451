/*
 * Lets the user pick a start time and a duration in minutes inside a bottom sheet, storing both in
 * an activity-scoped HomeViewModel. Row clicks open a MaterialTimePicker or a single-choice
 * MaterialDialog, and their picks are written to the view model. LiveData observers then refresh
 * the two labels. The confirm button packs whatever is set into a fragment result on the
 * activity's fragment manager and dismisses the sheet. setInitialValues seeds the view model once
 * the fragment is started.
 */
package app.categorypicker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isGone
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.listItemsSingleChoice
import com.google.android.material.elevation.SurfaceColors
import com.google.android.material.timepicker.MaterialTimePicker
import com.google.android.material.timepicker.TimeFormat
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.utilities.MyApplication
import app.daytime.BottomDialogFragment
import app.livedata.combine.ThemeAttributes
import app.livedata.combine.TimeUtils
import app.planner.data.DateTimeConverter
import app.ui.binding.TimeDurationPickerBottomSheetBinding
import app.ui.extensions.capitalize
import app.ui.extensions.is24HourFormatFlag
import app.ui.extensions.setBackgroundTint
import app.ui.extensions.setBottomMargin
import app.ui.extensions.setPaddingBottom
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Calendar
import java.util.Locale
import kotlin.math.floor

class TimeSlotBottomSheetFragment : BottomDialogFragment() {

    companion object

    private var _binding: TimeDurationPickerBottomSheetBinding? = null
    /**
     * Scoped to the host activity, so values set here remain in that view model after the sheet is
     * dismissed.
     */
    private val viewModel: HomeViewModel by activityViewModels()

    private var locale: Locale? = null
    private lateinit var timeFormatter: DateTimeFormatter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        locale = MyApplication.getLocale(requireContext())
        // The short localized style uses the formatter's default locale, giving output such as
        // 14:05 or 2:05 PM.
        timeFormatter = DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = TimeDurationPickerBottomSheetBinding.inflate(inflater, container, false)

        val view = binding.root

        val backgroundColor = ThemeAttributes.resolveColor(view.context, R.attr.colorSurface)
        val backgroundLayoutColor = SurfaceColors.SURFACE_2.getColor(view.context)

        binding.mcvDragHandle.run {
            setCardBackgroundColor(getSheetOutlineColor())
            strokeColor = getSheetOutlineColor()
        }

        binding.background.setBackgroundTint(backgroundColor)
        binding.btnStart.setBackgroundTint(backgroundLayoutColor)
        binding.btnDuration.setBackgroundTint(backgroundLayoutColor)

        binding.cvStart.setOnClickListener(this::handleStartTimeClick)
        binding.cvDuration.setOnClickListener(this::handleDurationClick)
        binding.fab.setOnClickListener(this::confirmSelection)

        // The base padding and margin are read once, outside the listener. Each insets pass
        // therefore adds the bar height to the layout values rather than to an already enlarged
        // one. For example, padding 16 and a bar of 48 give 64 on every pass.
        val paddingBottom = binding.scrollView.paddingBottom
        val layoutParams = binding.fab.layoutParams as? ViewGroup.MarginLayoutParams
        // If the fab's params are not MarginLayoutParams, the base margin is taken as 0.
        val marginBottom = layoutParams?.bottomMargin ?: 0

        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            binding.scrollView.setPaddingBottom(paddingBottom + systemBars.bottom)
            (binding.fab.layoutParams as? ConstraintLayout.LayoutParams)?.setBottomMargin(
                marginBottom + systemBars.bottom
            )
            return@setOnApplyWindowInsetsListener insets
        }

        // Placeholders are set before the observers attach, and LiveData then delivers any current
        // value over the not-set text.
        initPlaceholders()
        observeViewModel()

        return view
    }

    private fun initPlaceholders() {
        binding.btnStart.setBackgroundTint(getSheetBackground())
        binding.btnDuration.setBackgroundTint(getSheetBackground())
        binding.txtStart.setText(R.string.timetable_time_not_set)
        binding.txtDuration.setText(R.string.timetable_time_not_set)
    }

    private val binding: TimeDurationPickerBottomSheetBinding
        get() = _binding!!

    private fun handleStartTimeClick(view: View?) {
        // The picker opens on the stored start time, or on the calendar's cleared time when none
        // is set.
        val currentTime = viewModel.startTime.value
        showTimePicker(currentTime, ::applyStartTime)
    }

    private fun applyStartTime(time: LocalTime) {
        viewModel.startTime.value = time
        // Once a start time exists, the end error icon is hidden.
        binding.ivEndError.isGone = true
    }

    private fun handleDurationClick(view: View?) {
        showDurationDialog()
    }

    private fun confirmSelection(view: View?) {
        val result = Bundle().apply {
            // Each key is added only when its value is non-null, so the receiver must treat a
            // missing start_time or duration as unset.
            DateTimeConverter.formatTime(viewModel.startTime.value)?.let {
                putString("start_time", it)
            }
            viewModel.duration.value?.let {
                putInt("duration", it)
            }
        }
        activity?.supportFragmentManager?.setFragmentResult("set_time_key", result)
        dismiss()
    }

    private fun showDurationDialog() {
        // Covers 5 to 720 minutes in steps of 5, which is 144 choices: index 0 is 5 and index 143
        // is 720.
        val durations = 5..720 step 5
        val durationValues = durations.toList()

        MaterialDialog(requireContext()).apply {
            cornerRadius(res = R.dimen.bottom_sheet_corner_radius)
            title(R.string.event_commit_duration)
            negativeButton(R.string.label_cancel)
            positiveButton(R.string.label_select)
            listItemsSingleChoice(items = durationValues.map {
                getString(R.string.format_minutes, it)
            }) { _, position, _ ->
                durationValues.getOrNull(position)?.let(viewModel.duration::setValue)
            }
            show()
        }
    }

    private fun showTimePicker(
        currentTime: LocalTime?,
        callback: TimeOfDayCallback
    ) {
        // If timeToMinutes yields 570, the hour becomes floor(570 / 60.0) = 9 and the minute 570 %
        // 60 = 30.
        val startTime = Calendar.getInstance().also {
            TimeUtils.clearTime(it)
            if (currentTime != null) {
                val timeMinutes = TimeUtils.timeToMinutes(currentTime)
                it.set(Calendar.HOUR_OF_DAY, floor(timeMinutes / 60.0).toInt())
                it.set(Calendar.MINUTE, (timeMinutes % 60).toInt())
            }
        }.let { calendar ->
            MaterialTimePicker.Builder()
                .setTimeFormat(context?.is24HourFormatFlag() ?: TimeFormat.CLOCK_12H)
                .setHour(calendar[Calendar.HOUR_OF_DAY])
                .setMinute(calendar[Calendar.MINUTE])
                .build()
        }

        // Hour and minute are read from the picker when positive is pressed, so the callback gets
        // the user's choice with seconds set to zero.
        startTime.addOnPositiveButtonClickListener {
            callback(LocalTime.of(startTime.hour, startTime.minute))
        }
        startTime.show(parentFragmentManager, "TimePickerFragment")
    }

    private fun observeViewModel() {
        viewModel.startTime.observe(viewLifecycleOwner, ::updateStartLabel)
        viewModel.duration.observe(viewLifecycleOwner, ::updateDurationLabel)
    }

    private fun updateStartLabel(time: LocalTime?) {
        binding.txtStart.text = time?.let {
            // A null time, for example after setInitialValues(null, …), shows the not-set text
            // instead.
            timeFormatter.format(time).capitalize()
        } ?: getString(R.string.timetable_time_not_set)
    }

    private fun updateDurationLabel(duration: Int?) {
        binding.txtDuration.text = duration?.let {
            getString(R.string.format_minutes, it)
        } ?: getString(R.string.timetable_time_not_set)
    }

    fun setInitialValues(startTime: LocalTime?, duration: Int?) {
        // launchWhenStarted defers the writes until the fragment is started, so this may be called
        // before the sheet is shown. The values then overwrite whatever the shared view model
        // held.
        lifecycleScope.launchWhenStarted {
            viewModel.startTime.value = startTime
            viewModel.duration.value = duration
        }
    }
}

/**
 * Receives the time confirmed in showTimePicker; in this file applyStartTime is the only callback
 * passed to it.
 */
private typealias TimeOfDayCallback = (value: LocalTime) -> Unit
