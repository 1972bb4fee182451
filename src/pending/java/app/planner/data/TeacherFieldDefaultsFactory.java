/*
 * No-argument function; each invoke calls TeacherField.defs() and returns that value to whoever
 * calls invoke.
 */
package app.planner.data;

import zalbevik.android.gradehelper.realm.TeacherField;

import kotlin.jvm.functions.Function0;

public final class TeacherFieldDefaultsFactory implements Function0 {
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return TeacherField.defs();
    }
}
