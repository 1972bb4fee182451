/*
 * Ties the periodic refresh worker to the combo widget's lifetime: work is scheduled when the
 * first instance is placed and cancelled when the last one is removed.
 */
package zalbevik.android.gradehelper.widgets.combo

import android.content.Context
import androidx.glance.appwidget.GlanceAppWidgetReceiver
import androidx.glance.appwidget.GlanceAppWidget
import app.widgets.combo.TimetableComboWidget

class TimetableComboReceiver: GlanceAppWidgetReceiver() {
    override val glanceAppWidget: GlanceAppWidget = TimetableComboWidget()

    override fun onDisabled(context: Context) {
        super.onDisabled(context)
        TimetableComboWorker.cancelWork(context)
    }

    override fun onEnabled(context: Context) {
        super.onEnabled(context)
        TimetableComboWorker.enqueueWork(context)
    }
}
