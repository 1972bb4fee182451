/*
 * No-argument function; each invoke calls Subject.targetDefs() and returns whatever that call
 * gives back.
 */
package app.planner.data;

import zalbevik.android.gradehelper.realm.Subject;

import kotlin.jvm.functions.Function0;

public final class SubjectDefaultsFactory3 implements Function0 {
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return Subject.targetDefs();
    }
}
