package zalbevik.android.gradehelper.realm

import android.os.Parcelable
import app.serial.time.LocalDateSerializer
import java.time.LocalDate
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * A change to one instance of a lesson occurrence: moved to another date or time, or cancelled.
 */
@Parcelize
@Serializable
open class LessonInstanceException(
    val isRescheduled: Boolean,
    val isCancelled: Boolean,
    @Serializable(with = LocalDateSerializer::class)
    val instanceDate: LocalDate,
    @Serializable(with = LocalDateSerializer::class)
    val rescheduledDate: LocalDate?,
    val timeStartInMinutes: Long?,
    val timeEndInMinutes: Long?,
    val timeStartInPeriods: Int?,
    val timeEndInPeriods: Int?
) : Parcelable
