package zalbevik.android.gradehelper.widgets

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.glance.GlanceId
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.test.core.app.ApplicationProvider
import app.attendance.BaseRepository
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowLegacyCanvas
import zalbevik.android.gradehelper.realm.ClassEvent
import zalbevik.android.gradehelper.realm.Exam
import zalbevik.android.gradehelper.realm.Lesson
import zalbevik.android.gradehelper.realm.LessonOccurrence
import zalbevik.android.gradehelper.realm.Planner
import zalbevik.android.gradehelper.realm.Subject
import zalbevik.android.gradehelper.realm.Timetable
import zalbevik.android.gradehelper.utilities.MyApplication
import java.time.Duration
import java.time.LocalDate
import java.time.LocalTime

/**
 * A planner with two subjects, a homework of one due today, an exam of the other tomorrow, and a
 * lesson of each later today, stored through the repositories MyApplication builds.
 */
object WidgetTestData {
    /**
     * This is a getter because Robolectric builds a new application for each test, and a stored
     * value would point at an old one.
     */
    val app: MyApplication get() = ApplicationProvider.getApplicationContext()
    /**
     * Read once when the object is first used, so the stored data and every assertion share one
     * date.
     */
    val today: LocalDate = LocalDate.now()
    val planner = Planner("p1", "School", null)
    val maths = Subject("s1", planner, null, null, null, "Maths", 0xFFCC0000.toInt(), "A1", null, null)
    val physics = Subject("s2", planner, null, null, null, "Physics", 0xFF0000CC.toInt(), "B2", null, null)
    /**
     * The timetable starts on this week's Monday: today minus (dayOfWeek - 1) days. A Thursday
     * (value 4) goes back 3 days.
     */
    val week = Timetable("tt1", planner, "Week", 0x3366FF, Timetable.TimeFormat.HOUR, 6, null, Timetable.Scheduling.WEEKLY,
        null, null, 1, today.minusDays(today.dayOfWeek.value - 1L), 1, emptyMap(), 0, today, emptyList())

    /** Minutes since midnight a little after now, so the lessons are still ahead today. */
    private fun soon(offset: Int): Long = (LocalTime.now().toSecondOfDay() / 60 + offset).coerceAtMost(1400).toLong()

    fun store() = runBlocking {
        // The planner is created before the subjects and timetable that refer to it. Selecting it
        // and the timetable makes the widgets read this data.
        app.plannerRepository.createPlanner(planner)
        app.plannerRepository.setSelectedPlannerId("p1")
        app.subjectRepository.saveSubjects(listOf(maths, physics))
        app.timetableRepository.insertTimetable(week)
        app.timetableRepository.setSelectedTimetableId("tt1")
        // The ISO weekday, Monday = 1, ties each occurrence to today's weekday.
        val day = today.dayOfWeek.value
        app.lessonRepository.insertLesson(Lesson("l1", week, maths, null, null, "A1", null,
            listOf(LessonOccurrence("o1", "l1", today, 0, day, soon(20), soon(30), null, null, true, null)), null, null))
        app.lessonRepository.insertLesson(Lesson("l2", week, physics, null, null, "B2", null,
            listOf(LessonOccurrence("o2", "l2", today, 0, day, soon(35), soon(40), null, null, true, null)), null, null))
        app.eventRepository.insertEvent(ClassEvent("h1", planner, maths, "Read chapter 3", today, null, false, null, null, null, null, null))
        app.eventRepository.insertEvent(Exam("e1", planner, physics, "Optics test", today.plusDays(1), null, 45, Exam.Category.WRITTEN, false, null, null, null, null, null))
        // Writes may land asynchronously. This waits until both events and both lessons read back
        // from the local source.
        idleUntil {
            app.eventRepository.listEventsForPlanner("p1", BaseRepository.DataSource.LOCAL).size == 2 &&
                app.lessonRepository.getLessonsForTimetable("tt1", BaseRepository.DataSource.LOCAL).size == 2
        }
    }

    /**
     * At most 1000 passes with a 10 ms sleep after each. what() supplies the detail shown if the
     * condition is never reached.
     */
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
        // Every placement takes a new id, so several widgets in one test never share one.
        val id = nextId++
        val component = ComponentName(app, receiver)
        val manager = shadowOf(AppWidgetManager.getInstance(app))
        manager.addInstalledProvider(AppWidgetProviderInfo().apply { provider = component })
        manager.bindAppWidgetId(id, component)
        app.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED).setComponent(component))
        // Robolectric also hands an explicit broadcast to every receiver whose filter takes its action;
        // a data Uri, which no filter takes, keeps the update to the named provider as on a device.
        app.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(component).setData(Uri.parse("widget:$id"))
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(id)))
        var ids = emptyList<GlanceId>()
        // Glance learns of the bound id asynchronously. single() means each widget class can be
        // placed only once per test.
        idleUntil { ids = runBlocking { GlanceAppWidgetManager(app).getGlanceIds(widget) }; ids.isNotEmpty() }
        return ids.single()
    }

    /**
     * The texts the host draws for the widget [id] once [check] holds for them: the widgets draw
     * their texts into images ([TextCanvas] keeps each image's text), and the host lays out the
     * rows of their lists. Glance's error layout shows as its TextView's text.
     */
    fun drawn(id: GlanceId, check: (List<String>) -> Boolean): List<String> {
        // The Glance id maps back to the host's int id, which is how the shadow manager keys the
        // views it holds.
        val appWidgetId = GlanceAppWidgetManager(app).getAppWidgetId(id)
        var texts = emptyList<String>()
        idleUntil({ texts }) {
            // The clock advances 100 ms each pass, so work posted with a delay also runs.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            val view = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(appWidgetId)
            // List rows exist only after measure and layout, here at a fixed 1080 by 2400.
            view?.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(2400, MeasureSpec.EXACTLY))
            view?.layout(0, 0, 1080, 2400)
            // A widget with no view yet yields no texts, so the check keeps waiting.
            texts = view?.let(::textsOf).orEmpty()
            check(texts)
        }
        return texts
    }

    /**
     * Depth-first, so texts come out in layout order. A bitmap's description starts with a line of
     * its own before the lines TextCanvas adds, hence the drop(1).
     */
    private fun textsOf(view: View): List<String> = when (view) {
        is ViewGroup -> (0 until view.childCount).flatMap { textsOf(view.getChildAt(it)) }
        is TextView -> listOf(view.text.toString())
        is ImageView -> (view.drawable as? BitmapDrawable)?.bitmap?.let { shadowOf(it).description.lines().drop(1) }.orEmpty()
        else -> emptyList()
    }

    /** Taps the part of the widget [id] that shows the image [drawable], as a user taps it on the home screen. */
    fun tap(id: GlanceId, drawable: Int) {
        // The view followed by all its descendants, parents before children.
        fun all(v: View): List<View> = listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else emptyList()
        val view = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(GlanceAppWidgetManager(app).getAppWidgetId(id))
        // Because parents come first, the outermost clickable part that contains the image is the
        // one clicked.
        all(view).first { part -> part.hasOnClickListeners() && all(part).any { it is ImageView && it.drawable?.let { d -> shadowOf(d).createdFromResId } == drawable } }
            .performClick()
    }
}

/** Canvas (legacy graphics) that also writes each text drawn on a bitmap as a line of the bitmap's description. */
@Implements(Canvas::class)
class TextCanvas : ShadowLegacyCanvas() {
    @Implementation
    override fun drawText(text: CharSequence, start: Int, end: Int, x: Float, y: Float, paint: Paint) {
        // super keeps the legacy canvas's own drawing record intact.
        super.drawText(text, start, end, x, y, paint)
        // The leading newline puts each drawn text on its own line after the description's first
        // line, which textsOf skips.
        appendDescription("\n" + text.subSequence(start, end))
    }
}
