package zalbevik.android.gradehelper.widgets.upcoming

import android.content.Context
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetReceiver

class TimetableUpcomingClassReceiver : GlanceAppWidgetReceiver() {

    private val stateDefinition: GlanceAppWidget = TimetableUpcomingClassWidget()

    override val glanceAppWidget: GlanceAppWidget
        get() = stateDefinition

    /**
     * When updates are disabled for the entire widget
     */
    override fun onDisabled(context: Context) {
        // cancelWork removes the same unique periodic work name that enqueueWork schedules.
        super.onDisabled(context)
        // When all Timetable widgets are disabled, cancel the data update worker
        TimetableUpcomingClassWorker.cancelWork(context)
    }

    /**
     * When the first update is enabled for the widget
     */
    override fun onEnabled(context: Context) {
        super.onEnabled(context)
        // replace defaults to false, so an already scheduled periodic update keeps running and is
        // not restarted.
        TimetableUpcomingClassWorker.enqueueWork(context)
    }

}
