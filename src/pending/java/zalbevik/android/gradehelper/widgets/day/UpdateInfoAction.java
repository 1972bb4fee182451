package zalbevik.android.gradehelper.widgets.day;

import android.content.Context;

import g5.GlanceId;

import glance.action.ActionParameters;

import j5.ActionCallback;

import om.Unit;

import tm.Continuation;

/**
 * Day widget click callback. It hands off to TimetableDayWorker.update and returns Unit
 * immediately.
 */
public final class UpdateInfoAction implements ActionCallback {

    @Override
    public Object onAction(Context context, GlanceId glanceId, ActionParameters actionParameters, Continuation continuation) {
        TimetableDayWorker.Companion.update(context, true);
        return Unit.INSTANCE;
    }
}
