/*
 * Stores a Term in Realm under a string key built from the term id and the planner id, so the same
 * term index can appear once per planner. The constructor, setTermIdAndBuildKey and
 * setPlannerAndBuildKey all rebuild the key, and buildKey stops changing it once Realm manages the
 * object. Dates are kept as strings through DateTimeConverter, and toTerm and duplicate rebuild or
 * copy the domain Term.
 */
package app.entity

import app.planner.data.DateTimeConverter
import zalbevik.android.gradehelper.realm.Term
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmField
import java.time.LocalDate

/**
 * Realm entity representing a Term in the database
 */
open class TermRealm() : RealmObject() {
    @PrimaryKey
    private var key: String = ""
    /**
     * The term id sits in the "index" column; the primary key is the composite key field above.
     */
    @RealmField("index")
    private var termId: Long = 0L
    private var userId: String = ""
    private var name: String? = null
    private var startDate: String? = null
    private var endDate: String? = null
    /**
     * Not set by the constructor and not passed to toTerm, so new and duplicated terms start
     * active.
     */
    private var active: Boolean = true

    // Relations
    private var planner: PlannerEntity? = null

    /**
     * The key is first built with no planner, then rebuilt once the planner is set; for example,
     * term id 5 and a planner whose id prints as p1 end up as "[I:5][P:p1]".
     */
    constructor(term: Term, userId: String?) : this() {
        setTermIdAndBuildKey(term.id)
        this.userId = userId ?: ""
        this.name = term.name
        setEndDateValue(term.endOn)
        setStartDateValue(term.startOn)
        setPlannerAndBuildKey(term.planner?.let { PlannerEntity(it, userId) })
        buildKey()
    }

    /**
     * Convert to Term domain model
     */
    fun toTerm(): Term {
        return Term(
            getRawTermId(),
            getPlanner()?.toPlanner(),
            getName(),
            getStartDate(),
            getEndDate()
        )
    }

    fun duplicate(): TermRealm {
        return TermRealm(toTerm(), getUserId())
    }

    // Builds a composite key from the term id and the planner id; left unchanged once managed by Realm
    fun buildKey() {
        // Realm does not allow changing the primary key of a managed object, so later id or
        // planner changes leave the key as it was.
        if (isManaged) {
            return
        }
        val termId = getRawTermId()
        val planId = getPlanner()?.id
        // Without a planner the %s part prints null, giving for example "[I:5][P:null]".
        key = String.format("[I:%d][P:%s]", termId, planId)
    }

    // Helper methods for date handling
    fun getStartDate(): LocalDate? = DateTimeConverter.parseDate(getRawStartDate())

    fun getEndDate(): LocalDate? = DateTimeConverter.parseDate(getRawEndDate())

    fun setStartDateValue(date: LocalDate?) {
        startDate = DateTimeConverter.formatDate(date)
    }

    fun setEndDateValue(date: LocalDate?) {
        endDate = DateTimeConverter.formatDate(date)
    }

    fun setTermIdAndBuildKey(termId: Long) {
        this.setTermId(termId)
        buildKey()
    }

    fun setPlannerAndBuildKey(planner: PlannerEntity?) {
        this.setPlanner(planner)
        buildKey()
    }

    fun getTermId() : Long {
        return getRawTermId()
    }

    fun isActive(): Boolean {
        return getActive()
    }

    fun updateActive(active: Boolean){
        setActive(active)
    }

    // Getters
    fun getKey(): String = key
    fun getRawTermId(): Long = termId
    fun getUserId(): String = userId
    fun getName(): String? = name
    fun getRawStartDate(): String? = startDate
    fun getRawEndDate(): String? = endDate
    fun getActive(): Boolean = active
    fun getPlanner(): PlannerEntity? = planner

    // Setters
    fun setKey(k: String) { key = k }
    fun setTermId(id: Long) { termId = id }
    fun setUserId(id: String) { userId = id }
    fun setName(n: String?) { name = n }
    fun setStartDate(sd: String?) { startDate = sd }
    fun setEndDate(ed: String?) { endDate = ed }
    fun setActive(a: Boolean) { active = a }
    fun setPlanner(p: PlannerEntity?) { planner = p }

    companion object
}
