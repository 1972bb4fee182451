/*
 * No-argument function; each invoke calls Exam.realmDefs() and returns that value, and nothing is
 * stored here.
 */
package app.planner.data;

import zalbevik.android.gradehelper.realm.Exam;

import kotlin.jvm.functions.Function0;

public final class RealmDefaultsFactory implements Function0 {
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return Exam.realmDefs();
    }
}
