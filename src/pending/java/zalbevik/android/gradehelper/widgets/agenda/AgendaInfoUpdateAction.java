package zalbevik.android.gradehelper.widgets.agenda;

import android.content.Context;

import g5.GlanceId;

import glance.action.ActionParameters;

import j5.ActionCallback;

import om.Unit;

import tm.Continuation;

/**
 * Widget click callback that hands off to AgendaWorker.update and finishes at once without
 * suspending.
 */
public final class AgendaInfoUpdateAction implements ActionCallback {

    @Override
    public Object onAction(Context context, GlanceId glanceId, ActionParameters actionParameters, Continuation continuation) {
        AgendaWorker.Companion.update(
                context, true);
        return Unit.INSTANCE;
    }
}
