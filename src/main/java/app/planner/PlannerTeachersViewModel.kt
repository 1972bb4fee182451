/*
 * Exposes the teachers of the planner set through setPlanner: each new planner makes teachers
 * follow the repository's teacher stream for that planner id, and a null planner attaches no
 * source.
 */
package app.planner

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import app.attendance.TeacherRepository
import zalbevik.android.gradehelper.realm.Planner
import zalbevik.android.gradehelper.realm.Teacher

class PlannerTeachersViewModel(
    application: Application,
    teacherRepository: TeacherRepository
) : AndroidViewModel(application) {
    private val plannerLive = MutableLiveData<Planner?>()
    val teachers: LiveData<List<Teacher>> = plannerLive.switchMap { planner ->
        planner?.let { teacherRepository.observeTeachers(it.id) }
    }

    fun setPlanner(planner: Planner?) {
        plannerLive.value = planner
    }
}
