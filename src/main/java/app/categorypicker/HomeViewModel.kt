package app.categorypicker

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import java.time.LocalTime

/**
 * Activity-scoped state of the time-slot sheet (missing; written from
 * [TimeSlotBottomSheetFragment]): the chosen start time and duration in minutes.
 */
class HomeViewModel : ViewModel() {
    /**
     * Both stay null until the sheet writes them; duration is in minutes.
     */
    val startTime = MutableLiveData<LocalTime?>()
    val duration = MutableLiveData<Int?>()
}
