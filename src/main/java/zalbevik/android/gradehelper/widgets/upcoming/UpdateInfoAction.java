/*
 * Widget click callback that passes its context and the flag true to
 * TimetableUpcomingClassWorker.Companion.enqueueWork; the widget id and action parameters go
 * unused.
 */
package zalbevik.android.gradehelper.widgets.upcoming;

import android.content.Context;

import androidx.glance.GlanceId;

import androidx.glance.action.ActionParameters;

import androidx.glance.appwidget.action.ActionCallback;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

public final class UpdateInfoAction implements ActionCallback {

    @Override
    public Object onAction(Context context, GlanceId glanceId, ActionParameters actionParameters, Continuation continuation) {
        TimetableUpcomingClassWorker.Companion.enqueueWork(context, true);
        // Returning Unit directly completes the suspending call without suspending.
        return Unit.INSTANCE;
    }
}
