/*
 * Holds one grade: its subject, its term, a score out of maxScore, an optional type, a note and
 * its dates. The type maps to and from stored integers through GradeType.
 */
package app.planner.data

import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.realm.Planner
import zalbevik.android.gradehelper.realm.Subject
import zalbevik.android.gradehelper.realm.Term
import java.time.LocalDate
import java.time.LocalDateTime

/**
 * A grade of a subject, out of maxScore.
 */
data class Grade(
    val id: String,
    var planner: Planner?,
    var subject: Subject?,
    var term: Term?,
    var score: Double,
    var maxScore: Double,
    var gradeType: GradeType?,
    var note: String?,
    var date: LocalDate,
    val dateTime: LocalDateTime?
) {
    /**
     * code is the integer the type is stored as; labelRes names it on screen.
     */
    enum class GradeType(val code: Int, val labelRes: Int) {
        WRITTEN(0, R.string.label_written),
        ORAL(1, R.string.label_oral),
        PRACTICAL(2, R.string.label_practical);

        companion object {
            /**
             * Searches the three entries for a matching code. Any other value, for example -1 or
             * 3, gives null instead of throwing.
             */
            fun fromCode(code: Int): GradeType? = entries.firstOrNull { it.code == code }
        }
    }
}
