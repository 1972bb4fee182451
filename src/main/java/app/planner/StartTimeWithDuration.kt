/*
 * Bundles an optional start time of day with an optional integer duration.
 */
package app.planner

import java.time.LocalTime

data class StartTimeWithDuration(
    val startTime: LocalTime?,
    val duration: Int?,
)
