/*
 * No-argument function; each invoke calls Timetable.realmDefs() and returns that result, and
 * nothing is stored here.
 */
package app.planner.data;

import zalbevik.android.gradehelper.realm.Timetable;

import kotlin.jvm.functions.Function0;

public final class TimetableDefaultsFactory4 implements Function0 {
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return Timetable.realmDefs();
    }
}
