/*
 * Holds the editable state of a grade form (weight, target, category, date, term, subject and
 * note) as LiveData the UI observes, with setters for single fields. The selected planner id from
 * the repository drives a chain of switchMaps to the planner, then to its terms and subjects, and
 * the selected term is found by matching termId against that term list. loadGrade fills the fields
 * from a stored grade and records its id, which saveGrade needs; bindPlanner inserts a grade as
 * new instead. Both save paths return false when no planner is selected.
 */
package app.planner

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asFlow
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import app.attendance.GradeRepository
import app.attendance.PlannerRepository
import app.attendance.SubjectRepository
import app.attendance.TermRepository
import app.livedata.combine.mergeTwoLiveData
import app.planner.data.Grade
import zalbevik.android.gradehelper.realm.Subject
import java.time.LocalDate
import kotlinx.coroutines.launch

class PlannerFormViewModel(
    application: Application,
    private val plannerRepository: PlannerRepository,
    private val gradeRepository: GradeRepository,
    private val subjectRepository: SubjectRepository,
    private val termRepository: TermRepository
) : AndroidViewModel(application) {

    /**
     * Set only by loadGrade; while it is null saveGrade returns false, so an edit works only after
     * loadGrade has found the grade.
     */
    private var gradeId: String? = null
    private val _gradeWeight = MutableLiveData<Double>()
    val gradeWeight: LiveData<Double> get() = _gradeWeight
    private val _gradeTarget = MutableLiveData<Double>()
    val gradeTarget: LiveData<Double> get() = _gradeTarget
    private val _category = MutableLiveData(Grade.GradeType.WRITTEN)
    val category: LiveData<Grade.GradeType> get() = _category
    private val _date = MutableLiveData(LocalDate.now())
    val date: LiveData<LocalDate> get() = _date
    private val termId = MutableLiveData<Long?>()
    private val _note = MutableLiveData<String?>()
    val note: LiveData<String?> get() = _note

    /**
     * Each change of the selected planner id preference swaps in the LiveData for that planner.
     */
    private val plannerLive = plannerRepository.selectedPlannerIdPref.switchMap {
        plannerRepository.getPlannerLiveData(it)
    }

    /**
     * When the planner or its id is null, the lambda yields null and no term source is attached.
     */
    val termsLive = plannerLive.switchMap { planner ->
        planner?.id?.let { termRepository.observeTermsForPlanner(it) }
    }

    // Term of the current planner whose id matches the selected term id
    val selectedTermLive = mergeTwoLiveData(termsLive, termId) { terms, selectedId ->
        terms?.firstOrNull { it.id == selectedId }
    }

    /**
     * As with terms, a null planner attaches no subject source.
     */
    val subjectsLive = plannerLive.switchMap { planner ->
        planner?.let { subjectRepository.getSubjectsLiveData(it.id) }
    }

    private val _subject = MutableLiveData<Subject?>()
    val subject: LiveData<Subject?> get() = _subject

    /**
     * Returns the launched Job and leaves every field untouched if no planner is selected or the
     * grade is not found in it.
     */
    fun loadGrade(gradeId: String) = viewModelScope.launch {
        val planner = plannerRepository.getSelectedPlanner() ?: return@launch
        val grade = gradeRepository.findGrade(planner, gradeId) ?: return@launch

        this@PlannerFormViewModel.gradeId = grade.id
        _gradeWeight.value = grade.score
        _gradeTarget.value = grade.maxScore
        _date.value = grade.date
        _category.value = grade.gradeType
        termId.value = grade.term?.id
        _subject.value = grade.subject
        // A null note keeps the previous note value instead of clearing it.
        grade.note?.let { _note.value = it }
    }

    fun setCategory(category: Grade.GradeType) {
        _category.value = category
    }

    fun setDate(date: LocalDate) {
        _date.value = date
    }

    fun setNote(note: String) {
        // postValue sets the note later on the main thread, so a read right after this call may
        // still see the old note.
        _note.postValue(note)
    }

    // Keeps the selected subject in sync with the planner's subject list
    fun loadSubject(subjectId: String) = viewModelScope.launch {
        // Runs for the life of viewModelScope: each new subject list looks up the id again, and if
        // the subject is missing from the list, _subject becomes null.
        subjectsLive.asFlow().collect { subjects ->
            _subject.value = subjects.firstOrNull { it.id == subjectId }
        }
    }

    fun setTermId(id: Long) {
        termId.value = id
    }

    /**
     * Writes the selected planner into the passed grade and inserts it as a new grade; the result
     * is true only when insertGrade returns non-null.
     */
    suspend fun bindPlanner(grade: Grade): Boolean {
        val planner = plannerRepository.getSelectedPlanner() ?: return false
        grade.planner = planner
        return gradeRepository.insertGrade(grade) != null
    }

    suspend fun saveGrade(grade: Grade): Boolean {
        val planner = plannerRepository.getSelectedPlanner() ?: return false
        val id = gradeId ?: return false
        // Copying with the stored id makes the update target the loaded grade, whatever id the
        // passed grade carries.
        val stored = grade.copy(id = id, planner = planner)
        return gradeRepository.updateGrade(stored)
    }
}
