package app.daytime

import androidx.lifecycle.ViewModel
import java.time.LocalDate

/**
 * State of [DatePickerBottomSheet] (missing; written from its caller): the title and the date a
 * caller set before the sheet was shown, kept across recreation.
 */
class DatePickerViewModel : ViewModel() {
    /**
     * Null until setTitle; only the setters below write these.
     */
    var title: String? = null
        private set
    /**
     * Null when the caller set no date.
     */
    var date: LocalDate? = null
        private set

    fun setTitle(title: String) {
        this.title = title
    }

    fun setDate(date: LocalDate) {
        this.date = date
    }
}
