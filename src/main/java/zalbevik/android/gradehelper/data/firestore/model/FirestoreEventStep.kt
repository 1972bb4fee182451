package zalbevik.android.gradehelper.data.firestore.model

import android.os.Parcelable
import zalbevik.android.gradehelper.realm.EventStep
import java.time.LocalDateTime
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable
import app.serial.time.LocalDateTimeSerializer

@Parcelize
@Serializable
data class FirestoreEventStep(
    private val title: String,
    @Serializable(with = LocalDateTimeSerializer::class)
    private val completedOn: LocalDateTime?
) : Parcelable {
    constructor(step: EventStep) : this(step.title, step.completedOn)

    fun toRealm(): EventStep = EventStep(title, completedOn)

    fun toMap(): Map<String, Any?> {
        return buildMap<String, Any?> {
            this["title"] = title
            completedOn?.let { this["completedOn"] = it.toString() }
        }
    }

    companion object {
        fun fromMap(map: Map<String, Any?>): FirestoreEventStep? {
            val title = map["title"] as? String ?: return null
            var completedOn: LocalDateTime? = null
            try { completedOn = LocalDateTime.parse(map["completedOn"] as String) } catch (e: Exception) { }
            return FirestoreEventStep(title, completedOn)
        }
    }
}
