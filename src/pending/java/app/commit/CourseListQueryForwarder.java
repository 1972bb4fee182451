/*
 * Casts the CountCallback argument to NavigationItem and returns
 * AgendaFragment.onNavigationItemResult for the bound fragment; a non-null value of another type
 * throws ClassCastException.
 */
package app.commit;

import app.functions.CountCallback;
import zalbevik.android.gradehelper.AgendaFragment;
import navigation.NavigationItem;

public final class CourseListQueryForwarder implements CountCallback {
    public final AgendaFragment owner;

    public CourseListQueryForwarder(AgendaFragment owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object o) {
        return AgendaFragment.onNavigationItemResult(owner, (NavigationItem) o);
    }
}
