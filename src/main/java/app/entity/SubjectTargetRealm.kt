/*
 * Persists one SubjectTarget as a nullable weight and a nullable term. The constructor wraps the
 * domain term in a new TermRealm, and toTarget converts it back, leaving the term null when none
 * was linked.
 */
package app.entity

import zalbevik.android.gradehelper.realm.SubjectTarget
import io.realm.RealmObject

open class SubjectTargetRealm() : RealmObject() {
    private var weight: Double? = null
    private var term: TermRealm? = null

    constructor(subjectTarget: SubjectTarget, userId: String?) : this() {
        this.weight = subjectTarget.value
        this.term = subjectTarget.term?.let { TermRealm(it, userId) }
    }

    fun toTarget(): SubjectTarget {
        return SubjectTarget(
            getTerm()?.toTerm(),
            getWeight()
        )
    }

    fun getWeight(): Double? = weight
    fun getTerm(): TermRealm? = term

    fun setWeight(w: Double?) { weight = w }
    fun setTerm(t: TermRealm?) { term = t }

    companion object
}
