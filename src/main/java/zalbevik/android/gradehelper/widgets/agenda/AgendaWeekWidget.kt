/*
 * Renders a home-screen widget with a seven-day strip and the event list for one selected day.
 * Content reads the widget state from AgendaWeekInfoStore and shows a spinner, an unavailable
 * layout or the full widget. Widget works out the first shown day from today plus a week offset
 * and passes it to TopBar, which holds the title and buttons, and to WeekBar, which draws the day
 * columns. The week offset and the selected date are remembered Compose state: TopBar's arrows
 * change the offset, WeekBar's columns change the date, and Widget reads both to choose the days
 * and the list. Events come from data.currentData.eventsByDate, keyed by kotlinx LocalDate, so
 * every java.time day is converted with toKotlinLocalDate before lookup.
 */
package zalbevik.android.gradehelper.widgets.agenda

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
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
import androidx.glance.background
import androidx.glance.currentState
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.Column
import androidx.glance.layout.Row
import androidx.glance.layout.Spacer
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.height
import androidx.glance.layout.padding
import androidx.glance.layout.size
import androidx.glance.unit.ColorProvider
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.utilities.FontUtils
import app.datetime.format.LocalizedDateFormats
import kotlinx.datetime.toKotlinLocalDate
import textutils.capitalizeFirst
import app.widgets.shared.UnavailableLayout
import widgetcomponents.itemView
import widgetcomponents.openEventAddActivity
import app.glance.AppWidgetBox
import app.glance.GlanceTheme as AppWidgetTheme
import app.glance.GlanceText as WidgetText
import app.glance.GlanceTheme as WidgetTheme
import app.glance.appWidgetBackgroundModifier as widgetModifier
import java.time.LocalDate
import java.time.temporal.TemporalAdjusters

class AgendaWeekWidget : GlanceAppWidget() {

    /**
     * currentState<AgendaWeekInfo>() in Content reads the value held by this store, so the
     * Loading, Available and Unavailable branches reflect whatever the store holds.
     */
    override val stateDefinition = AgendaWeekInfoStore

    /**
     * Exact size mode composes the content for the widget's actual size.
     */
    override val sizeMode: SizeMode = SizeMode.Exact

    override suspend fun provideGlance(context: Context, id: GlanceId) {
        provideContent { Content() }
    }

    @Composable
    private fun Content() {
        // Offset 0 is the week containing today; TopBar keeps it within 0..51.
        val weekOffset = remember { mutableIntStateOf(0) }
        // The selected day starts as today and is changed only by tapping a WeekBar column; moving
        // between weeks leaves it as it is, and the event list follows this date.
        val currentDate = remember { mutableStateOf(LocalDate.now()) }

        AppWidgetTheme {
            when (val data = currentState<AgendaWeekInfo>()) {
                is AgendaWeekInfo.Loading -> {
                    AppWidgetBox(contentAlignment = Alignment.Center) {
                        CircularProgressIndicator()
                    }
                }

                is AgendaWeekInfo.Available -> {
                    Widget(data, weekOffset, currentDate)
                }

                is AgendaWeekInfo.Unavailable -> {
                    // Tapping the unavailable layout runs AgendaWeekInfoUpdateAction.
                    UnavailableLayout(
                        onClick = actionRunCallback<AgendaWeekInfoUpdateAction>()
                    )
                }
            }
        }
    }

    @Composable
    private fun EmptyState() {
        // Blank full-size box shown in place of the list when the selected day has no events.
        Box(
            modifier = GlanceModifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {}
    }

    @Composable
    private fun TopBar(
        modifier: GlanceModifier = GlanceModifier,
        date: LocalDate,
        weekOffset: MutableIntState
    ) {
        val context = LocalContext.current

        Box(modifier = modifier.fillMaxWidth()) {
            // The icon row below is drawn over this title in the same Box, so the title gets extra
            // end padding and is limited to one line.
            Box(
                modifier = GlanceModifier
                    .padding(start = 16.dp, top = 12.dp, end = 16.dp + 72.dp)
            ) {
                // The date passed in is the first day of the shown week, not the selected day.
                WidgetText(
                    text = LocalizedDateFormats.localizedDate()
                        .format(date)
                        .capitalizeFirst(),
                    color = WidgetTheme.colors.primary,
                    fontSize = 15,
                    typeface = FontUtils.getMediumTypeface(context),
                    maxLines = 1
                )
            }

            Row(
                modifier = modifier
                    .fillMaxWidth()
                    .padding(top = 4.dp, end = 8.dp),
                horizontalAlignment = Alignment.End
            ) {
                // The back arrow appears only after moving forward, so the week before today's
                // week is never reached; coerceAtLeast(0) keeps the offset at zero on a repeated
                // tap.
                if (weekOffset.intValue > 0) {
                    Image(
                        provider = ImageProvider(R.drawable.ic_chevron_left_white_48dp),
                        contentDescription = null,
                        modifier = GlanceModifier
                            .clickable {
                                weekOffset.intValue = (weekOffset.intValue - 1).coerceAtLeast(0)
                            }
                            .size(32.dp)
                            .padding(4.dp)
                            .cornerRadius(16.dp),
                        colorFilter = ColorFilter.tint(WidgetTheme.colors.primary)
                    )
                }

                Image(
                    provider = ImageProvider(R.drawable.ic_chevron_right_white_48dp),
                    contentDescription = null,
                    modifier = GlanceModifier
                        .clickable {
                            // Capped at 51, so the furthest week shown is 51 weeks after the
                            // current one; a tap at 51 leaves the offset at 51.
                            weekOffset.intValue = (weekOffset.intValue + 1).coerceAtMost(51)
                        }
                        .size(32.dp)
                        .padding(4.dp)
                        .cornerRadius(16.dp),
                    colorFilter = ColorFilter.tint(WidgetTheme.colors.primary)
                )

                // Reload runs AgendaWeekInfoReloadOnceAction as a Glance callback.
                Image(
                    provider = ImageProvider(R.drawable.ic_reload),
                    contentDescription = null,
                    modifier = GlanceModifier
                        .clickable(actionRunCallback<AgendaWeekInfoReloadOnceAction>())
                        .size(32.dp)
                        .padding(4.dp)
                        .cornerRadius(16.dp),
                    colorFilter = ColorFilter.tint(WidgetTheme.colors.primary)
                )

                Image(
                    provider = ImageProvider(R.drawable.ic_plus_circle),
                    contentDescription = null,
                    modifier = GlanceModifier
                        .clickable {
                            // Opens the add-event screen from the widget's context.
                            context.openEventAddActivity()
                        }
                        .size(32.dp)
                        .padding(2.dp)
                        .cornerRadius(16.dp),
                    colorFilter = ColorFilter.tint(WidgetTheme.colors.primary)
                )
            }
        }
    }

    @Composable
    private fun WeekBar(
        modifier: GlanceModifier = GlanceModifier,
        data: AgendaWeekInfo.Available,
        currentDate: MutableState<LocalDate>,
        startDate: LocalDate
    ) {
        val context = LocalContext.current
        // Today is read on each composition and drives the colour of past, current and future
        // days.
        val today = LocalDate.now()
        // Events are looked up by day.toKotlinLocalDate(), the same key used for the selected day's list.
        val grouped = data.currentData.eventsByDate

        Row(modifier = modifier.fillMaxWidth()) {
            // Seven columns from startDate; with startDate a Monday they run Monday to Sunday.
            for (dayOffset in 0 until 7) {
                val day = startDate.plusDays(dayOffset.toLong())

                // defaultWeight gives each column an equal share of the width; a tap sets the
                // selected date, which Widget uses for the list and this strip uses for the
                // underline.
                Column(
                    modifier = GlanceModifier
                        .defaultWeight()
                        .clickable { currentDate.value = day },
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Day of month is primary for today and secondary for every other day.
                    WidgetText(
                        text = LocalizedDateFormats.dayOfMonth()
                            .format(day)
                            .capitalizeFirst(),
                        color = if (day == today) WidgetTheme.colors.primary else WidgetTheme.colors.secondary,
                        fontSize = 10,
                        typeface = FontUtils.getMediumTypeface(context),
                        maxLines = 1
                    )
                    WidgetText(
                        text = LocalizedDateFormats.shortWeekday()
                            .format(day)
                            .capitalizeFirst(),
                        color = when {
                            // Weekday name is primary for today, secondary for past days and
                            // onBackground for later days.
                            day == today -> WidgetTheme.colors.primary
                            day.isBefore(today) -> WidgetTheme.colors.secondary
                            else -> WidgetTheme.colors.onBackground
                        },
                        fontSize = 15,
                        typeface = FontUtils.getRegularTypeface(context),
                        maxLines = 1
                    )
                    Spacer(GlanceModifier.height(1.dp))

                    // Dot marks days that have events
                    if (!grouped[day.toKotlinLocalDate()].isNullOrEmpty()) {
                        Image(
                            provider = ImageProvider(R.drawable.ic_circle),
                            contentDescription = null,
                            modifier = GlanceModifier.size(4.dp),
                            colorFilter = ColorFilter.tint(WidgetTheme.colors.primary)
                        )
                    } else {
                        // Same 4dp height as the dot, so every column keeps the same height with
                        // or without events.
                        Spacer(GlanceModifier.height(4.dp))
                    }
                    Spacer(GlanceModifier.height(1.dp))

                    // Underline for the selected day
                    Row(
                        modifier = GlanceModifier
                            .fillMaxWidth()
                            .height(2.dp)
                            .background(
                                if (day == currentDate.value) {
                                    // Only the selected day's underline is coloured; the others
                                    // stay transparent but keep their 2dp height.
                                    WidgetTheme.colors.primary
                                } else {
                                    ColorProvider(Color.Transparent)
                                }
                            )
                    ) {}
                }
            }
        }
    }

    @Composable
    private fun Widget(
        data: AgendaWeekInfo.Available,
        weekOffset: MutableIntState,
        currentDate: MutableState<LocalDate>
    ) {
        val context = LocalContext.current
        val grouped = data.currentData.eventsByDate
        // Null when the selected day has no entry in the map.
        val selectedDateEvents = grouped[currentDate.value.toKotlinLocalDate()]
        // True for both a missing key and an empty list.
        val emptyList = selectedDateEvents.isNullOrEmpty()

        // First day of the shown week, moved forward by the week offset
        val startDate =
            LocalDate.now().plusWeeks(weekOffset.intValue.toLong())
                .with(TemporalAdjusters.previousOrSame(data.currentData.firstDayOfWeek))

        // Example for startDate: with today a Wednesday, offset 1 and Monday as first day of week,
        // plusWeeks gives next Wednesday and previousOrSame moves back to next Monday; if today is
        // the first day of week, it is kept as is.
        Column(modifier = widgetModifier(0.dp, 0.dp)) {
            TopBar(
                date = startDate,
                weekOffset = weekOffset
            )

            Spacer(GlanceModifier.height(2.dp))

            WeekBar(
                data = data,
                currentDate = currentDate,
                startDate = startDate
            )

            // Divider
            Row(
                modifier = GlanceModifier.fillMaxWidth()
                    .height(1.dp)
                    .background(WidgetTheme.colors.onSurface.getColor(context).copy(alpha = 0.1f))
            ) {}

            Spacer(GlanceModifier.height(2.dp))

            // An empty day shows EmptyState instead of a LazyColumn.
            if (emptyList) {
                EmptyState()
            } else {
                LazyColumn {
                    // The same lookup as selectedDateEvents; the empty default only guards the
                    // call, since this branch runs only when the day has events.
                    val items = grouped.getOrDefault(currentDate.value.toKotlinLocalDate(), listOf())
                    // Each event is drawn by itemView; tapping it runs AgendaWeekToggleAction with
                    // the event id under eventIdKey.
                    items(items) { viewItem ->
                        viewItem.itemView(
                            onEventClick = actionRunCallback<AgendaWeekToggleAction>(
                                actionParametersOf(
                                    AgendaWeekToggleAction.eventIdKey to viewItem.id
                                )
                            )
                        )
                    }
                }
            }
        }
    }
}
