package app.categorypicker

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import java.time.LocalDate
import java.time.LocalTime
import kotlinx.coroutines.flow.MutableStateFlow

class ReminderPickerViewModel(application: Application) : AndroidViewModel(application) {

	val dateState = MutableStateFlow(LocalDate.now())
	/**
	 * One hour ahead with minutes zeroed: 14:37 gives 15:00; after 23:00 it wraps to 00:xx, while
	 * the date stays today.
	 */
	val timeState = MutableStateFlow(LocalTime.now().plusHours(1).withMinute(0))
}
