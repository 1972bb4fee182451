package app.categorypicker

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import kotlinx.coroutines.flow.MutableStateFlow

class ReminderPickerViewModel(application: Application) : AndroidViewModel(application) {

	private val defaultDateTime = LocalDateTime.now().plusHours(1).withMinute(0)

	val dateState = MutableStateFlow(defaultDateTime.toLocalDate())
	/**
	 * One hour ahead with minutes zeroed: 14:37 gives 15:00; after 23:00 it wraps to 00:xx, and
	 * the date moves to tomorrow.
	 */
	val timeState = MutableStateFlow<LocalTime>(defaultDateTime.toLocalTime())
}
