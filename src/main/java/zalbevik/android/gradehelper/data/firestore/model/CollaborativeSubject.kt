/*
 * Holds a subject with only its id, name, color and creation time, and converts it to and from a
 * string-keyed map; toMap writes the color as a hex string that fromMap reads back with
 * Color.parseColor.
 */
package zalbevik.android.gradehelper.data.firestore.model

import android.graphics.Color
import zalbevik.android.gradehelper.realm.Subject
import java.time.LocalDateTime

class CollaborativeSubject(
    id: String,
    name: String,
    color: Int,
    createdOn: LocalDateTime?
) : Subject(id, null, null, null, null, name, color, null, null, createdOn) {

    constructor(subject: Subject) : this(subject.id, subject.name, subject.color, subject.createdOn)

    /**
     * Masking with 0xFFFFFF drops alpha, so opaque red 0xFFFF0000 is stored as "#FF0000";
     * createdOn is added only when non-null.
     */
    fun toMap(): Map<String, Any> = mutableMapOf<String, Any>(
        "id" to id,
        "name" to name,
        "color" to String.format("#%06X", 0xFFFFFF and color),
    ).also { map ->
        createdOn?.let { map["createdOn"] = it.toString() }
    }.toMap()

    companion object CollaborativeSubjectFactory {
        fun fromMap(subjectId: String, data: Map<String, Any>): CollaborativeSubject {
            val name = data["name"] as String
            val color = Color.parseColor(data["color"] as String)
            // An absent, non-string or unparsable createdOn yields null, unlike name and color,
            // whose casts throw when the entry is missing or not a string.
            val createdOn = (data["createdOn"] as? String)?.let { it ->
                try {
                    LocalDateTime.parse(it)
                } catch (e: Exception) {
                    null
                }
            }
            return CollaborativeSubject(subjectId, name, color, createdOn)
        }
    }
}
