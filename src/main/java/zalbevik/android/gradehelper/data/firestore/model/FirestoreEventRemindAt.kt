package zalbevik.android.gradehelper.data.firestore.model

import android.os.Parcelable
import zalbevik.android.gradehelper.realm.EventRemindAt
import java.time.LocalDate
import java.time.LocalTime
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable
import app.serial.time.LocalDateSerializer
import app.serial.time.LocalTimeSerializer

@Parcelize
@Serializable
data class FirestoreEventRemindAt(
    @Serializable(with = LocalDateSerializer::class)
    private val date: LocalDate?,
    @Serializable(with = LocalTimeSerializer::class)
    private val time: LocalTime?
) : Parcelable {
    constructor(remindAt: EventRemindAt) : this(remindAt.date, remindAt.time)

    fun toRealm(): EventRemindAt = EventRemindAt(
        date,
        time
    )

    fun toMap(): Map<String, Any?> {
        return buildMap<String, Any?> {
            date?.let { this["date"] = it.toString() }
            time?.let { this["time"] = it.toString() }
        }
    }

    companion object {
        fun fromMap(map: Map<String, Any?>): FirestoreEventRemindAt {
            var date: LocalDate? = null
            var time: LocalTime? = null
            try { date = LocalDate.parse(map["date"] as String) } catch (e: Exception) { }
            try { time = LocalTime.parse(map["time"] as String) } catch (e: Exception) { }

            return FirestoreEventRemindAt(date, time)
        }
    }
}
