/*
 * No-argument function; each invoke calls Lesson.realmSetDefs() and returns that result to the
 * caller.
 */
package app.planner.data;

import zalbevik.android.gradehelper.realm.Lesson;

import kotlin.jvm.functions.Function0;

public final class LessonDefaultsFactory implements Function0 {
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return Lesson.realmSetDefs();
    }
}
