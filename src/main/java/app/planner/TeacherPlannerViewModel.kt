/*
 * Tracks one teacher within the selected planner and lets callers toggle its favorite flag or
 * delete it. The selected planner id preference is switch-mapped to that planner's LiveData. The
 * planner is then merged with the teacher id set by selectTeacher, and the pair is switch-mapped
 * to the repository's teacher stream. toggleSelectedTeacher and deleteSelectedTeacher act on the
 * latest value of that stream, so they do nothing until a teacher has been emitted.
 */
package app.planner

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import app.attendance.PlannerRepository
import app.attendance.TeacherRepository
import app.livedata.combine.mergeTwoLiveData
import zalbevik.android.gradehelper.realm.Planner
import zalbevik.android.gradehelper.realm.Teacher

class TeacherPlannerViewModel(
    application: Application,
    private val plannerRepository: PlannerRepository,
    private val teacherRepository: TeacherRepository,
) : AndroidViewModel(application) {

    data class PlannerWithTeacherId(
        val planner: Planner?,
        val teacherId: String?
    )

    private val planners = plannerRepository.selectedPlannerIdPref
    private val selectedTeacherId = MutableLiveData<String>()

    /**
     * Each new planner id replaces the observed source with that planner's LiveData.
     */
    private val plannerSwitch = planners.switchMap { plannerId ->
        plannersForTeacher(plannerId)
    }

    private val plannerTeacherMediator = plannerSwitch
        .mergeTwoLiveData(selectedTeacherId) { planner, teacherId ->
            plannerWithTeacherId(
                planner,
                teacherId
            )
        }

    val selectedTeacher = plannerTeacherMediator.switchMap {
        teacherLiveDataFor(it)
    }

    private fun plannersForTeacher(plannerId: String) =
        plannerRepository.getPlannerLiveData(plannerId)

    /**
     * Yields null when either the planner or the teacher id is missing, so no teacher source is
     * observed.
     */
    private fun teacherLiveDataFor(pair: PlannerWithTeacherId) =
        pair.planner?.let { planner ->
            pair.teacherId?.let { teacherId ->
                teacherRepository.observeTeacher(planner.id, teacherId)
            }
        }

    private fun plannerWithTeacherId(planner: Planner?, teacherId: String?) =
        PlannerWithTeacherId(planner, teacherId)

    fun selectTeacher(teacherId: String) {
        selectedTeacherId.value = teacherId
    }

    suspend fun toggleSelectedTeacher(): Teacher? {
        val teacherToChange = selectedTeacher.value ?: return null

        // Saves a copy with the flag flipped
        val newTeacher = Teacher(teacherToChange).apply {
            isFavorite = !isFavorite
        }

        // Returns the changed teacher only when the repository reports success; on failure the
        // caller gets null.
        return if (teacherRepository.updateTeacher(newTeacher)) newTeacher
        else null
    }

    suspend fun deleteSelectedTeacher(): Boolean {
        val teacherToDelete = selectedTeacher.value ?: return false

        return teacherRepository.deleteTeacher(teacherToDelete)
    }

}
