/*
 * No-argument callback that holds one ActionHost. Each invoke passes that host to
 * TimetableActionsKt.finishMainActivity and returns that call's result.
 */
package app.timetable;

import zalbevik.android.gradehelper.ActionHost;

import kotlin.jvm.functions.Function0;

public final class ActionDelegate0 implements Function0 {
    public final ActionHost gradeHelperHost;

    public ActionDelegate0(ActionHost actionHost) {
        this.gradeHelperHost = actionHost;
    }

    @Override
    public final Object invoke() {
        return TimetableActionsKt.finishMainActivity(this.gradeHelperHost);
    }
}
