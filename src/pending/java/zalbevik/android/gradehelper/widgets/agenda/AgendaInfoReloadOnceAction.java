package zalbevik.android.gradehelper.widgets.agenda;

import android.content.Context;

import g5.GlanceId;

import glance.action.ActionParameters;

import j5.ActionCallback;

import om.Unit;

import tm.Continuation;

/**
 * Widget click callback. It asks AgendaWorker for one reload and returns Unit at once, so it never
 * suspends.
 */
public final class AgendaInfoReloadOnceAction implements ActionCallback {

    @Override
    public Object onAction(Context context, GlanceId glanceId, ActionParameters actionParameters, Continuation continuation) {
        AgendaWorker.Companion.reloadOnce(
                context, true);
        return Unit.INSTANCE;
    }
}
