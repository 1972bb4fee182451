package app.entity

import app.planner.data.DateTimeConverter
import zalbevik.android.gradehelper.realm.RealmEventStep
import io.realm.RealmObject
import java.time.LocalDateTime

open class StepEntity() : RealmObject() {

    companion object

    private var title: String = ""
        set(value) {
            field = value
        }
    /**
     * Null means no due date; the text is written and read back by DateTimeConverter.
     */
    private var dueDateTime: String? = null
        set(value) {
            field = value
        }


    /**
     * Realm constructor for a [StepEntity].
     */
    constructor(step: RealmEventStep) : this() {
        this.title = step.title
        // Assigned through stepDueDateTime so the date-time is stored as formatted text.
        this.stepDueDateTime = step.dueDateTime
    }

    /**
     * Converts to a [RealmEventStep] object.
     */
    fun toStep() = RealmEventStep(
        title, stepDueDateTime
    )

    /**
     * Due date accessor.
     */
    var stepDueDateTime: LocalDateTime?
        get() = DateTimeConverter.parseDateTime(dueDateTime)
        set(value) {
            dueDateTime = DateTimeConverter.formatDateTime(value)
        }

}
