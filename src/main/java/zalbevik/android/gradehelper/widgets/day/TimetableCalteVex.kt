/*
 * Renders a home-screen widget that lists the lessons of one day, chosen as today plus an offset
 * the user can move. provideGlance hands composition to Content, which reads the widget's
 * TimetableDayInfo state and shows a spinner, the day view or a retry layout. The day offset is
 * one remembered integer shared by two parts: TopBar's chevrons change it, and Widget turns it
 * into a date and looks up that day's lessons by epoch-day key. TopBar builds its label with
 * java.time, while Widget uses kotlinx-datetime, and both start from today's date in the system
 * default zone.
 */
package zalbevik.android.gradehelper.widgets.day

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.glance.ColorFilter
import androidx.glance.GlanceId
import androidx.glance.GlanceModifier
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.LocalContext
import androidx.glance.action.actionParametersOf
import androidx.glance.action.clickable
import androidx.glance.appwidget.CircularProgressIndicator
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.SizeMode
import androidx.glance.appwidget.action.actionRunCallback
import androidx.glance.appwidget.cornerRadius
import androidx.glance.appwidget.lazy.LazyColumn
import androidx.glance.appwidget.lazy.items
import androidx.glance.appwidget.provideContent
import androidx.glance.currentState
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.Column
import androidx.glance.layout.Row
import androidx.glance.layout.fillMaxHeight
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.padding
import androidx.glance.layout.size
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.utilities.FontUtils
import app.ui.extensions.DateFormatProvider
import textutils.capitalizeFirst as capitalize
import java.time.format.FormatStyle
import java.time.LocalDate
import java.time.format.TextStyle as JavaTextStyle
import kotlin.time.Clock
import kotlin.time.ExperimentalTime
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.TimeZone
import kotlinx.datetime.plus
import kotlinx.datetime.todayIn
import app.glance.AppWidgetBox as WidgetBox
import app.glance.GlanceText as WidgetText
import app.glance.GlanceTheme as WidgetTheme
import app.glance.appWidgetBackgroundModifier as containerModifier
import app.glance.localLocale as currentLocale
import app.glance.stringResource
import app.widgets.shared.LessonView as LessonRow
import app.widgets.shared.UnavailableLayout as UnavailableState
import kotlinx.datetime.toJavaLocalDate

class TimetableCalteVex : GlanceAppWidget() {

    /**
     * With Exact sizing, Glance composes the content for each exact size the widget is shown at,
     * so the layouts below fill whatever space they get rather than choosing among fixed
     * breakpoints.
     */
    override val sizeMode: SizeMode = SizeMode.Exact

    /**
     * currentState in Content reads from this store, so what it holds decides whether Content
     * shows loading, the lessons or the unavailable layout.
     */
    override val stateDefinition = TimetableDayInfoStore

    /**
     * Chooses the layout from the current TimetableDayInfo. The offset is created here, above the
     * branches, so TopBar and the lesson lookup in Widget read and write the same value; it starts
     * at 0, meaning today.
     */
    @Composable
    private fun Content() {
        // Day offset relative to today, shared by the top bar and the lesson list
        val offset = remember { mutableIntStateOf(0) }

        WidgetTheme {
            when (val timetableInfo = currentState<TimetableDayInfo>()) {
                TimetableDayInfo.Loading -> {
                    WidgetBox(contentAlignment = Alignment.Center) {
                        CircularProgressIndicator()
                    }
                }

                is TimetableDayInfo.Available -> {
                    Widget(timetableInfo, offset)
                }

                is TimetableDayInfo.Unavailable -> {
                    // The retry layout gets a callback that runs UpdateInfoAction with no action
                    // parameters.
                    UnavailableState(actionRunCallback<UpdateInfoAction>(actionParametersOf()))
                }
            }
        }
    }

    /**
     * Centered "no classes" message, used only when the selected day has no lessons; unlike the
     * other texts, it uses Color.Unspecified instead of a theme colour.
     */
    @Composable
    private fun EmptyState() {
        Box(
            modifier = GlanceModifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = LocalContext.current.getString(R.string.timetable_no_classes),
                style = TextStyle(
                    color = ColorProvider(Color.Unspecified)
                )
            )
        }
    }

    /**
     * Draws the date label with two chevron buttons at its end. Each click writes the shared
     * offset, which recomposes both this label and the lesson list; the label reads as "weekday •
     * relative word or full date".
     */
    @Composable
    private fun TopBar(modifier: GlanceModifier = GlanceModifier, offset: MutableIntState) {
        val locale = currentLocale()
        val context = LocalContext.current
        // Offset -1 gives yesterday, and offset 0 gives today.
        val date = LocalDate.now().plusDays(offset.intValue.toLong())

        val first = date.dayOfWeek
            .getDisplayName(JavaTextStyle.SHORT, locale)
            .capitalize()
        // Relative words are used only within one day of today. Offset 1 shows the tomorrow
        // string, while offset 5 falls to the else branch and shows the locale's FULL date pattern
        // with its first letter capitalised.
        val second = when (date) {
            LocalDate.now() -> stringResource(R.string.label_today)
            LocalDate.now().minusDays(1) -> stringResource(R.string.label_yesterday)
            LocalDate.now().plusDays(1) -> stringResource(R.string.label_tomorrow)
            else -> DateFormatProvider.formatterFor(FormatStyle.FULL, locale)
                .format(date)
                .capitalize()
        }

        Box(modifier = modifier.fillMaxWidth()) {
            // Leave room on the end for the navigation arrows
            Box(
                modifier = GlanceModifier.padding(
                    start = 16.dp,
                    top = 12.dp,
                    end = 16.dp + 72.dp
                )
            ) {
                WidgetText(
                    text = "$first  •  $second",
                    color = WidgetTheme.colors.onSurface,
                    fontSize = 15,
                    typeface = FontUtils.getMediumTypeface(context),
                    maxLines = 1
                )
            }

            // The label box's end padding of 88dp matches this row, which holds two 32dp icons
            // plus 8dp of end padding, so the text never runs under the arrows.
            Row(
                modifier = modifier
                    .fillMaxWidth()
                    .padding(top = 4.dp)
                    .padding(end = 8.dp),
                horizontalAlignment = Alignment.End
            ) {
                // Navigation is limited to 31 days before and after today
                Image(
                    provider = ImageProvider(R.drawable.ic_chevron_left_white_48dp),
                    contentDescription = null,
                    colorFilter = ColorFilter.tint(WidgetTheme.colors.onSurface),
                    modifier = GlanceModifier
                        .clickable { offset.intValue = (offset.intValue - 1).coerceAtLeast(-31) }
                        .size(32.dp)
                        .padding(2.dp)
                        .cornerRadius(16.dp)
                )
                // Pressing right at offset 31 computes 32, which coerceAtMost turns back into 31;
                // the left arrow does the same at -31.
                Image(
                    provider = ImageProvider(R.drawable.ic_chevron_right_white_48dp),
                    contentDescription = null,
                    colorFilter = ColorFilter.tint(WidgetTheme.colors.onSurface),
                    modifier = GlanceModifier
                        .clickable { offset.intValue = (offset.intValue + 1).coerceAtMost(31) }
                        .size(32.dp)
                        .padding(2.dp)
                        .cornerRadius(16.dp)
                )
            }
        }
    }

    /**
     * Renders the selected day. The date is today in the system zone plus the offset, and its
     * epoch-day number (days since 1970-01-01, so 1970-01-11 is 10) is the key into
     * currentData.lessons.
     */
    @OptIn(ExperimentalTime::class)
    @Composable
    private fun Widget(timetable: TimetableDayInfo.Available, offset: MutableIntState) {
        val context = LocalContext.current
        val day = Clock.System.todayIn(TimeZone.currentSystemDefault())
            .plus(offset.intValue, DateTimeUnit.DAY)

        Box(
            modifier = containerModifier(0.dp, 0.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // A missing key and an empty list both count as a day without classes, because
            // getOrDefault falls back to an empty list.
            if (timetable.currentData.lessons.getOrDefault(day.toEpochDays().toInt(), emptyList()).isEmpty()) {
                // In this branch all three children sit in one Box aligned TopStart. EmptyState's
                // centered text, the TopBar at the top and the bottom-aligned message are
                // therefore layered in the same space rather than placed one after another.
                EmptyState()
                TopBar(offset = offset)
                Box(
                    modifier = GlanceModifier
                        .fillMaxSize()
                        .padding(horizontal = 16.dp)
                        .padding(bottom = 12.dp),
                    contentAlignment = Alignment.BottomStart
                ) {
                    WidgetText(
                        text = stringResource(R.string.timetable_no_classes),
                        color = WidgetTheme.colors.onSurface,
                        fontSize = 14,
                        typeface = FontUtils.getRegularTypeface(context),
                        maxLines = 1
                    )
                }
            } else {
                // With lessons, the column puts TopBar first, and defaultWeight gives the list the
                // remaining height, so it scrolls below the fixed bar.
                Column(modifier = GlanceModifier.fillMaxHeight()) {
                    TopBar(offset = offset)
                    LazyColumn(modifier = GlanceModifier.defaultWeight()) {
                        // This uses the same epoch-day key as the emptiness check, so the list
                        // shows the day that check tested.
                        val lessons = timetable.currentData.lessons.getOrDefault(day.toEpochDays().toInt(), emptyList())
                        items(lessons) { entry ->
                            LessonRow(GlanceModifier.padding(horizontal = 16.dp), entry)
                        }
                    }
                }
            }
        }
    }

    /**
     * Glance calls this to supply the widget's content. provideContent keeps the composition
     * alive, so state updates and offset clicks recompose Content.
     */
    override suspend fun provideGlance(context: Context, id: GlanceId) {
        provideContent {
            Content()
        }
    }
}
