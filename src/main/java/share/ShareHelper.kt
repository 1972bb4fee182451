/*
 * Turns a list of calendar events into one plain text and hands it to the system chooser as an
 * ACTION_SEND intent.
 */
package share

import android.content.Context
import android.content.Intent
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.realm.CalendarEvent
import zalbevik.android.gradehelper.realm.ClassEvent
import zalbevik.android.gradehelper.realm.Exam
import zalbevik.android.gradehelper.realm.ExamEvent
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

/**
 * Shares agenda items as plain text through the system share sheet.
 */
object ShareHelper {

    /**
     * One block per event: its kind, title, subject, date and note, blocks separated by a blank
     * line.
     */
    fun share(events: List<CalendarEvent>, context: Context) {
        // The long localized date style follows the device locale.
        val dateFormat = DateTimeFormatter.ofLocalizedDate(FormatStyle.LONG)
        // The when has no else branch, so it stays exhaustive only while CalendarEvent has just
        // these three kinds; a new kind fails to compile here until it is handled. ExamEvent
        // entries get no subject line.
        val text = events.joinToString("\n\n") { event ->
            val (kind, subject) = when (event) {
                is ClassEvent -> R.string.label_homework_sing to event.subject?.name
                is Exam -> R.string.label_exam to event.subject?.name
                is ExamEvent -> R.string.label_event to null
            }
            // listOfNotNull drops a missing subject and a null or blank note, so an exam with no
            // subject and an empty note gives two lines: its label with the title, then the date.
            listOfNotNull(
                context.getString(kind) + ": " + event.title,
                subject,
                dateFormat.format(event.date),
                when (event) {
                    is ClassEvent -> event.note
                    is Exam -> event.note
                    is ExamEvent -> event.note
                }?.takeIf { it.isNotBlank() }
            ).joinToString("\n")
        }
        val send = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, text)
        }
        // The chooser is given no title.
        context.startActivity(Intent.createChooser(send, null))
    }
}
