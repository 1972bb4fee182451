package zalbevik.android.gradehelper.widgets

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import androidx.glance.GlanceId
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.glance.appwidget.state.getAppWidgetState
import androidx.glance.state.GlanceStateDefinition
import androidx.test.core.app.ApplicationProvider
import app.attendance.BaseRepository
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import zalbevik.android.gradehelper.realm.ClassEvent
import zalbevik.android.gradehelper.realm.Exam
import zalbevik.android.gradehelper.realm.Lesson
import zalbevik.android.gradehelper.realm.LessonOccurrence
import zalbevik.android.gradehelper.realm.Planner
import zalbevik.android.gradehelper.realm.Subject
import zalbevik.android.gradehelper.realm.Timetable
import zalbevik.android.gradehelper.utilities.MyApplication
import java.time.LocalDate
import java.time.LocalTime

/**
 * A planner with two subjects, a homework of one due today, an exam of the other tomorrow, and a
 * lesson of each later today, stored through the repositories MyApplication builds.
 */
object WidgetTestData {
    val app: MyApplication get() = ApplicationProvider.getApplicationContext()
    val today: LocalDate = LocalDate.now()
    val planner = Planner("p1", "School", null)
    val maths = Subject("s1", planner, null, null, null, "Maths", 0xFFCC0000.toInt(), "A1", null, null)
    val physics = Subject("s2", planner, null, null, null, "Physics", 0xFF0000CC.toInt(), "B2", null, null)
    val week = Timetable("tt1", planner, "Week", 0x3366FF, Timetable.TimeFormat.HOUR, 6, null, Timetable.Scheduling.WEEKLY,
        null, null, 1, today.minusDays(today.dayOfWeek.value - 1L), 1, emptyMap(), 0, today, emptyList())

    /** Minutes since midnight a little after now, so the lessons are still ahead today. */
    private fun soon(offset: Int): Long = (LocalTime.now().toSecondOfDay() / 60 + offset).coerceAtMost(1400).toLong()

    fun store() = runBlocking {
        app.plannerRepository.createPlanner(planner)
        app.plannerRepository.setSelectedPlannerId("p1")
        app.subjectRepository.saveSubjects(listOf(maths, physics))
        app.timetableRepository.insertTimetable(week)
        app.timetableRepository.setSelectedTimetableId("tt1")
        val day = today.dayOfWeek.value
        app.lessonRepository.insertLesson(Lesson("l1", week, maths, null, null, "A1", null,
            listOf(LessonOccurrence("o1", "l1", today, 0, day, soon(20), soon(30), null, null, true, null)), null, null))
        app.lessonRepository.insertLesson(Lesson("l2", week, physics, null, null, "B2", null,
            listOf(LessonOccurrence("o2", "l2", today, 0, day, soon(35), soon(40), null, null, true, null)), null, null))
        app.eventRepository.insertEvent(ClassEvent("h1", planner, maths, "Read chapter 3", today, null, false, null, null, null, null, null))
        app.eventRepository.insertEvent(Exam("e1", planner, physics, "Optics test", today.plusDays(1), null, 45, Exam.Category.WRITTEN, false, null, null, null, null, null))
        idleUntil {
            app.eventRepository.listEventsForPlanner("p1", BaseRepository.DataSource.LOCAL).size == 2 &&
                app.lessonRepository.getLessonsForTimetable("tt1", BaseRepository.DataSource.LOCAL).size == 2
        }
    }

    fun idleUntil(what: () -> Any? = { "" }, check: () -> Boolean) {
        repeat(1000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (check()) return
            Thread.sleep(10)
        }
        throw AssertionError("condition not reached: ${what()}")
    }

    /**
     * Places a widget of [receiver] the way the launcher does: the system lists the provider, binds
     * an id, and sends APPWIDGET_ENABLED (the provider starts its refresh work) and APPWIDGET_UPDATE.
     */
    private var nextId = 7

    fun place(receiver: Class<*>, widget: Class<out GlanceAppWidget>): GlanceId {
        val id = nextId++
        val component = ComponentName(app, receiver)
        val manager = shadowOf(AppWidgetManager.getInstance(app))
        manager.addInstalledProvider(AppWidgetProviderInfo().apply { provider = component })
        manager.bindAppWidgetId(id, component)
        app.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED).setComponent(component))
        app.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(component)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(id)))
        var ids = emptyList<GlanceId>()
        idleUntil { ids = runBlocking { GlanceAppWidgetManager(app).getGlanceIds(widget) }; ids.isNotEmpty() }
        return ids.single()
    }

    /** The state the widget [id] shows once its refresh work has stored it. */
    fun <T> shown(definition: GlanceStateDefinition<*>, id: GlanceId, check: (Any?) -> Boolean): T {
        var state: Any? = null
        idleUntil({ state }) { state = runBlocking { getAppWidgetState(app, definition, id) }; check(state) }
        @Suppress("UNCHECKED_CAST")
        return state as T
    }
}
