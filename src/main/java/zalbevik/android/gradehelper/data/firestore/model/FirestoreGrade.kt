package zalbevik.android.gradehelper.data.firestore.model

import app.planner.data.Grade
import com.google.firebase.firestore.DocumentSnapshot
import java.time.LocalDate
import java.time.LocalDateTime
import kotlinx.serialization.KSerializer

/**
 * Converts grades between the planner model and Firestore documents. The constructor flattens a
 * Grade, keeping the planner but only the ids of its subject and term. toMap writes the non-null
 * fields with dates as ISO text, and fromDocument reads a document back. toRealmGrade rebuilds a
 * Grade without subject and term, leaving those links to be restored from subjectId and termId. A
 * document lacking a readable score, maximum or date becomes null, while a bad dateTime or grade
 * type only blanks that field.
 */
data class FirestoreGrade(
    val id: String,
    val planner: FirestorePlanner?,
    val subjectId: String?,
    val termId: Long?,
    val score: Double,
    val maxScore: Double,
    val gradeType: Grade.GradeType?,
    val note: String?,
    val date: LocalDate,
    val dateTime: LocalDateTime?
) {
    /**
     * The subject and term are reduced to their ids, so the full objects are not stored in the
     * document.
     */
    constructor(grade: Grade) : this(
        id = grade.id,
        planner = grade.planner?.let { FirestorePlanner(it) },
        subjectId = grade.subject?.id,
        termId = grade.term?.id,
        score = grade.score,
        maxScore = grade.maxScore,
        gradeType = grade.gradeType,
        note = grade.note,
        date = grade.date,
        dateTime = grade.dateTime
    )

    /** Planner, subject and term come back empty; the repository links them by their ids. */
    fun toRealmGrade() = Grade(
        id = id,
        planner = planner?.toPlanner(),
        subject = null,
        term = null,
        score = score,
        maxScore = maxScore,
        gradeType = gradeType,
        note = note,
        date = date,
        dateTime = dateTime
    )

    /** Null values are left out; dates are ISO text, the grade type its code. */
    fun toMap(): Map<String, Any> = buildMap {
        // An absent key, rather than a null value, marks each missing optional field.
        planner?.id?.let { put("plannerId", it) }
        subjectId?.let { put("subjectId", it) }
        termId?.let { put("termId", it) }
        put("score", score)
        put("maxScore", maxScore)
        gradeType?.let { put("gradeType", it.code) }
        note?.let { put("note", it) }
        // The date is always written, since fromDocument rejects documents without it.
        put("date", date.toString())
        dateTime?.let { put("dateTime", it.toString()) }
    }

    companion object {
        @JvmStatic
        fun childSerializer(): KSerializer<Grade.GradeType> = kotlinx.serialization.serializer()

        // Returns null when the score, maximum or date is missing or unreadable.
        fun fromDocument(doc: DocumentSnapshot, planner: FirestorePlanner? = null): FirestoreGrade? {
            // Number accepts both Long and Double, because Firestore returns a whole score such as
            // 8 as Long 8 and 7.5 as Double.
            val score = (doc.get("score") as? Number)?.toDouble() ?: return null
            val maxScore = (doc.get("maxScore") as? Number)?.toDouble() ?: return null
            val date = try { LocalDate.parse(doc.getString("date")) } catch (e: Exception) { return null }
            return FirestoreGrade(
                id = doc.id,
                planner = planner,
                subjectId = doc.getString("subjectId"),
                termId = doc.get("termId") as? Long,
                score = score,
                maxScore = maxScore,
                gradeType = (doc.get("gradeType") as? Long)?.let { Grade.GradeType.fromCode(it.toInt()) },
                note = doc.getString("note"),
                date = date,
                dateTime = try { LocalDateTime.parse(doc.getString("dateTime")) } catch (e: Exception) { null }
            )
        }
    }
}
