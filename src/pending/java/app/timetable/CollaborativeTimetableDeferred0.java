/*
 * No-argument callback that captures a shared timetable, a callback, an enabled flag, a host, an
 * m_2 value and a local timetable when it is built. It runs TimetableActionsKt.handleShareResult
 * with them only when invoked.
 */
package app.timetable;

import androidx.fragment.app.m_2;

import zalbevik.android.gradehelper.data.firestore.model.CollaborativeTimetable;
import zalbevik.android.gradehelper.realm.Timetable;

import kotlin.jvm.functions.Function0;

public final class CollaborativeTimetableDeferred0 implements Function0 {
    public final CollaborativeTimetable collaborativeTimetable;
    public final Function0 callback;
    public final boolean enabled;
    public final DialogHost host;
    public final m_2 fragmentManager;
    public final Timetable timetable;

    public CollaborativeTimetableDeferred0(CollaborativeTimetable collaborativeTimetable, Function0 function0, boolean enabled, DialogHost dialogHost, m_2 fragment, Timetable timetable) {
        this.collaborativeTimetable = collaborativeTimetable;
        this.callback = function0;
        this.enabled = enabled;
        this.host = dialogHost;
        this.fragmentManager = fragment;
        this.timetable = timetable;
    }

    @Override
    public final Object invoke() {
        // All six values go out in the constructor's order. The callback and enabled flag are not
        // read here; they are only forwarded.
        return TimetableActionsKt.handleShareResult(this.collaborativeTimetable, this.callback, this.enabled, this.host, this.fragmentManager, this.timetable);
    }
}
