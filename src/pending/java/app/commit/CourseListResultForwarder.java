/*
 * Casts the CountCallback argument to Lesson2 and returns AgendaFragment.onLessonResult for the
 * bound fragment; a non-null value of another type throws ClassCastException.
 */
package app.commit;

import app.functions.CountCallback;
import app.holiday.Lesson2;
import zalbevik.android.gradehelper.AgendaFragment;

public final class CourseListResultForwarder implements CountCallback {
    public final AgendaFragment owner;

    public CourseListResultForwarder(AgendaFragment owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object o) {
        return AgendaFragment.onLessonResult(owner, (Lesson2) o);
    }
}
