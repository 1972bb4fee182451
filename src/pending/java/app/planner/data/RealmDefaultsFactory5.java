/*
 * No-argument function; each invoke calls ClassEvent.definitionsWithKnownExams() and returns that
 * result exactly as received.
 */
package app.planner.data;

import zalbevik.android.gradehelper.realm.ClassEvent;

import kotlin.jvm.functions.Function0;

public final class RealmDefaultsFactory5 implements Function0 {
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return ClassEvent.definitionsWithKnownExams();
    }
}
