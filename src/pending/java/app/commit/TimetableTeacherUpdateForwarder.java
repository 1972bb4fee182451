/*
 * Casts the CountCallback argument to Teacher and returns TeachersFragment.onTeacherChanged for
 * the bound fragment; a non-null value of another type throws ClassCastException.
 */
package app.commit;

import app.functions.CountCallback;
import zalbevik.android.gradehelper.TeachersFragment;
import zalbevik.android.gradehelper.realm.Teacher;

public final class TimetableTeacherUpdateForwarder implements CountCallback {
    public final TeachersFragment owner;

    public TimetableTeacherUpdateForwarder(TeachersFragment owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object o) {
        return TeachersFragment.onTeacherChanged(owner, (Teacher) o);
    }
}
