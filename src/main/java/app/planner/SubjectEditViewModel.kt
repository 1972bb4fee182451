/*
 * Backs a subject create/edit screen: it exposes LiveData for the subject being edited and for its
 * color and note, and derives the selected planner's terms and teachers from the planner id
 * preference through switchMap chains. Chosen term and teacher ids are kept apart from those lists
 * and combined with them through mergeTwoLiveData and a filter. loadSubject fills this state from
 * storage; createSubject and updateSubject copy the planner and current selections onto a Subject
 * the caller built, then save it. updateSubject needs loadSubject to have set the subject first,
 * or it returns false.
 */
package app.planner

import android.app.Application
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import app.attendance.PlannerRepository
import app.attendance.SubjectRepository
import app.attendance.TeacherRepository
import app.attendance.TermRepository
import app.livedata.combine.mergeTwoLiveData
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.realm.Planner
import zalbevik.android.gradehelper.realm.Subject
import zalbevik.android.gradehelper.realm.Teacher
import zalbevik.android.gradehelper.realm.Term
import kotlinx.coroutines.launch
import java.util.UUID

class SubjectEditViewModel(
    application: Application,
    private val plannerRepository: PlannerRepository,
    private val subjectRepository: SubjectRepository,
    private val termRepository: TermRepository,
    private val teacherRepository: TeacherRepository
) : AndroidViewModel(application) {

    // current subject
    private val _subject = MutableLiveData<Subject?>()
    val subject: LiveData<Subject?> get() = _subject

    /**
     * Starts as the orange color resource, resolved against the application context, so a new
     * subject has a color before the user picks one; loadSubject replaces it with the stored
     * color.
     */
    private val _color = MutableLiveData(
        ContextCompat.getColor(
            getApplication(),
            R.color.orange
        )
    )
    val color: LiveData<Int> get() = _color

    private val _note = MutableLiveData<String?>()
    val note: LiveData<String?> get() = _note

    // selected terms
    private val termIds = MutableLiveData<List<Long>?>()
    /**
     * Ids are stored instead of Teacher objects, so each time the teacher list reloads the
     * selection is matched again by id; ids with no match in the current list are dropped.
     */
    private val teacherIds = MutableLiveData<List<String>?>()

    /**
     * The selected planner id drives everything below: each new id swaps the planner source, which
     * in turn swaps the term and teacher sources.
     */
    private val plannerFlow = plannerRepository.selectedPlannerIdPref
    private val planner = plannerFlow.switchMap {
        plannerById(it)

    }
    /**
     * When termsForPlanner returns null, switchMap drops the previous source without emitting, so
     * terms keeps its last value.
     */
    val terms = planner.switchMap { termsForPlanner(it) }
    val teachers = planner.switchMap { teachersForPlanner(it) }
    /**
     * Keeps the terms whose id is among the chosen ids; e.g. ids [1, 3] against terms with ids 1
     * and 2 give only term 1, because id 3 has no match.
     */
    val selectedTerms =
        mergeTwoLiveData(termIds, terms) { ids, items -> filterTerms(ids, items) }
    val selectedTeachers =
        mergeTwoLiveData(teacherIds, teachers) { ids, teachers -> filterTeachers(ids, teachers) }

    /**
     * Returns an empty list when the teacher list is null, and also when ids is null, since a null
     * id list matches no teacher; the result follows the teacher list's order, not the ids'.
     */
    private fun filterTeachers(ids: List<String>?, resource: List<Teacher>?): List<Teacher> {
        return resource?.filter { teacher ->
            ids?.contains(teacher.id) ?: false
        } ?: emptyList()
    }

    private fun filterTerms(ids: List<Long>?, resource: List<Term>?): List<Term> {
        return resource?.filter { term ->
            ids?.contains(term.id) ?: false
        } ?: emptyList()
    }

    /**
     * A null planner gives a null source rather than an empty list.
     */
    private fun teachersForPlanner(planner: Planner?): LiveData<List<Teacher>>? {
        return planner?.let {
            teacherRepository.observeTeachers(it.id)
        }
    }

    private fun termsForPlanner(planner: Planner?): LiveData<List<Term>>? {
        return planner?.id?.let {
            termRepository.observeTermsForPlanner(it)
        }
    }

    private fun plannerById(plannerId: String): LiveData<Planner?> {
        return plannerRepository.getPlannerLiveData(plannerId)
    }


    private val subjectName = MutableLiveData<String?>()

    /**
     * Returns false without saving if no planner is selected; otherwise overwrites any id the
     * caller set with a random UUID string and reports success as a non-null result from
     * saveSubject.
     */
    suspend fun createSubject(subject: Subject): Boolean {
        val planner = plannerRepository.getSelectedPlanner() ?: return false
        // Reads the combined selections at call time; if selectedTerms holds no value yet, the
        // subject is saved with no terms.
        val selectedTerms = selectedTerms.value ?: emptyList()
        val selectedTeachers = selectedTeachers.value ?: emptyList()
        subject.apply {
            this.id = UUID.randomUUID().toString()
            this.planner = planner
            this.terms = selectedTerms.toList()
            this.teachers = selectedTeachers.toList()
        }
        return subjectRepository.saveSubject(subject) != null
    }

    /**
     * Runs on viewModelScope's main dispatcher, which lets it set LiveData values directly; it
     * stops without changes if no planner is selected or that planner has no such subject.
     */
    fun loadSubject(subjectId: String) =
        viewModelScope.launch {
            val planner = plannerRepository.getSelectedPlanner() ?: return@launch
            val subject = subjectRepository.getSubjectByPlannerAndId(planner.id, subjectId)
            subject ?: return@launch
            _subject.value = subject
            _color.value = subject.color
            // Name and note are only written when the stored value is non-null, so a null field
            // keeps the previous value instead of clearing it.
            subject.name?.also {
                subjectName.value = it
            }
            subject.note?.also {
                _note.value = it
            }
            // These ids feed the selection filters; a null terms or teachers list stores null,
            // which those filters treat as selecting nothing.
            termIds.value = subject.terms?.map { it.id }
            teacherIds.value = subject.teachers?.map { it.id }
        }

    /**
     * postValue can be called from any thread, but observers see the new color only later on the
     * main thread, so color.value may still hold the old color right after this returns.
     */
    fun setColor(@ColorInt chosenColor: Int) {
        _color.postValue(chosenColor)
    }

    fun setNote(note: String) {
        _note.postValue(note)
    }

    /**
     * Replaces the whole teacher selection; an empty list clears it. Uses value, so it must be
     * called on the main thread.
     */
    fun setTeacherIds(teachers: List<Teacher>) {
        teacherIds.value = teachers.map { it.id }
    }

    fun setTermIds(terms: List<Term>) {
        termIds.value = terms.map { it.id }
    }

    /**
     * Returns false if no subject was loaded or no planner is selected; otherwise keeps the loaded
     * subject's id and targets, replaces planner, terms and teachers, and returns the repository's
     * result.
     */
    suspend fun updateSubject(subject: Subject): Boolean {
        val existingSubject = _subject.value ?: return false
        val planner = plannerRepository.getSelectedPlanner() ?: return false
        val selectedTerms = selectedTerms.value ?: emptyList()
        val selectedTeachers = selectedTeachers.value ?: emptyList()
        subject.apply {
            this.id = existingSubject.id
            this.planner = planner
            this.terms = selectedTerms.toList()
            this.teachers = selectedTeachers.toList()
            // Targets come only from the loaded subject, never from the caller's object; toMap
            // makes a separate map, and a null map stays null.
            this.targets = existingSubject.targets?.toMap()
        }
        return subjectRepository.updateSubject(subject)
    }
}
