package zalbevik.android.gradehelper.widgets.upcoming;

import android.content.Context;

import g5.GlanceId;

import glance.action.ActionParameters;

import j5.ActionCallback;

import om.Unit;

import tm.Continuation;

/**
 * Upcoming-class widget callback. It calls TimetableUpcomingClassWorker.update and returns Unit
 * without suspending.
 */
public final class UpdateInfoAction implements ActionCallback {

    @Override
    public Object onAction(Context context, GlanceId glanceId, ActionParameters actionParameters, Continuation continuation) {
        TimetableUpcomingClassWorker.Companion.update(context, true);
        return Unit.INSTANCE;
    }
}
