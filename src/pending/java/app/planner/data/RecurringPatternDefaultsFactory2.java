/*
 * No-argument function; each invoke calls RecurringPattern.provider() and returns that value, so
 * the call waits until invoke runs.
 */
package app.planner.data;

import zalbevik.android.gradehelper.realm.RecurringPattern;

import kotlin.jvm.functions.Function0;

public final class RecurringPatternDefaultsFactory2 implements Function0 {
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return RecurringPattern.provider();
    }
}
