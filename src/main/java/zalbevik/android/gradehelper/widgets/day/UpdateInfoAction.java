/*
 * Widget click callback that passes its context and the flag true to
 * TimetableDayWorker.Companion.schedule; the widget id and action parameters go unused.
 */
package zalbevik.android.gradehelper.widgets.day;

import android.content.Context;

import androidx.glance.GlanceId;

import androidx.glance.action.ActionParameters;

import androidx.glance.appwidget.action.ActionCallback;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

public final class UpdateInfoAction implements ActionCallback {

    @Override
    public Object onAction(Context context, GlanceId glanceId, ActionParameters actionParameters, Continuation continuation) {
        TimetableDayWorker.Companion.schedule(context, true);
        // Returning Unit directly completes the suspending call without suspending.
        return Unit.INSTANCE;
    }
}
