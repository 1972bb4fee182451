/*
 * No-argument function; each invoke calls Teacher.fieldDefs() and returns that result, with no
 * state kept here.
 */
package app.planner.data;

import zalbevik.android.gradehelper.realm.Teacher;

import kotlin.jvm.functions.Function0;

public final class TeacherDefaultsFactory implements Function0 {
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return Teacher.fieldDefs();
    }
}
