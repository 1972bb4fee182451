package app.livedata.combine

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.attendance.LessonSyncController
import app.attendance.TermRepository

/**
 * Follows the process lifecycle: the repositories listen to their Firestore data while the app
 * is in the foreground and stop when it goes to the background.
 */
class RepositoryLifecycleObserver(
    plannerRepository: LessonSyncController,
    termRepository: TermRepository,
    teacherRepository: LessonSyncController,
    subjectRepository: LessonSyncController,
    attendanceRepository: LessonSyncController,
    gradeRepository: LessonSyncController,
    eventRepository: LessonSyncController,
    timetableRepository: LessonSyncController,
    lessonRepository: LessonSyncController,
    holidayRepository: LessonSyncController
) : DefaultLifecycleObserver {
    /**
     * Listening starts and stops in this list order.
     */
    private val repositories = listOf(
        plannerRepository, teacherRepository, subjectRepository, attendanceRepository,
        gradeRepository, eventRepository, timetableRepository, lessonRepository, holidayRepository
    )

    /**
     * Runs on every start of the owner, so each repository's startListening is called again after
     * every stop.
     */
    override fun onStart(owner: LifecycleOwner) {
        repositories.forEach { it.startListening() }
    }

    /**
     * Stops every repository started in onStart, so no listener stays attached while the owner is
     * stopped.
     */
    override fun onStop(owner: LifecycleOwner) {
        repositories.forEach { it.stopListening() }
    }
}
