package zalbevik.android.gradehelper.widgets.timetable

import android.content.Context
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetReceiver
import zalbevik.android.gradehelper.widgets.day.TimetableCalteVex
import zalbevik.android.gradehelper.widgets.day.TimetableDayWorker

/**
 * Glance App widget receiver for the named timetable widget events
 */
class TimetableWidgetProvider : GlanceAppWidgetReceiver() {

    /**
     * One widget instance is created per receiver and returned by every glanceAppWidget read.
     */
    private val stateDefinition: GlanceAppWidget = TimetableCalteVex()

    override val glanceAppWidget: GlanceAppWidget
        get() = stateDefinition

    /**
     * When updates are disabled for the entire widget
     */
    override fun onDisabled(context: Context) {
        super.onDisabled(context)
        // When all Timetable widgets are disabled, cancel the data update worker
        TimetableDayWorker.cancel(context)
    }

    /**
     * When the first update is enabled for the widget
     */
    override fun onEnabled(context: Context) {
        super.onEnabled(context)
        // Android calls onEnabled only when the first instance of this widget is placed, and
        // onDisabled when the last is removed.
        TimetableDayWorker.schedule(context)
    }
}
