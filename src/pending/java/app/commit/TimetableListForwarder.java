/*
 * Casts the argument to a raw List and returns TeachersFragment.submitTeachers; the cast checks
 * only that it is a List, so element types go unchecked here.
 */
package app.commit;

import app.functions.CountCallback;
import zalbevik.android.gradehelper.TeachersFragment;

import java.util.List;

public final class TimetableListForwarder implements CountCallback {
    public final TeachersFragment owner;

    public TimetableListForwarder(TeachersFragment owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object o) {
        return TeachersFragment.submitTeachers(owner, (List) o);
    }
}
