/*
 * Callback bound to a TeacherPlannerViewModel. It casts each input to String and returns the
 * static plannersForTeacher result for the model and that string.
 */
package app.planner;

import app.functions.CountCallback;

public final class NameStringFunction implements CountCallback {
    public final TeacherPlannerViewModel owner;

    public NameStringFunction(TeacherPlannerViewModel teacherPlannerViewModel) {
        this.owner = teacherPlannerViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        return TeacherPlannerViewModel.plannersForTeacher(this.owner, (String) obj);
    }
}
