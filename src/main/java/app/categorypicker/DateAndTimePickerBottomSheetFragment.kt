/*
 * Shows a bottom sheet where the user picks a reminder date and time. Both values live in the
 * activity-scoped ReminderPickerViewModel, so the two flows outlive the sheet's view. Tapping the
 * date or time card opens a Material picker seeded from the current flow value, and the picker's
 * positive button writes the choice back. While the sheet is started, observeState renders each
 * flow into its text view. The floating button joins both values into a LocalDateTime, posts it as
 * a fragment result on the activity's fragment manager, and dismisses the sheet.
 */
package app.categorypicker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.daytime.BottomDialogFragment
import app.livedata.combine.DateFormatters
import app.livedata.combine.TimeUtils
import app.planner.data.DateTimeConverter
import app.ui.binding.DateTimePickerSheetBinding
import app.ui.extensions.capitalize
import app.ui.extensions.is24HourFormatFlag
import app.ui.extensions.setBackgroundTint
import app.ui.extensions.setBottomMargin
import app.ui.extensions.setPaddingBottom
import app.ui.extensions.toEpochMillis
import app.ui.extensions.toLocalDate
import app.ui.extensions.utcCalendar
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.timepicker.MaterialTimePicker
import com.google.android.material.timepicker.TimeFormat
import zalbevik.android.gradehelper.utilities.MyApplication
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Calendar
import java.util.Locale
import kotlin.math.floor
import kotlinx.coroutines.launch

class DateAndTimePickerBottomSheetFragment : BottomDialogFragment() {
	private var binding: DateTimePickerSheetBinding? = null
	/**
	 * Valid only after onCreateView has assigned binding; reading it earlier throws.
	 */
	private val requireBinding get() = binding!!

	private val viewModel: ReminderPickerViewModel by activityViewModels()
	private lateinit var locale: Locale
	private lateinit var dateFormat: DateTimeFormatter
	private lateinit var dateNoYearFormat: DateTimeFormatter
	private lateinit var timeFormatter: DateTimeFormatter

	/**
	 * The formatters are built here, before onCreateView starts the collectors that read these
	 * lateinit fields.
	 */
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		locale = MyApplication.getLocale(requireContext())
		timeFormatter = DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)
		val dateFormatters = DateFormatters
		dateFormat = dateFormatters.buildDateWithYearFormatter(locale)
		dateNoYearFormat = dateFormatters.buildDateFormatter(locale)
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		binding = DateTimePickerSheetBinding.inflate(inflater, container, false)

		val view = binding!!.root

		val dragHandle = requireBinding.dragHandle
		dragHandle.setCardBackgroundColor(getSheetOutlineColor())
		dragHandle.strokeColor = getSheetOutlineColor()

		requireBinding.dateCard.setOnClickListener(this::pickDateFromState)
		requireBinding.timeCard.setOnClickListener(this::pickTimeFromState)
		requireBinding.fab.setOnClickListener(this::confirmSelection)

		// Original bottom padding of the scroll view, extended later by the bottom inset
		val oldPadding = requireBinding.scrollView.paddingBottom

		// Add margin to the FAB to keep it above the navigation bar
		val oldMargin = if (requireBinding.fab.layoutParams is ViewGroup.MarginLayoutParams)
			(requireBinding.fab.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin
		else
			0

		// The base padding and margin are captured once, outside the listener, so each inset pass
		// adds the inset to the original value instead of to the already extended one.
		ViewCompat.setOnApplyWindowInsetsListener(requireBinding.root) { v, insets ->
			applyWindowInsets(oldPadding, oldMargin, v, insets)
		}

		applyButtonStyles()
		observeState()

		return view
	}

	/**
	 * The write waits until the sheet is started, so a caller can set an initial date before the
	 * sheet is shown.
	 */
	fun setDate(date: LocalDate) {
		lifecycleScope.launchWhenStarted {
			viewModel.dateState.value = date
		}
	}

	fun setTime(time: LocalTime) {
		lifecycleScope.launchWhenStarted {
			viewModel.timeState.value = time
		}
	}

	private fun applyButtonStyles() {
		requireBinding.dateButton.setBackgroundTint(getSheetBackground())
		requireBinding.timeButton.setBackgroundTint(getSheetBackground())
	}

	private fun applyWindowInsets(
		bottomPadding: Int,
		bottomMargin: Int,
		v: View,
		insets: WindowInsetsCompat
	): WindowInsetsCompat {
		// The bottom system-bar inset is added to both base values, for example a base padding of
		// 16 px with a 48 px navigation bar gives 64 px.
		val bottom = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom

		// The button margin changes only when its layout params are ConstraintLayout.LayoutParams;
		// otherwise it is left as is.
		requireBinding.scrollView.setPaddingBottom(bottomPadding + bottom)

		// Update margins
		(requireBinding.fab.layoutParams as? ConstraintLayout.LayoutParams)
			?.setBottomMargin(bottomMargin + bottom)

		// The insets are returned unconsumed, so child views still receive them.
		return insets
	}

	private fun pickDateFromState(v: View) = showDatePicker(viewModel.dateState.value)
	private fun pickTimeFromState(v: View) = showTimePicker(viewModel.timeState.value)

	private fun confirmSelection(v: View) {
		val date = viewModel.dateState.value ?: return
		val time = viewModel.timeState.value ?: return
		val dateTime = LocalDateTime.of(date, time)

		// Listeners must register on the activity's supportFragmentManager with this request key
		// and read "date_time"; a listener on a parent fragment's manager never receives it.
		activity?.supportFragmentManager?.setFragmentResult(
			"ReminderDateTimePickerDialog_result",
			bundleOf("date_time" to DateTimeConverter.formatDateTime(dateTime))
		)

		dismiss()
	}

	private fun observeState() = lifecycleScope.launch {
		repeatOnLifecycle(Lifecycle.State.STARTED) {
			// 1) Observe date changes
			launch {
				// A date in the current year uses the format without a year, and a date in any
				// other year uses the format with one.
				viewModel.dateState.collect { date ->
					val sameYear = date.year == LocalDate.now().year
					val formatted = (if (sameYear) dateNoYearFormat else dateFormat)
						.format(date)
					requireBinding.dateText.text = formatted.capitalize()
				}
			}

			// 2) Observe time changes
			launch {
				viewModel.timeState.collect { time ->
					val formatted = timeFormatter.format(time)
					requireBinding.timeText.text = formatted.capitalize()
				}
			}
		}
	}

	private fun showDatePicker(dateSelection: LocalDate?) {
		// The picker opens on the stored date, or on today when none is given.
		val builder = MaterialDatePicker.Builder
			.datePicker()
			.setSelection((dateSelection ?: LocalDate.now()).toEpochMillis())
		val picker = builder.build()
		// Store the picked day (UTC millis) in the view model
		val onDateSelected: (Long?) -> Unit = { selection ->
			val calendar = utcCalendar()
			calendar.timeInMillis = selection!!
			viewModel.dateState.value = calendar.toLocalDate()
		}
		// The picked millis are read through a UTC calendar to match the picker's UTC day values,
		// so the local offset cannot shift the day. The selection is force-unwrapped on the
		// assumption that a positive click always carries one.
		picker.addOnPositiveButtonClickListener(onDateSelected)
		picker.show(parentFragmentManager, "DatePickerFragment")
	}

	private fun showTimePicker(timeSelection: LocalTime?) {
		val cal = Calendar.getInstance().apply {
			TimeUtils.clearTime(this)
			timeSelection?.let {
				// The time is turned into minutes and split back, for example 15:30 gives 930
				// minutes, hour 15, minute 30.
				val timeMinutes = TimeUtils.timeToMinutes(it)
				set(Calendar.HOUR_OF_DAY, floor(timeMinutes / 60.0).toInt())
				set(Calendar.MINUTE, timeMinutes % 60)
			}
		}

		// The dial falls back to a 12-hour clock when the fragment has no context.
		val picker = MaterialTimePicker.Builder()
			.setTimeFormat(context?.is24HourFormatFlag() ?: TimeFormat.CLOCK_12H)
			.setHour(cal.get(Calendar.HOUR_OF_DAY))
			.setMinute(cal.get(Calendar.MINUTE))
			.build()
		// The picker's hour is 0 to 23 whichever clock format it showed, so LocalTime.of receives
		// a valid value.
		picker.addOnPositiveButtonClickListener {
			viewModel.timeState.value = LocalTime.of(picker.hour, picker.minute)
		}

		picker.show(parentFragmentManager, "TimePickerFragment")
	}

	companion object
}
