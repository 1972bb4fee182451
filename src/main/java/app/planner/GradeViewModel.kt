/*
 * Exposes the fields of one selected Grade as separate LiveData streams for a form, all mapped
 * from a single backing MutableLiveData. setGrade assigns value directly, so it must be called on
 * the main thread, and every mapped stream then re-emits. None of the mapped streams holds a value
 * until setGrade has been called once.
 */
package app.planner

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asFlow
import androidx.lifecycle.map
import app.attendance.GradeRepository
import app.planner.data.Grade
import zalbevik.android.gradehelper.realm.Subject
import zalbevik.android.gradehelper.realm.Term
import java.time.LocalDate
import kotlinx.coroutines.flow.firstOrNull

class GradeViewModel(application: Application, private val gradeRepository: GradeRepository) :
    AndroidViewModel(application) {

    /**
     * Single source for all the public streams below, so they always change together.
     */
    private val selectedLiveData = MutableLiveData<Grade>()

    val subjectLiveData: LiveData<Subject?> = selectedLiveData.map { it.subject }
    val gradeTypeLiveData: LiveData<Grade.GradeType?> = selectedLiveData.map { it.gradeType }
    val gradeValueLiveData: LiveData<Double> = selectedLiveData.map { it.score }
    val dateLiveData: LiveData<LocalDate> = selectedLiveData.map { it.date }
    /**
     * The weight stream reads maxScore; Grade has no separate weight field used here.
     */
    val weightLiveData: LiveData<Double> = selectedLiveData.map { it.maxScore }
    val termLiveData: LiveData<Term?> = selectedLiveData.map { it.term }
    val titleLiveData: LiveData<String?> = selectedLiveData.map { it.note }

    /**
     * Kept outside the LiveData so the id can be read synchronously; other classes can read it but
     * cannot change it.
     */
    var lastGradeId: String? = null
        private set

    fun setGrade(grade: Grade) {
        selectedLiveData.value = grade
        lastGradeId = grade.id
    }

    suspend fun saveCurrentGrade() =
        selectedLiveData.asFlow().firstOrNull()?.let { gradeRepository.deleteGrade(it) } ?: false
}
