/*
 * No-argument function; each invoke calls LessonOccurrence.realmDefs() and returns its result to
 * whoever calls invoke.
 */
package app.planner.data;

import zalbevik.android.gradehelper.realm.LessonOccurrence;

import kotlin.jvm.functions.Function0;

public final class LessonOccurrenceDefaultsFactory implements Function0 {
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return LessonOccurrence.realmDefs();
    }
}
