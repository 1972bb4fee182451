/*
 * Holds the in-memory state of a schedule reminder screen: terms, three notification switches,
 * reminder times of day and enabled weekdays. Each value sits in a private MutableLiveData that is
 * exposed read-only, and it changes only through its setter. The setters use setValue, so they
 * belong on the main thread. Nothing here loads or saves stored settings. The switches start on,
 * the times start at ReminderSettings defaults, and all seven days start selected.
 */
package app.planner

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.settings.ReminderSettings
import java.time.DayOfWeek
import java.time.LocalTime
import zalbevik.android.gradehelper.realm.Term

class SchedulePreferencesViewModel(application: Application) : AndroidViewModel(application) {
    private val _terms = MutableLiveData<List<Term>>()
    val terms: LiveData<List<Term>> get() = _terms
    private val _agendaNotifications = MutableLiveData(true)
    val agendaNotifications: LiveData<Boolean> get() = _agendaNotifications
    private val _timetableNotifications = MutableLiveData(true)
    val timetableNotifications: LiveData<Boolean> get() = _timetableNotifications
    private val _notificationSound = MutableLiveData(true)
    val notificationSound: LiveData<Boolean> get() = _notificationSound
    private val _timesOfDay = MutableLiveData<Set<LocalTime>>(ReminderSettings.getDefaultTimes())
    val timesOfDay: LiveData<Set<LocalTime>> get() = _timesOfDay
    private val _daysOfWeek = MutableLiveData<Set<DayOfWeek>>(
        hashSetOf(
            DayOfWeek.MONDAY,
            DayOfWeek.TUESDAY,
            DayOfWeek.WEDNESDAY,
            DayOfWeek.THURSDAY,
            DayOfWeek.FRIDAY,
            DayOfWeek.SATURDAY,
            DayOfWeek.SUNDAY
        )
    )
    val daysOfWeek: LiveData<Set<DayOfWeek>> get() = _daysOfWeek

    fun setAgendaNotifications(agendaNotifications: Boolean) {
        _agendaNotifications.value = agendaNotifications
    }

    /**
     * toSet stores a fresh collection, so a caller who later mutates the set it passed does not
     * change the emitted value. setTerms and setTimesOfDay copy their input the same way.
     */
    fun setDaysOfWeek(days: Set<DayOfWeek>) {
        _daysOfWeek.value = days.toSet()
    }

    fun setNotificationSound(notificationSound: Boolean) {
        _notificationSound.value = notificationSound

    }

    fun setTerms(terms: List<Term>) {
        _terms.value = terms.toList()
    }

    fun setTimesOfDay(times: Set<LocalTime>) {
        _timesOfDay.value = times.toSet()
    }

    fun setTimetableNotifications(timetableNotifications: Boolean) {
        _timetableNotifications.value = timetableNotifications
    }

    companion object
}
