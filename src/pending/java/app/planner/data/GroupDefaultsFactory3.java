/*
 * No-argument function; each invoke calls ExamEvent.shortTextDefs() and returns whatever that call
 * produces.
 */
package app.planner.data;

import zalbevik.android.gradehelper.realm.ExamEvent;

import kotlin.jvm.functions.Function0;

public final class GroupDefaultsFactory3 implements Function0 {
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return ExamEvent.shortTextDefs();
    }
}
