package zalbevik.android.gradehelper.realm

import kotlinx.serialization.Serializable

import java.time.LocalDate

/**
 * An event of the agenda: a homework ([ClassEvent]), an [Exam] or a reminder ([ExamEvent]).
 */
@Serializable
sealed interface CalendarEvent {
    val id: String
    var planner: Planner?
    var title: String
    var date: LocalDate
    var metadata: List<Metadata>?
    val isArchived: Boolean
    val note: String?
    val remindAt: List<EventRemindAt>?
}
