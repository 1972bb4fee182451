/*
 * Function0 that returns AgendaFragment.createCourseListFactory for the bound fragment, calling it
 * again on every invoke with no caching here.
 */
package app.commit;

import zalbevik.android.gradehelper.AgendaFragment;
import kotlin.jvm.functions.Function0;

public final class CourseListFactoryForwarder implements Function0 {
    public final AgendaFragment owner;

    public CourseListFactoryForwarder(AgendaFragment owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        return AgendaFragment.createCourseListFactory(owner);
    }
}
