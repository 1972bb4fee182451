/*
 * Records a titled step and its nullable completion timestamp, serialized with a custom date-time
 * serializer.
 */
package zalbevik.android.gradehelper.realm

import java.time.LocalDateTime
import kotlinx.serialization.Serializable
import app.serial.time.LocalDateTimeSerializer

@Serializable
data class EventStep
constructor(
    val title: String,
    @Serializable(with = LocalDateTimeSerializer::class)
    val completedOn: LocalDateTime?
)
