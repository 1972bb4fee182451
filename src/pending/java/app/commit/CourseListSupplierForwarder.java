/*
 * Function0 that returns AgendaFragment.supplyCourseList for the bound fragment, calling it afresh
 * on every invoke since nothing is cached here.
 */
package app.commit;

import zalbevik.android.gradehelper.AgendaFragment;
import kotlin.jvm.functions.Function0;

public final class CourseListSupplierForwarder implements Function0 {
    public final AgendaFragment owner;

    public CourseListSupplierForwarder(AgendaFragment owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        return AgendaFragment.supplyCourseList(owner);
    }
}
