package app.planner

import zalbevik.android.gradehelper.realm.LessonOccurrence

/**
 * One lesson row of the occurrence list (missing; written from TimetableAdapter.submitLessons):
 * the occurrence and whether its delete button is shown.
 */
class OccurrenceEntry(val occurrence: LessonOccurrence, val isShown: Boolean)
