/*
 * No-argument callback that captures a host, an m_2 value and a timetable at construction. Each
 * invoke passes all three to TimetableActionsKt.showTimetableShare and returns its result.
 */
package app.timetable;

import androidx.fragment.app.m_2;

import zalbevik.android.gradehelper.realm.Timetable;

import kotlin.jvm.functions.Function0;

public final class TimetableFragmentDeferred0 implements Function0 {
    public final DialogHost host;
    public final m_2 fragmentManager;
    public final Timetable timetable;

    public TimetableFragmentDeferred0(DialogHost dialogHost, m_2 fragment, Timetable timetable) {
        this.host = dialogHost;
        this.fragmentManager = fragment;
        this.timetable = timetable;
    }

    @Override
    public final Object invoke() {
        return TimetableActionsKt.showTimetableShare(this.host, this.fragmentManager, this.timetable);
    }
}
