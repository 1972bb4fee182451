/*
 * NameClickListener that casts each accepted object to Teacher and passes it to
 * TeachersFragment.onTeacherSelected; a non-null value of another type throws ClassCastException.
 */
package app.commit;

import app.callbacks.NameClickListener;
import zalbevik.android.gradehelper.TeachersFragment;
import zalbevik.android.gradehelper.realm.Teacher;

public final class TimetableTeacherForwarder implements NameClickListener {
    public final TeachersFragment owner;

    public TimetableTeacherForwarder(TeachersFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void accept(Object o) {
        TeachersFragment.onTeacherSelected(owner, (Teacher) o);
    }
}
