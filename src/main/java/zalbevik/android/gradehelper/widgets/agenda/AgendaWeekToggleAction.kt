/*
 * Handles a tap action on the week agenda widget. It passes the event id to
 * RealmDao.hasPlannerItems and then requests a one-time run of AgendaWeekWorker.
 */
package zalbevik.android.gradehelper.widgets.agenda

import android.content.Context
import androidx.glance.GlanceId
import androidx.glance.action.ActionParameters
import androidx.glance.appwidget.action.ActionCallback
import app.widget.data.RealmDao

class AgendaWeekToggleAction : ActionCallback {
    companion object {
        val eventIdKey = ActionParameters.Key<String>("eventId")
    }

    override suspend fun onAction(
        context: Context,
        glanceId: GlanceId,
        parameters: ActionParameters
    ) {
        val eventId = parameters.getOrDefault(eventIdKey, "")

        RealmDao.hasPlannerItems(context, eventId)
        // With the default replace=false, the run does not show a Loading state first, and a tap
        // is dropped while an earlier one-time run is still pending.
        AgendaWeekWorker.enqueueOneTime(context)
    }
}
