/*
 * Widget click callback that passes its context and the flag true to
 * AgendaWorker.Companion.enqueueOneTime, ignoring the widget id and action parameters.
 */
package zalbevik.android.gradehelper.widgets.agenda;

import android.content.Context;

import androidx.glance.GlanceId;

import androidx.glance.action.ActionParameters;

import androidx.glance.appwidget.action.ActionCallback;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

public final class AgendaInfoReloadOnceAction implements ActionCallback {

    @Override
    public Object onAction(Context context, GlanceId glanceId, ActionParameters actionParameters, Continuation continuation) {
        AgendaWorker.Companion.enqueueOneTime(
                context, true);
        // Returning Unit ends the suspending call at once, without suspending.
        return Unit.INSTANCE;
    }
}
