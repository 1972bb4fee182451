/*
 * Builds the Glance home-screen widget UI for an agenda list: date headers, dividers, one row per
 * calendar event, and a placeholder for days with no events. Each top-level composable reads the
 * widget width from LocalSize, subtracts its own horizontal paddings in dp, and converts the rest
 * to pixels with the display density. That pixel width is passed down as maxWidth to WidgetText so
 * text is clipped to the space it actually has. The private CalendarEvent extension properties
 * give one way to read the note, reminders and metadata of ClassEvent, Exam and ExamEvent. Tapping
 * a row opens MainActivity on the agenda screen, while the checkbox runs whatever Action the
 * caller passes in.
 */
package app.widgets.shared

import zalbevik.android.gradehelper.MainActivity
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.glance.ColorFilter
import androidx.glance.GlanceModifier
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.LocalContext
import androidx.glance.LocalSize
import androidx.glance.action.Action
import androidx.glance.action.clickable
import androidx.glance.appwidget.cornerRadius
import androidx.glance.background
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.Column
import androidx.glance.layout.ColumnScope
import androidx.glance.layout.Row
import androidx.glance.layout.RowScope
import androidx.glance.layout.Spacer
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.height
import androidx.glance.layout.padding
import androidx.glance.layout.size
import androidx.glance.layout.width
import androidx.glance.unit.ColorProvider
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.realm.CalendarEvent
import zalbevik.android.gradehelper.realm.ClassEvent
import zalbevik.android.gradehelper.realm.Exam
import zalbevik.android.gradehelper.realm.ExamEvent
import zalbevik.android.gradehelper.realm.Subject
import zalbevik.android.gradehelper.utilities.FontUtils
import zalbevik.android.gradehelper.widgets.agenda.AgendaWidgetAddActivity
import app.datetime.format.LocalizedDateFormats
import textutils.capitalizeFirst
import kotlin.math.roundToInt
import kotlin.time.Clock
import kotlin.time.ExperimentalTime
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.plus
import kotlinx.datetime.toJavaLocalDate
import kotlinx.datetime.todayIn
import navigation.NavigationItem
import widgetui.WidgetText
import widgetui.WidgetTheme
import widgetui.widgetStringResource

/**
 * Agenda widget compose UI components.
 */

private val CalendarEvent.description: String?
    get() = when (this) {
        is ClassEvent -> note
        is Exam -> note
        is ExamEvent -> note
    }

/**
 * ClassEvent keeps its reminders in remindAtList, while the other two types use remindAt. Only
 * null or empty is checked, to decide whether the bell icon shows.
 */
private val CalendarEvent.reminders: List<Any>?
    get() = when (this) {
        is ClassEvent -> remindAtList
        is Exam -> remindAt
        is ExamEvent -> remindAt
    }

/**
 * Every event type reads its attachments from metadata. The content bar shows the size of this
 * list as the attachment count.
 */
private val CalendarEvent.attachments: List<Any>?
    get() = metadata

@Composable
fun DateHeader(date: LocalDate, modifier: GlanceModifier = GlanceModifier) {
    val todayLabel = widgetStringResource(R.string.label_today)
    val tomorrowLabel = widgetStringResource(R.string.label_tomorrow)
    val context = LocalContext.current
    val widthDp = LocalSize.current.width
    val density = context.resources.displayMetrics.density
    // The 16 dp on each side matches the horizontal padding of the Box below. For example, a 300
    // dp widget at density 2.5 gives (300 - 32) × 2.5 = 670 px.
    val widthPx = ((widthDp - 16.dp * 2).value * density).roundToInt()

    Box(
        modifier.fillMaxWidth().padding(horizontal = 16.dp).padding(bottom = 8.dp),
        content = {
            DateHeaderTextContent(context, widthPx, date, todayLabel, tomorrowLabel)
        }
    )
}

@Composable
private fun DateHeaderTextContent(
    context: Context,
    widthPx: Int,
    dateValue: LocalDate,
    todayLabel: String,
    tomorrowLabel: String
) {
    // The title is a single bold line in the accent colour, cut off at widthPx.
    WidgetText(text = headerTitle(dateValue, todayLabel, tomorrowLabel), color = WidgetTheme.colors.accent, size = 14, font = FontUtils.getBoldTypeface(context), maxWidth = widthPx, maxLines = 1)
}

@OptIn(ExperimentalTime::class)
private fun headerTitle(date: LocalDate, todayLabel: String, tomorrowLabel: String): String {
    // "Today" comes from the system default time zone, so the labels follow the device's zone
    // setting.
    val today = Clock.System.todayIn(TimeZone.currentSystemDefault())
    val tomorrow = today.plus(1, DateTimeUnit.DAY)
    val ld = date.toJavaLocalDate()
    val fullDate = capitalizeFirst(LocalizedDateFormats.fullWeekday().format(ld))
    // The year is left out of the short date only when the date falls in the current year. Dates
    // in other years get the full localized date.
    val df = if (today.year == ld.year) LocalizedDateFormats.localizedMonthDay() else LocalizedDateFormats.localizedDate()
    val shortDate = capitalizeFirst(df.format(ld))

    // LocalDate is matched by equality. Today and tomorrow swap the weekday for their labels, and
    // any other date, past ones included, shows its full weekday before the short date.
    return when (date) {
        today -> "$todayLabel • $shortDate"
        tomorrow -> "$tomorrowLabel • $shortDate"
        else -> "$fullDate • $shortDate"
    }
}

@Composable
fun EventDivider() {
    val context = LocalContext.current
    Row(
        GlanceModifier
            .fillMaxWidth()
            .height(1.dp)
            .background(WidgetTheme.colors.accent.getColor(context).copy(alpha = 0.1f)),
        content = AgendaComposableSingletons.emptyRowContent
    )
}

@Composable
fun EventView(event: CalendarEvent, toggleOnClickAction: Action) {
    // Exams have no completion state, so they always count as unchecked. The other two types count
    // as done once completedOn is set.
    val isChecked = when (event) {
        is ClassEvent -> event.completedOn != null
        is ExamEvent -> event.completedOn != null
        else -> false
    }
    val context = LocalContext.current
    val widthDp = LocalSize.current.width
    val density = context.resources.displayMetrics.density
    // The text width removes the 8 dp start padding, the 40 dp checkbox and the 16 dp end padding.
    // For example, 300 dp at density 2 gives (300 - 64) × 2 = 472 px.
    val widthPx = ((widthDp - 8.dp - 40.dp - 16.dp).value * density).roundToInt()
    Column(
        content = { EventContentColumn(context, event, isChecked, toggleOnClickAction, widthPx) }
    )
}

@Composable
private fun EventContentColumn(
    context: Context,
    event: CalendarEvent,
    isChecked: Boolean,
    toggleOnClickAction: Action,
    widthPx: Int
) {
    // Tapping anywhere on the row opens the app. The checkbox has its own clickable inside this
    // row, so a tap on it runs the toggle action instead.
    Row(
        GlanceModifier
            .fillMaxWidth()
            .padding(start = 8.dp, end = 16.dp)
            .clickable { openMainActivity(context) },
        verticalAlignment = Alignment.CenterVertically,
        content = { EventContentRow(event, isChecked, toggleOnClickAction, context, widthPx) }
    )
    Box(
        GlanceModifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        content = AgendaComposableSingletons.placeholderContent
    )
}

@Composable
private fun EventContentRow(
    event: CalendarEvent,
    isChecked: Boolean,
    toggleOnClickAction: Action,
    context: Context,
    widthPx: Int
) {
    // The checkbox comes first and the details column fills the rest of the row. That is why the
    // 40 dp checkbox is taken out of widthPx.
    EventCheckbox(event, isChecked, toggleOnClickAction)
    Column(
        content = { EventDetailsColumn(event, context, widthPx, isChecked) }
    )
}

@Composable
private fun ColumnScope.EventDetailsColumn(
    event: CalendarEvent,
    context: Context,
    widthPx: Int,
    isChecked: Boolean
) {
    Spacer(GlanceModifier.height(11.dp))
    // The title may wrap to two lines, but a completed event is shown in single-line mode.
    WidgetText(text = event.title, color = WidgetTheme.colors.textPrimary, size = 15, font = FontUtils.getRegularTypeface(context), maxWidth = widthPx, maxLines = 2, singleLineMode = isChecked)
    // Below API 31 all vertical gaps in this column are smaller: 2 dp instead of 6 dp, and 6 dp
    // instead of 10 dp at the bottom.
    Spacer(GlanceModifier.height(if (Build.VERSION.SDK_INT < 31) 2.dp else 6.dp))
    // A description that is null, empty or only whitespace is skipped along with its spacer, so no
    // blank gap is left.
    if (!event.description.isNullOrBlank()) {
        WidgetText(text = event.description ?: "", color = WidgetTheme.colors.textSecondary, size = 13, font = FontUtils.getRegularTypeface(context), maxWidth = widthPx, maxLines = 2)
        Spacer(GlanceModifier.height(if (Build.VERSION.SDK_INT < 31) 2.dp else 6.dp))
    }
    AgendaEventContentBar(event, widthPx)
    Spacer(GlanceModifier.height(if (Build.VERSION.SDK_INT < 31) 6.dp else 10.dp))
}

@Composable
fun DateEmptyView() {
    val context = LocalContext.current
    val widthDp = LocalSize.current.width
    val density = context.resources.displayMetrics.density
    // Same width rule as DateHeader, since the message column has 16 dp of padding on each side.
    val widthPx = ((widthDp - 16.dp * 2).value * density).roundToInt()
    Column(
        content = { DateEmptyColumnContent(context, widthPx) }
    )
}

@Composable
private fun ColumnScope.DateEmptyColumnContent(context: Context, widthPx: Int) {
    // Only this first column, the one holding the empty-day message, opens the app when tapped.
    Column(
        GlanceModifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .padding(top = 8.dp)
            .clickable { openMainActivity(context) },
        content = { DateEmptyContent(context, widthPx) }
    )
    Column(
        GlanceModifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        content = AgendaComposableSingletons.lambdaColumnContent
    )
}

@Composable
private fun ColumnScope.DateEmptyContent(context: Context, widthPx: Int) {
    // The empty-day message is kept to one line within the padded width.
    WidgetText(text = widgetStringResource(R.string.home_today_events_empty), color = WidgetTheme.colors.textSecondary, size = 15, font = FontUtils.getRegularTypeface(context), maxWidth = widthPx, maxLines = 1)
    Spacer(GlanceModifier.height(12.dp))
}

@Composable
fun EventCheckbox(event: CalendarEvent, isChecked: Boolean, toggleOnClickAction: Action) {
    val context = LocalContext.current
    // ClassEvent and Exam use their subject's colour and fall back to the theme accent when they
    // have no subject. ExamEvent always uses its own colour field.
    val color = when (event) {
        is ClassEvent -> event
            .subject
            ?.let { ColorProvider(Color(it.color)) }
            ?: WidgetTheme.colors.accent
        is Exam -> event
            .subject
            ?.let { ColorProvider(Color(it.color)) }
            ?: WidgetTheme.colors.accent
        is ExamEvent -> ColorProvider(Color(event.color))
    }
    Box(
        content = { EventCheckboxContent(event, isChecked, color, context, toggleOnClickAction) }
    )
}

@Composable
private fun EventCheckboxContent(
    event: CalendarEvent,
    isChecked: Boolean,
    color: ColorProvider,
    context: Context,
    toggleOnClickAction: Action
) {
    val isExam = event is Exam
    // An unchecked non-exam event gets a filled circle at 20% alpha drawn under the outline icon.
    // Both images are 40 dp with 8 dp padding, so they overlap exactly inside the Box.
    if (!isExam && !isChecked) {
        Image(
            ImageProvider(R.drawable.ic_circle_glance),
            contentDescription = null,
            modifier = GlanceModifier.size(40.dp).padding(8.dp).cornerRadius(20.dp),
            colorFilter = ColorFilter.tint(ColorProvider(color.getColor(context).copy(alpha = 0.2f)))
        )
    }
    // Exams always show the marked radio icon, whatever isChecked is. Only this top image is
    // clickable, so the toggle action fires from here.
    Image(
        ImageProvider(if (isExam) R.drawable.ic_radiobox_marked else if (isChecked) R.drawable.ic_circle_check_fill else R.drawable.ic_circle_nocheck),
        contentDescription = null,
        modifier = GlanceModifier.size(40.dp).padding(8.dp).cornerRadius(20.dp).clickable(toggleOnClickAction),
        colorFilter = ColorFilter.tint(color)
    )
}

@Composable
fun AgendaEventContentBar(event: CalendarEvent, maxWidth: Int) {
    val context = LocalContext.current
    val density = context.resources.displayMetrics.density
    // Only ClassEvent and Exam can carry a subject, so an ExamEvent never shows the subject dot or
    // name.
    val subject = when (event) {
        is ClassEvent -> event.subject
        is Exam -> event.subject
        else -> null
    }
    val hasReminders = !event.reminders.isNullOrEmpty()
    val hasAttachments = !event.attachments.isNullOrEmpty()
    val hasSubject = subject != null
    // The offset starts at zero and is passed into the content, which adds the width of each icon
    // it draws.
    var offset = 0.dp

    Row(
        verticalAlignment = Alignment.CenterVertically,
        content = {
            EventContentBarContent(hasReminders, offset, hasAttachments, event, context, hasSubject, subject, maxWidth, density)
        }
    )
}

@Composable
private fun RowScope.EventContentBarContent(
    hasReminders: Boolean,
    offset: Dp,
    hasAttachments: Boolean,
    event: CalendarEvent,
    context: Context,
    hasSubject: Boolean,
    subject: Subject?,
    maxWidth: Int,
    density: Float
) {
    // Width taken by the icons so far; the subject name gets what is left
    var offset = offset
    if (hasReminders) {
        Box(
            GlanceModifier.padding(top = 1.5.dp),
            content = AgendaComposableSingletons.bellIcon
        )
        Spacer(GlanceModifier.width(6.dp))
        // 20 dp is the fixed width counted for the bell plus its 6 dp spacer.
        offset += 20.dp
    }
    if (hasAttachments) {
        Box(
            GlanceModifier.padding(top = 1.dp),
            content = AgendaComposableSingletons.paperclipIcon
        )
        // Shows how many entries the event's metadata list has. It appears only when that list is
        // non-empty.
        WidgetText(text = (event.attachments?.size ?: 0).toString(), color = WidgetTheme.colors.accent, size = 13, font = FontUtils.getRegularTypeface(context), maxLines = 1)
        Spacer(GlanceModifier.width(8.dp))
        // 22 dp is a fixed amount for the paperclip, the count text and the 8 dp spacer. The real
        // width of the count text is not measured.
        offset += 22.dp
    }
    if (hasSubject) {
        Box(
            GlanceModifier.padding(top = 2.5.dp),
            content = { EventContentDotContent(subject) }
        )
        Spacer(GlanceModifier.width(4.dp))
        // 16 dp covers the 12 dp dot and its 4 dp spacer.
        offset += 16.dp
        val text = subject?.name ?: ""
        val color = WidgetTheme.colors.textSecondary
        val size = 13
        val font = FontUtils.getRegularTypeface(context)
        // The subject name gets whatever width the icons leave. For example, with a reminder and a
        // subject, the offset is 36 dp; at density 2 from 472 px that leaves 472 - 72 = 400 px.
        // The width is kept at 1 px or more even when the icons use up the whole width.
        val maxWidth = (maxWidth - (offset.value * density).roundToInt()).coerceAtLeast(1)
        val maxLines = 1

        WidgetText(text = text, color = color, size = size, font = font, maxWidth = maxWidth, maxLines = maxLines)
    }
}

@Composable
private fun EventContentDotContent(subject: Subject?) {
    Image(
        ImageProvider(R.drawable.ic_circle),
        contentDescription = null,
        modifier = GlanceModifier.size(12.dp),
        colorFilter = ColorFilter.tint(ColorProvider(if (subject != null) Color(subject.color) else Color.Gray))
    )
}

/**
 * Opens MainActivity with an extra set to the agenda navigation id.
 */
fun openMainActivity(context: Context) {
    ContextCompat.startActivity(
        context, Intent(context, MainActivity::class.java).apply {
            putExtra("k_override_identifier", NavigationItem.AGENDA.id)
            // NEW_TASK is needed to start an activity from a non-activity context such as a
            // widget. Combined with CLEAR_TASK, it removes any existing task for the activity
            // before starting it.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        }, null
    )
}

/**
 * Opens the agenda widget add screen with the same task-clearing flags and no extras.
 */
fun openAgendaWidgetAdd(context: Context) {
    val intent = Intent(context, AgendaWidgetAddActivity::class.java)
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
    ContextCompat.startActivity(context, intent, null)
}
