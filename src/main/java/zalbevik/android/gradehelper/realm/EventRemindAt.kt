/*
 * Holds an optional reminder date and an optional reminder time for an event, each serialized with
 * the custom serializer named on its field.
 */
package zalbevik.android.gradehelper.realm

import java.time.LocalDate
import java.time.LocalTime
import kotlinx.serialization.Serializable
import app.serial.time.LocalDateSerializer
import app.serial.time.LocalTimeSerializer

@Serializable
data class EventRemindAt
constructor(
    @Serializable(with = LocalDateSerializer::class)
    val date: LocalDate?,
    @Serializable(with = LocalTimeSerializer::class)
    val time: LocalTime?
)
