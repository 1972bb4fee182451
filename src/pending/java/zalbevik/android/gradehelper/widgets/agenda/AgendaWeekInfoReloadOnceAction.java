package zalbevik.android.gradehelper.widgets.agenda;

import android.content.Context;

import g5.GlanceId;

import glance.action.ActionParameters;

import j5.ActionCallback;

import om.Unit;

import tm.Continuation;

/**
 * Same as the agenda reload action, but for AgendaWeekWorker. It returns Unit directly, so the
 * continuation is never used.
 */
public final class AgendaWeekInfoReloadOnceAction implements ActionCallback {

    @Override
    public Object onAction(Context context, GlanceId glanceId, ActionParameters actionParameters, Continuation continuation) {
        AgendaWeekWorker.Companion.reloadOnce(
                context, true);
        return Unit.INSTANCE;
    }
}
