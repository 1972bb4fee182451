/*
 * Checks that the widget watchdog's periodic work, once WorkManager's test driver marks its period
 * as passed, broadcasts a single APPWIDGET_UPDATE to the agenda provider carrying every id bound
 * to that provider.
 */
package zalbevik.android.gradehelper.workers

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import zalbevik.android.gradehelper.widgets.WidgetTestData.app
import zalbevik.android.gradehelper.widgets.WidgetTestData.place
import zalbevik.android.gradehelper.widgets.agenda.AgendaWidget
import zalbevik.android.gradehelper.widgets.agenda.AgendaWidgetProvider

/** When the widget watchdog's period comes round, each placed widget of the app is sent an update. */
@RunWith(RobolectricTestRunner::class)
class AppWidgetUpdateWatchDogWorkerTest {
    @Test
    fun theWidgetWatchdogUpdatesThePlacedWidgets() {
        // Must run before schedule, so that the work is enqueued on the test WorkManager, whose
        // default executor runs work synchronously.
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        place(AgendaWidgetProvider::class.java, AgendaWidget::class.java)
        val provider = ComponentName(app, AgendaWidgetProvider::class.java)

        AppWidgetUpdateWatchDogWorker.schedule(app)
        val work = WorkManager.getInstance(app)
            .getWorkInfosForUniqueWork("zalbevik.android.gradehelper.AppWidgetUpdateWatchDogWorker").get().single()
        // Clears the ENABLED and UPDATE broadcasts that place sent, so the single() below sees
        // only the watchdog's own update.
        shadowOf(app).clearBroadcastIntents()
        // With the synchronous test executor the work runs inside this call, so its broadcast is
        // already recorded when the next line reads it.
        WorkManagerTestInitHelper.getTestDriver(app)!!.setPeriodDelayMet(work.id)

        val update = shadowOf(app).broadcastIntents.single { it.action == AppWidgetManager.ACTION_APPWIDGET_UPDATE }
        assertEquals(provider, update.component)
        // Compares against the manager's current ids for the provider, which here is the one id
        // that place bound.
        assertArrayEquals(AppWidgetManager.getInstance(app).getAppWidgetIds(provider), update.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS))
    }
}
