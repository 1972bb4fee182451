/*
 * Persists an EventStep as a title plus one timestamp string, and rebuilds the step from those
 * same two values.
 */
package app.entity

import app.planner.data.DateTimeConverter
import zalbevik.android.gradehelper.realm.EventStep
import io.realm.RealmObject
import java.time.LocalDateTime

open class StepEntity() : RealmObject() {

    companion object

    private var title: String = ""
        set(value) {
            field = value
        }
    private var dueDateTime: String? = null
        set(value) {
            field = value
        }


    /**
     * Realm constructor for a [StepEntity].
     */
    constructor(step: EventStep) : this() {
        this.title = step.title
        // The step's completedOn value fills this due field. toStep passes it back as EventStep's
        // second argument, so the round trip keeps it in the same position.
        this.stepDueDateTime = step.completedOn
    }

    /**
     * Converts to a [EventStep] object.
     */
    fun toStep() = EventStep(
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
