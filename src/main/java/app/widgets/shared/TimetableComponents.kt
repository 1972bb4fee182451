/*
 * Renders a timetable lesson as a tappable card inside a Glance widget, along with helpers for
 * lesson dates, time ranges, colors and activity launches. LessonView chooses the title and base
 * color, works out the pixel width left for text, and hands everything to LessonViewColumn. That
 * column draws the title and the time line, then a location row through LessonRowContent when a
 * room is set. The card background depends on the API level: below 31 a tinted drawable is stacked
 * under the column, while from 31 the column itself gets a rounded background. In dark mode the
 * background is darkened and the text lightened, and in light mode the reverse.
 */
package app.widgets.shared

import zalbevik.android.gradehelper.CommitActivity
import zalbevik.android.gradehelper.MainActivity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Build

import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.realm.Lesson
import zalbevik.android.gradehelper.utilities.FontUtils

import app.glance.GlanceText as WidgetText
import app.datetime.format.LocalizedDateFormats
import app.holiday.Lesson2 as LessonWrapper
import model.formatEndTime
import model.formatStartTime
import navigation.NavigationItem as ScreenIdentifier
import app.ui.extensions.isDarkMode

import java.time.LocalDate

import java.util.Locale

import kotlin.math.roundToInt

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.glance.ColorFilter
import androidx.glance.GlanceModifier
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.LocalContext
import androidx.glance.LocalSize
import androidx.glance.action.clickable
import androidx.glance.appwidget.cornerRadius
import androidx.glance.background
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.Column
import androidx.glance.layout.Row
import androidx.glance.layout.fillMaxHeight
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.padding
import androidx.glance.layout.size
import androidx.glance.unit.ColorProvider

@Composable
private fun createLessonModifier(background: Color): GlanceModifier {
    val context = LocalContext.current
    // Below API 31 no background or corner radius is set here, because LessonView draws a tinted
    // drawable behind the column instead.
    val modifier = if (Build.VERSION.SDK_INT < 31) {
        GlanceModifier.fillMaxWidth()
    } else {
        val color = if (context.isDarkMode()) darkenColor(background) else lightenColor(background)
        // Drawing into a 1x1 RGB_565 bitmap and reading it back reduces the color to 16-bit precision
        val bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565).apply {
            Canvas(this).drawColor(color.toArgb())
        }
        GlanceModifier
            .fillMaxWidth()
            .background(Color(bitmap.getPixel(0, 0)))
            .cornerRadius(8.dp)
    }
    // Padding and the click that opens the timetable apply on every API level, and the click
    // handler reuses the context read above.
    return modifier
        .padding(start = 10.dp, top = 7.dp, end = 10.dp, bottom = 8.dp)
        .clickable { openTimetable(context) }
}

@Composable
fun LessonView(
    modifier: GlanceModifier = GlanceModifier,
    lessonWrapper: LessonWrapper,
    width: Dp? = null,
) {
    val lesson = lessonWrapper.lesson
    val subject = lesson.subject
    // The title falls back from the subject name to the lesson title, then to an empty string; the
    // color falls back from the subject color to the lesson color, then to gray.
    val title = subject?.name ?: lesson.title ?: ""
    val background = Color(subject?.color ?: lesson.color
    ?: Color.Gray.toArgb())
    val context = LocalContext.current
    val size = LocalSize.current
    val density = context.resources.displayMetrics.density
    // An explicit width wins; otherwise the widget's current width from LocalSize is used.
    val lessonWidth = width ?: size.width
    Box(
        modifier = modifier.fillMaxWidth().padding(bottom = 4.dp),
    ) {
        // Width left for the text once the lesson card's horizontal space is taken off
        val textWidth = lessonWidth - 52.dp
        // Converts dp to whole pixels; e.g. a 250dp card leaves 198dp of text width, which at
        // density 3 becomes 594 px.
        val textWidthPx = (textWidth.value * density).roundToInt()
        // Draws the drawable stretched over the whole box behind the column, tinted with the same
        // 16-bit-reduced color that the API 31+ path uses as its background.
        if (Build.VERSION.SDK_INT < 31) {
            val color = if (context.isDarkMode()) darkenColor(background) else lightenColor(background)
            val bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565).apply {
                Canvas(this).drawColor(color.toArgb())
            }
            Image(
                provider = ImageProvider(R.drawable.bg_widget_timetable_lesson),
                contentDescription = null,
                modifier = GlanceModifier
                    .fillMaxWidth()
                    .fillMaxHeight(),
                colorFilter = ColorFilter.tint(ColorProvider(Color(bitmap.getPixel(0, 0)))),
            )
        }
        Column(
            modifier = createLessonModifier(background),
        ) {
            LessonViewColumn(
                context = context,
                background = background,
                title = title,
                lessonWrapper = lessonWrapper,
                lesson = lesson,
                textWidthPx = textWidthPx,
                textWidth = textWidth,
                density = density
            )
        }
    }
}

/**
 * Blends 40% toward black; e.g. opaque red (255,0,0) becomes (153,0,0).
 */
fun darkenColor(color: Color) = Color(ColorUtils.blendARGB(color.toArgb(), android.graphics.Color.BLACK, 0.4f))

/**
 * Blends 50% toward white; e.g. opaque red (255,0,0) becomes about (255,127,127).
 */
fun lightenColor(color: Color) = Color(ColorUtils.blendARGB(color.toArgb(), android.graphics.Color.WHITE, 0.5f))

fun formatLessonDate(lessonWrapper: LessonWrapper): String {
    val date = lessonWrapper.date
    // Today's lessons get an empty string, so formatLessonTitle shows only the time range for
    // them.
    if (date.isEqual(LocalDate.now())) return ""
    var formatted = date.format(LocalizedDateFormats.localizedDate())
    // Title-cases the first character in the default locale, since some localized formats begin
    // with a lowercase weekday or month.
    formatted = formatted.replaceFirstChar {
        if (it.isLowerCase()) it.titlecase(
            Locale.getDefault()) else it.toString()
    }
    return formatted
}

fun formatLessonTitle(
    ctx: Context,
    lessonWrapper: LessonWrapper,
): String {
    val start = lessonWrapper.formatStartTime(ctx)
    val end = lessonWrapper.formatEndTime(ctx)
    val dates = formatLessonDate(lessonWrapper)
    // A blank date means today and gives just "start - end"; any other day gives the date, a
    // bullet, and then the same range.
    if (dates.isBlank()) return "$start - $end"
    return buildString {
        append(dates)
        append(" • ")
        append(start)
        append(" - ")
        append(end)
    }
}

fun openCommitActivity(context: Context) {
    val intent = Intent(context, CommitActivity::class.java)
    intent.putExtra("entity_type", 3)
    // NEW_TASK is needed to start an activity from a non-activity context such as a widget, and
    // CLEAR_TASK replaces any existing task for the app.
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
    ContextCompat.startActivity(context, intent, null)
}

fun openTimetable(context: Context) {
    val intent = Intent(context, MainActivity::class.java)
    // The timetable screen's id is passed under k_override_identifier so MainActivity can open on
    // that screen.
    intent.putExtra("k_override_identifier", ScreenIdentifier.TIMETABLE.id)
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
    ContextCompat.startActivity(context, intent, null)
}

@Composable
private fun LessonViewColumn(
    context: Context,
    background: Color,
    title: String,
    lessonWrapper: LessonWrapper,
    lesson: Lesson,
    textWidthPx: Int,
    textWidth: Dp,
    density: Float,
) {
    // Text and background colors are opposite blends of the same base color, which keeps contrast
    // in both themes.
    val textColor =
        ColorProvider(if (context.isDarkMode()) lightenColor(background) else darkenColor(background))
    val bgColor =
        ColorProvider(if (context.isDarkMode()) darkenColor(background) else lightenColor(background))

    WidgetText(
        text = title,
        color = textColor,
        backgroundColor = bgColor,
        fontSize = 15,
        typeface = FontUtils.getMediumTypeface(context),
        width = textWidthPx,
        maxLines = 2
    )

    WidgetText(
        modifier = GlanceModifier
            .padding(top = 2.dp),
        text = formatLessonTitle(context, lessonWrapper),
        color = textColor,
        backgroundColor = bgColor,
        fontSize = 13,
        typeface = FontUtils.getRegularTypeface(context),
        width = textWidthPx,
        maxLines = 2
    )

    val location = lesson.room
    // The location row is added only when the room has non-blank text.
    if (!location.isNullOrBlank()) {
        Row(
            modifier = GlanceModifier
                .padding(top = 4.dp),
            verticalAlignment = Alignment.Top,
        ) {
            LessonRowContent(
                textWidth = textWidth,
                density = density,
                lesson = lesson,
                context = context,
                contentColor = textColor,
                backgroundColor = bgColor,
            )
        }
    }
}

@Composable
private fun LessonRowContent(
    textWidth: Dp,
    density: Float,
    lesson: Lesson,
    context: Context,
    contentColor: ColorProvider,
    backgroundColor: ColorProvider,
) {
    // The location text width takes off 12dp for the icon and 4dp of spacing; e.g. a 198dp text
    // width leaves 182dp, which at density 3 is 546 px.
    val rowWidth = textWidth - 12.dp
    val iconSpacing = 4.dp
    val locationWidthPx = ((rowWidth - iconSpacing).value * density).roundToInt()

    Box(
        modifier = GlanceModifier
            .padding(top = 2.dp),
    ) {
        LessonLocationIcon(contentColor)
    }

    // Falls back to an empty string when room is null.
    val lessonLocation = lesson.room
            ?: ""

    WidgetText(
        modifier = GlanceModifier
            .padding(start = iconSpacing),
        text = lessonLocation,
        color = contentColor,
        backgroundColor = backgroundColor,
        fontSize = 13,
        typeface = FontUtils.getRegularTypeface(context),
        width = locationWidthPx,
        maxLines = 1
    )
}

@Composable
private fun LessonLocationIcon(contentColor: ColorProvider) {
    // A 12dp map marker tinted with the same color as the lesson text.
    Image(
        provider = ImageProvider(R.drawable.ic_map_marker_grey600_24dp),
        contentDescription = null,
        modifier = GlanceModifier
            .size(12.dp),
        colorFilter = ColorFilter.tint(contentColor))
}
