package zalbevik.android.gradehelper.presentation.timetable

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.holiday.TimetableTimeFormat
import zalbevik.android.gradehelper.presentation.timetable.fragment.TimetableFragment
import java.time.LocalDate
import java.time.temporal.TemporalAdjusters

/**
 * The week of the selected timetable on a screen of its own, opened from the timetable card of a
 * subject's dashboard (subjects/TimetableView), which names it; the "Subject" extra is the title.
 * Missing: written from that caller.
 */
class TimetableActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent.getStringExtra("Subject")?.let { title = it }
        if (savedInstanceState == null) {
            // Start of the current week: with Monday first, a Wednesday gives the Monday before
            // it, and a Monday gives itself.
            val weekStart = LocalDate.now().with(TemporalAdjusters.previousOrSame(TimetableTimeFormat.firstDayOfWeek(this)))
            // Added only on first creation; after recreation the fragment manager restores the
            // page, and adding again would stack a second one.
            supportFragmentManager.beginTransaction()
                .add(android.R.id.content, TimetableFragment.newInstance(weekStart, 7, false))
                .commit()
        }
    }
}
