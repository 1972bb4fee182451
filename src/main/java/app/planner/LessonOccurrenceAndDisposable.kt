/*
 * Immutable pairing of a LessonOccurrence with a boolean isDisposable flag.
 */
package app.planner

import zalbevik.android.gradehelper.realm.LessonOccurrence

data class LessonOccurrenceAndDisposable(
    val occurrence: LessonOccurrence,
    val isDisposable: Boolean
)
