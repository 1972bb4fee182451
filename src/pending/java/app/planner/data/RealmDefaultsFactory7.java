/*
 * No-argument function; each invoke calls ClassEvent.knownArrayDefinitions() and returns that
 * result, with no fields held here.
 */
package app.planner.data;

import zalbevik.android.gradehelper.realm.ClassEvent;

import kotlin.jvm.functions.Function0;

public final class RealmDefaultsFactory7 implements Function0 {
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return ClassEvent.knownArrayDefinitions();
    }
}
