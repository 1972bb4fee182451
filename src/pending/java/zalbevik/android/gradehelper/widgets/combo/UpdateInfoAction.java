package zalbevik.android.gradehelper.widgets.combo;

import android.content.Context;

import g5.GlanceId;

import glance.action.ActionParameters;

import j5.ActionCallback;

import om.Unit;

import tm.Continuation;

/**
 * Combo widget click callback. It hands off to TimetableComboWorker.update and returns Unit
 * without suspending.
 */
public final class UpdateInfoAction implements ActionCallback {

    @Override
    public Object onAction(Context context, GlanceId glanceId, ActionParameters actionParameters, Continuation continuation) {
        TimetableComboWorker.Companion.update(
                context, true);
        return Unit.INSTANCE;
    }
}
