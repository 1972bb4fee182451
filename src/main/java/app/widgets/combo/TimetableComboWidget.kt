/*
 * Renders a Glance home-screen widget listing upcoming lessons, drawn from the
 * TimetableUpcomingClassInfo state kept by TimetableUpcomingClassInfoStorage. provideGlance hands
 * off to ProvideGlance, which picks a layout from that state: a progress indicator while loading,
 * an unavailable layout whose action runs UpdateInfoAction, or a layout for available data. With
 * data, widgets at least 260 dp wide on Android 12 (S) and later get widgetMedium, two equal panes
 * with a gradient card for the first lesson beside a list of the rest. All other cases get
 * widgetThin, a single list. Both data layouts reuse topText, bottomText and emptyState, and open
 * the main screen when clicked.
 */
package app.widgets.combo

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.os.Build
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.dp
import androidx.glance.ColorFilter
import androidx.glance.GlanceId
import androidx.glance.GlanceModifier
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.LocalContext
import androidx.glance.LocalSize
import androidx.glance.action.clickable
import androidx.glance.appwidget.CircularProgressIndicator
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.SizeMode
import androidx.glance.appwidget.action.actionRunCallback
import androidx.glance.appwidget.appWidgetBackground
import androidx.glance.appwidget.cornerRadius
import androidx.glance.appwidget.lazy.LazyColumn
import androidx.glance.appwidget.lazy.items
import androidx.glance.appwidget.provideContent
import androidx.glance.background
import androidx.glance.currentState
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.Column
import androidx.glance.layout.Row
import androidx.glance.layout.Spacer
import androidx.glance.layout.fillMaxHeight
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.padding
import androidx.glance.layout.size
import androidx.glance.layout.width
import androidx.glance.text.Text
import androidx.glance.unit.ColorProvider
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.utilities.FontUtils
import zalbevik.android.gradehelper.widgets.combo.UpdateInfoAction
import zalbevik.android.gradehelper.widgets.upcoming.TimetableUpcomingClassInfo
import zalbevik.android.gradehelper.widgets.upcoming.TimetableUpcomingClassInfoStorage
import kotlin.math.roundToInt
import app.widgets.shared.LessonView
import app.widgets.shared.UnavailableLayout
import app.widgets.shared.formatLessonTitle as formatLessonDetails
import app.widgets.shared.openTimetable as openMainScreen
import app.glance.AppWidgetBox
import app.glance.GlanceText as FontText
import app.glance.GlanceTheme as WidgetTheme
import app.glance.GlanceTheme as WidgetThemeValues
import app.glance.applyWidgetCornerRadius
import app.glance.stringResource

class TimetableComboWidget : GlanceAppWidget() {

    /**
     * currentState<TimetableUpcomingClassInfo>() in ProvideGlance reads from this definition, so
     * the stored value must be of that type.
     */
    override val stateDefinition = TimetableUpcomingClassInfoStorage

    /**
     * Exact mode makes LocalSize.current the real widget size, which the 260 dp switch and every
     * pixel width computed in nextClassView depend on.
     */
    override val sizeMode: SizeMode = SizeMode.Exact

    override suspend fun provideGlance(context: Context, glanceId: GlanceId) {
        provideContent {
            ProvideGlance()
        }
    }

    @Composable
    private fun ProvideGlance() {
        val size = LocalSize.current
        WidgetTheme {
            // Three states are handled: Loading is an object compared by equality, while Available
            // and Unavailable are matched by type, so only Available carries lesson data into the
            // layouts.
            when (val info = currentState<TimetableUpcomingClassInfo>()) {
                TimetableUpcomingClassInfo.Loading -> AppWidgetBox(
                    contentAlignment = Alignment.Center,
                ) {
                    CircularProgressIndicator()
                }

                is TimetableUpcomingClassInfo.Available -> {
                    // A 250 dp widget always gets the thin layout. A 300 dp widget gets the medium
                    // one only when the SDK check below also passes; below S it falls back to thin
                    // as well.
                    if (size.width >= 260.dp) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            widgetMedium(info)
                        } else {
                            widgetThin(info)
                        }
                    } else {
                        widgetThin(info)
                    }
                }

                is TimetableUpcomingClassInfo.Unavailable -> UnavailableLayout(actionRunCallback<UpdateInfoAction>())
            }
        }
    }

    @Composable
    private fun widgetThin(currentData: TimetableUpcomingClassInfo.Available) {
        val context = LocalContext.current
        // Whether any lessons are left decides between the stacked empty layout and the header,
        // list and footer column.
        val isEmpty = currentData.currentData.lessons.isEmpty()
        Box(
            modifier = GlanceModifier
                .fillMaxSize()
                .appWidgetBackground()
                .background(WidgetThemeValues.colors.background)
                .applyWidgetCornerRadius()
                .clickable { openMainScreen(context) },
            contentAlignment = Alignment.TopStart,
        ) {
            // Box stacks its children in order, so the centered "none" message, the bottom-start
            // count line and the top-start header overlap. Later children draw above earlier ones.
            if (isEmpty) {
                emptyState()
                Box(
                    modifier = GlanceModifier
                        .fillMaxSize()
                        .padding(horizontal = 16.dp, vertical = 12.dp),
                    contentAlignment = Alignment.BottomStart,
                ) {
                    bottomText(currentData)
                }
                topText()
            } else {
                Column(
                    modifier = GlanceModifier
                        .fillMaxHeight()
                        .padding(horizontal = 16.dp, vertical = 12.dp),
                ) {
                    topText(modifier = GlanceModifier.padding(bottom = 6.dp))
                    // defaultWeight gives the list all height left after the header and footer,
                    // which keeps the footer pinned to the bottom however many lessons there are.
                    LazyColumn(
                        modifier = GlanceModifier.defaultWeight(),
                    ) {
                        // At most ten lessons are shown; a list of 14 shows its first 10.
                        items(currentData.currentData.lessons.take(10)) { item ->
                            LessonView(lessonWrapper = item)
                        }
                    }
                    Box(
                        modifier = GlanceModifier
                            .fillMaxWidth()
                            .padding(top = 4.dp),
                    ) {
                        bottomText(currentData)
                    }
                }
            }
        }
    }

    @Composable
    private fun emptyState() {
        // Fills the whole parent so the message lands in the center of the widget regardless of
        // the other stacked children.
        Box(
            modifier = GlanceModifier.fillMaxSize(),
            contentAlignment = Alignment.Center,
        ) {
            Text(text = stringResource(R.string.widget_timetable_upcoming_class_none))
        }
    }

    @Composable
    private fun widgetMedium(currentData: TimetableUpcomingClassInfo.Available) {
        val context = LocalContext.current
        // The empty case uses the same three stacked children as widgetThin, inside AppWidgetBox
        // instead of a hand-built Box.
        if (currentData.currentData.lessons.isEmpty()) {
            AppWidgetBox(
                modifier = GlanceModifier.clickable { openMainScreen(context) },
                contentAlignment = Alignment.TopStart,
            ) {
                emptyState()
                Box(
                    modifier = GlanceModifier.fillMaxSize(),
                    contentAlignment = Alignment.BottomStart,
                ) {
                    bottomText(currentData)
                }
                topText()
            }
        } else {
            Box(
                modifier = GlanceModifier
                    .fillMaxSize()
                    .appWidgetBackground()
                    .background(WidgetThemeValues.colors.background)
                    .clickable { openMainScreen(context) },
                contentAlignment = Alignment.TopStart,
            ) {
                // Both children use defaultWeight, so the Row splits the width evenly. That is why
                // nextClassView and upcomingView size their content from half of LocalSize.
                Row(
                    modifier = GlanceModifier.fillMaxSize(),
                ) {
                    nextClassView(
                        modifier = GlanceModifier.defaultWeight().fillMaxHeight(),
                        currentData = currentData,
                    )
                    upcomingView(
                        modifier = GlanceModifier
                            .defaultWeight()
                            .padding(horizontal = 16.dp, vertical = 12.dp),
                        currentData = currentData,
                    )
                }
            }
        }
    }

    @Composable
    private fun bottomText(currentData: TimetableUpcomingClassInfo.Available) {
        val context = LocalContext.current
        // Both counts come from the stored data. With count 6 and index 2, the format string
        // receives 4 and 6. A count of zero or below shows the "none" string instead.
        val count = currentData.currentData.lessonsAtDateCount
        val index = currentData.currentData.lessonsAtDateFromInstantCount
        val text = if (count > 0) {
            context.getString(
                R.string.widget_timetable_upcoming_class_format,
                count - index,
                count,
            )
        } else {
            stringResource(R.string.widget_timetable_upcoming_class_none)
        }
        FontText(
            text = text,
            color = WidgetThemeValues.colors.onBackground,
            fontSize = 14,
            typeface = FontUtils.getRegularTypeface(context),
        )
    }

    @Composable
    private fun topText(modifier: GlanceModifier = GlanceModifier) {
        val context = LocalContext.current
        FontText(
            modifier = modifier,
            text = stringResource(R.string.widget_timetable_upcoming_class_header),
            color = WidgetThemeValues.colors.onBackground,
            fontSize = 15,
            typeface = FontUtils.getMediumTypeface(context),
            maxLines = 1,
        )
    }

    @Composable
    private fun upcomingView(
        modifier: GlanceModifier = GlanceModifier,
        currentData: TimetableUpcomingClassInfo.Available,
    ) {
        val size = LocalSize.current
        Column(
            modifier = modifier.fillMaxHeight(),
        ) {
            topText(modifier = GlanceModifier.padding(bottom = 6.dp))
            // With 12 lessons this list gets lessons 2 through 11: drop(1) leaves 11 and take(10)
            // keeps the first ten of those. With a single lesson it is empty, and only the header
            // and footer show.
            LazyColumn(
                modifier = GlanceModifier.defaultWeight(),
            ) {
                // The first lesson is shown by nextClassView
                items(currentData.currentData.lessons.drop(1).take(10)) { item ->
                    LessonView(lessonWrapper = item, width = size.width / 2)
                }
            }
            Box(
                modifier = GlanceModifier
                    .fillMaxWidth()
                    .padding(top = 4.dp),
            ) {
                bottomText(currentData)
            }
        }
    }

    @Composable
    private fun nextClassView(
        modifier: GlanceModifier = GlanceModifier,
        currentData: TimetableUpcomingClassInfo.Available,
    ) {
        val context = LocalContext.current
        val size = LocalSize.current
        // Each value falls back step by step. The name comes from the subject, then the lesson
        // title, then an empty string. The color comes from the subject, then the lesson, then
        // gray. An empty list therefore yields an empty name on a gray card.
        val nextItem = currentData.currentData.lessons.firstOrNull()
        val lesson = nextItem?.lesson
        val subject = lesson?.subject
        val lessonName = subject?.name ?: lesson?.title ?: ""
        val colorArgb = subject?.color ?: lesson?.color ?: Color.Gray.toArgb()
        val color = Color(colorArgb)
        // density converts dp into pixels, because the bitmap and the FontText widths are given in
        // pixels.
        val density = context.resources.displayMetrics.density
        // The card fills half the Row, so the bitmap width uses half the widget width. Example: a
        // 300 × 180 dp widget at density 2.75 gives 412.5 → 413 by 495 pixels before
        // createGradientBitmap shrinks it. The end color is the lesson color moved 30% toward
        // white.
        val backgroundBitmap = createGradientBitmap(
            width = (size.width.value * density * 0.5f).roundToInt(),
            height = (size.height.value * density).roundToInt(),
            startColor = color.toArgb(),
            endColor = lerp(color, Color.White, 0.3f).toArgb(),
        )
        Box(
            modifier = modifier.background(ImageProvider(backgroundBitmap)),
            contentAlignment = Alignment.BottomStart,
        ) {
            Column(
                modifier = GlanceModifier
                    .fillMaxHeight()
                    .padding(horizontal = 16.dp, vertical = 12.dp),
            ) {
                // Half the widget minus 32 dp for the 16 dp padding on each side, in pixels. A 300
                // dp widget at density 2 gives (150 − 32) × 2 = 236.
                val textWidth = (size.width.value / 2 - 32) * density
                FontText(
                    text = lessonName,
                    color = ColorProvider(Color.White),
                    fontSize = 24,
                    typeface = FontUtils.getMediumTypeface(context),
                    width = textWidth.roundToInt(),
                    maxLines = 2,
                )
                // The detail line is empty when there is no first lesson; otherwise
                // formatLessonDetails builds it from that lesson.
                val details = nextItem?.let { formatLessonDetails(context, it) } ?: ""
                FontText(
                    modifier = GlanceModifier.padding(top = 8.dp),
                    text = details,
                    color = ColorProvider(Color.White.copy(alpha = 0.8f)),
                    fontSize = 15,
                    typeface = FontUtils.getRegularTypeface(context),
                    width = textWidth.roundToInt(),
                    maxLines = 2,
                )
            }
            // The second lesson, or null when only one remains. In that case no "next" row is
            // drawn. The row is placed after the Column, so it sits above the text at the card's
            // bottom-start.
            val followingLesson = currentData.currentData.lessons.drop(1).firstOrNull()?.lesson
            if (followingLesson != null) {
                Box(
                    modifier = GlanceModifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp, vertical = 16.dp),
                ) {
                    // This matches the gradient's end color, so the row blends with the lighter
                    // corner of the card.
                    val highlight = lerp(color, Color.White, 0.3f)
                    // Another 32 dp is taken off to leave room inside the row beside the arrow.
                    // The value stays in dp until it is multiplied by density for FontText. A 300
                    // dp widget gives 150 − 64 = 86 dp, or 172 pixels at density 2.
                    val rowTextWidth = size.width.value / 2 - 32 - 32
                    Row(
                        modifier = GlanceModifier
                            .fillMaxWidth()
                            .background(highlight)
                            .cornerRadius(8.dp)
                            .padding(horizontal = 8.dp)
                            .padding(top = 8.dp, bottom = 10.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Image(
                            provider = ImageProvider(R.drawable.ic_arrow_right_white),
                            contentDescription = null,
                            modifier = GlanceModifier
                                .size(18.dp, 20.dp)
                                .padding(top = 2.dp),
                            colorFilter = ColorFilter.tint(ColorProvider(Color.White)),
                        )
                        Spacer(modifier = GlanceModifier.width(6.dp))
                        // The name uses the same subject-then-title-then-empty fallback as the
                        // main lesson name.
                        val followingName = followingLesson.subject?.name ?: followingLesson.title ?: ""
                        FontText(
                            text = followingName,
                            color = ColorProvider(Color.White),
                            backgroundColor = ColorProvider(highlight),
                            fontSize = 16,
                            typeface = FontUtils.getRegularTypeface(context),
                            width = (rowTextWidth * density).roundToInt(),
                            maxLines = 1,
                        )
                    }
                }
            }
        }
    }

    // Draws a gradient from the bottom-left to the top-right corner, scaled down by scaleFactor
    private fun createGradientBitmap(
        width: Int,
        height: Int,
        startColor: Int,
        endColor: Int,
        scaleFactor: Int = 8
    ): Bitmap {
        // Integer division shrinks the bitmap by scaleFactor in each direction. 413 × 495 becomes
        // 51 × 61 with the default of 8. A width or height below scaleFactor becomes 0, and
        // Bitmap.createBitmap rejects zero dimensions with an IllegalArgumentException.
        val scaledWidth = width / scaleFactor
        val scaledHeight = height / scaleFactor

        val bitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val paint = Paint().apply {
            // The gradient runs from (0, scaledHeight) to (scaledWidth, 0), so startColor sits at
            // the bottom-left and endColor at the top-right. CLAMP repeats the edge colors outside
            // that line.
            shader = LinearGradient(
                0f, scaledHeight.toFloat(),
                scaledWidth.toFloat(), 0f,
                startColor, endColor,
                Shader.TileMode.CLAMP
            )
        }
        // Painting one rectangle over the whole bitmap fills every pixel with the gradient.
        canvas.drawRect(0f, 0f, scaledWidth.toFloat(), scaledHeight.toFloat(), paint)
        return bitmap
    }

}
