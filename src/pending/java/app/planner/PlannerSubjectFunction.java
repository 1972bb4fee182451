/*
 * Callback bound to a TeacherRepository. It casts each input to a Planner and passes the
 * repository and planner to PlannerTeachersViewModel.teachersFor, returning that result unchanged.
 */
package app.planner;

import app.attendance.TeacherRepository;
import app.functions.CountCallback;
import zalbevik.android.gradehelper.realm.Planner;

public final class PlannerSubjectFunction implements CountCallback {
    public final TeacherRepository owner;

    public PlannerSubjectFunction(TeacherRepository teacherRepository) {
        this.owner = teacherRepository;
    }

    @Override
    public final Object invoke(Object obj) {
        return PlannerTeachersViewModel.teachersFor(this.owner, (Planner) obj);
    }
}
