/*
 * Receiver for AgendaWeekWidget that ties the periodic refresh to the widget's presence on screen.
 * It starts the schedule when the first instance is added and cancels it when the last one is
 * removed.
 */
package zalbevik.android.gradehelper.widgets.agenda

import android.content.Context
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetReceiver

class AgendaWeekWidgetProvider : GlanceAppWidgetReceiver() {
    override val glanceAppWidget: GlanceAppWidget = AgendaWeekWidget()

    override fun onEnabled(context: Context) {
        super.onEnabled(context)
        AgendaWeekWorker.schedulePeriodic(context)
    }

    override fun onDisabled(context: Context) {
        super.onDisabled(context)
        // This cancels only the periodic work name, not the separate one-time work name.
        AgendaWeekWorker.cancel(context)
    }
}
