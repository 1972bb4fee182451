/*
 * No-argument callback that keeps a host, an m_2 value and a timetable. When invoked it passes
 * them to TimetableActionsKt.showTimetableDeleteOrQuit.
 */
package app.timetable;

import androidx.fragment.app.m_2;

import zalbevik.android.gradehelper.realm.Timetable;

import kotlin.jvm.functions.Function0;

/**
 * The callback is captured with the other three values and goes to the helper unchanged as its
 * last argument.
 */
public final class TimetableDeferredWithCallback0 implements Function0 {
    public final DialogHost host;
    public final m_2 fragmentManager;
    public final Timetable timetable;
    public final Function0 callback;

    public TimetableDeferredWithCallback0(DialogHost dialogHost, m_2 fragment, Timetable timetable, Function0 function0) {
        this.host = dialogHost;
        this.fragmentManager = fragment;
        this.timetable = timetable;
        this.callback = function0;
    }

    @Override
    public final Object invoke() {
        return TimetableActionsKt.showTimetableDeleteOrQuit(this.host, this.fragmentManager, this.timetable, this.callback);
    }
}
