package zalbevik.android.gradehelper.widgets.agenda;

import android.content.Context;

import g5.GlanceId;

import glance.action.ActionParameters;

import j5.ActionCallback;

import om.Unit;

import tm.Continuation;

/**
 * Same as the agenda update action, but for AgendaWeekWorker. It returns Unit directly, so it
 * never suspends.
 */
public final class AgendaWeekInfoUpdateAction implements ActionCallback {

    @Override
    public Object onAction(Context context, GlanceId glanceId, ActionParameters actionParameters, Continuation continuation) {
        AgendaWeekWorker.Companion.update(
                context, true);
        return Unit.INSTANCE;
    }
}
