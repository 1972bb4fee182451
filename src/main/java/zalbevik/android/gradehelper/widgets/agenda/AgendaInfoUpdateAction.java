/*
 * Widget click callback that passes its context and the flag true to
 * AgendaWorker.Companion.enqueue; the widget id and action parameters are unused.
 */
package zalbevik.android.gradehelper.widgets.agenda;

import android.content.Context;

import androidx.glance.GlanceId;

import androidx.glance.action.ActionParameters;

import androidx.glance.appwidget.action.ActionCallback;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

public final class AgendaInfoUpdateAction implements ActionCallback {

    @Override
    public Object onAction(Context context, GlanceId glanceId, ActionParameters actionParameters, Continuation continuation) {
        AgendaWorker.Companion.enqueue(
                context, true);
        // Unit is returned directly, so the call completes without suspending.
        return Unit.INSTANCE;
    }
}
