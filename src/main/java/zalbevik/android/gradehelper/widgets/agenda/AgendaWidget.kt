/*
 * Renders a Glance home-screen widget that lists events grouped by date, drawn from the
 * AgendaInfoStore state. Content reads the current AgendaInfo and shows a spinner, the agenda, or
 * an unavailable layout whose action runs AgendaInfoUpdateAction. The agenda turns the string date
 * keys into LocalDate values and shows fixed sections for today and tomorrow, then any other dates
 * in ascending order. Each event row runs AgendaToggleAction with that event's id. The title with
 * its reload and add buttons appears in both the empty and the filled layouts.
 */
package zalbevik.android.gradehelper.widgets.agenda

import android.content.Context
import androidx.compose.runtime.Composable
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
import androidx.glance.layout.Spacer
import androidx.glance.layout.fillMaxHeight
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.height
import androidx.glance.layout.padding
import androidx.glance.layout.size
import app.glance.AppWidgetBox
import app.glance.GlanceText
import app.glance.GlanceTheme
import app.glance.appWidgetBackgroundModifier as appWidgetBackground
import app.glance.stringResource
import app.widgets.shared.DateHeader
import app.widgets.shared.EventView
import app.widgets.shared.UnavailableLayout
import app.widgets.shared.openAgendaWidgetAdd
import app.widgets.shared.DateEmptyView
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.utilities.FontUtils
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.plus
import kotlinx.datetime.todayIn
import kotlin.time.Clock
import kotlin.time.ExperimentalTime

class AgendaWidget : GlanceAppWidget() {

    /**
     * currentState<AgendaInfo>() in Content reads from this store, so the store's state type must
     * be AgendaInfo.
     */
    override val stateDefinition = AgendaInfoStore

    /**
     * Single mode composes one layout, whatever size the widget is given on the home screen.
     */
    override val sizeMode: SizeMode = SizeMode.Single

    /**
     * provideContent keeps this composition running, so changes to the store's state recompose
     * Content.
     */
    override suspend fun provideGlance(context: Context, id: GlanceId) {
        provideContent {
            Content()
        }
    }

    @Composable
    private fun Content() {
        GlanceTheme {
            val agendaInfo = currentState<AgendaInfo>()
            // Each of the three AgendaInfo cases gets its own layout: Loading shows a spinner,
            // Available shows the agenda, and Unavailable shows a retry layout.
            when (agendaInfo) {
                is AgendaInfo.Loading -> {
                    AppWidgetBox(contentAlignment = Alignment.Center) {
                        CircularProgressIndicator()
                    }
                }

                is AgendaInfo.Available -> {
                    Widget(agendaInfo)
                }

                is AgendaInfo.Unavailable -> {
                    UnavailableLayout(actionRunCallback<AgendaInfoUpdateAction>())
                }
            }
        }
    }

    @OptIn(ExperimentalTime::class)
    @Composable
    private fun Widget(info: AgendaInfo.Available) {
        val context = LocalContext.current
        // Today is read from the system clock in the device's default zone each time Widget
        // composes, so the dates in the today and tomorrow sections depend on when the widget last
        // composed.
        val today = Clock.System.todayIn(TimeZone.currentSystemDefault())
        // Adding one calendar DAY moves from the last day of a month into the first day of the
        // next month.
        val tomorrow = today.plus(1, DateTimeUnit.DAY)
        // The keys are parsed as ISO dates, so a malformed key throws during composition, and two
        // keys that parse to the same date keep only the later entry.
        val map = info.currentData.eventsByDate.mapKeys { LocalDate.parse(it.key) }
        // Days other than today and tomorrow, shown after the two fixed sections
        val otherDates = map.keys.filter { it != today && it != tomorrow }.sorted()
        // Dates with empty lists still count as empty, so a map holding only today with no events
        // shows the empty state, not the sectioned list.
        val isEmpty = map.isEmpty() || map.all { it.value.isEmpty() }

        Box(
            modifier = appWidgetBackground(0.dp, 0.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // The empty branch stacks three layers in the Box: a centered placeholder, the message
            // at the bottom, and TopText last, so the header and its buttons are drawn on top.
            if (isEmpty) {
                EmptyState()
                Box(
                    modifier = GlanceModifier.fillMaxSize().padding(horizontal = 16.dp).padding(bottom = 12.dp),
                    contentAlignment = Alignment.BottomCenter
                ) {
                    GlanceText(
                        text = stringResource(R.string.home_today_events_empty),
                        color = GlanceTheme.colors.textColorPrimary,
                        fontSize = 14,
                        typeface = FontUtils.getMediumTypeface(context),
                        maxLines = 1
                    )
                }
                TopText()
            } else {
                // The column fills the height, and defaultWeight lets the list take whatever space
                // remains below TopText.
                Column(modifier = GlanceModifier.fillMaxHeight()) {
                    TopText()

                    LazyColumn(modifier = GlanceModifier.defaultWeight()) {
                        // Agenda "Oggi"
                        item {
                            DateHeader(today, GlanceModifier.padding(top = 8.dp))
                        }
                        // Today always gets a header, even with no events; a missing or empty
                        // entry falls back to a single DateEmptyView row.
                        val orDefault = map.getOrDefault(today, emptyList())
                        if (orDefault.isEmpty()) {
                            item {
                                DateEmptyView()
                            }
                        } else {
                            // Each row carries its own event id under eventIdKey, so
                            // AgendaToggleAction can tell which event was tapped.
                            items(orDefault) { event ->
                                EventView(
                                    event,
                                    actionRunCallback<AgendaToggleAction>(
                                        actionParametersOf(AgendaToggleAction.eventIdKey to event.id)
                                    )
                                )
                            }
                        }

                        // Agenda "Domani"
                        item {
                            // Tomorrow uses the same fallback as today, with a header and a
                            // placeholder when it has no events, and its header sits 4dp lower.
                            DateHeader(tomorrow, GlanceModifier.padding(top = 12.dp))
                        }
                        val orDefault1 = map.getOrDefault(tomorrow, emptyList())
                        if (orDefault1.isEmpty()) {
                            item {
                                DateEmptyView()
                            }
                        } else {
                            items(orDefault1) { event ->
                                EventView(
                                    event,
                                    actionRunCallback<AgendaToggleAction>(
                                        actionParametersOf(AgendaToggleAction.eventIdKey to event.id)
                                    )
                                )
                            }
                        }

                        // Altri giorni
                        otherDates.forEach {
                            item {
                                DateHeader(it, GlanceModifier.padding(top = 16.dp))
                            }

                            // These dates come from map.keys, so the lookup always finds an entry;
                            // an empty list here yields a header with no rows and no placeholder,
                            // unlike today and tomorrow.
                            val events = map.getOrDefault(it, emptyList())
                            items(events) { event ->
                                EventView(
                                    event,
                                    actionRunCallback<AgendaToggleAction>(
                                        actionParametersOf(AgendaToggleAction.eventIdKey to event.id)
                                    )
                                )
                            }
                            // The spacer closes each extra date group, giving 8dp below its last
                            // row before the next header's 16dp top padding.
                            item {
                                Spacer(GlanceModifier.height(8.dp))
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Centers the shared empty-day placeholder in the whole widget area.
     */
    @Composable
    private fun EmptyState() {
        Box(
            modifier = GlanceModifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            DateEmptyView()
        }
    }

    /**
     * Draws the title and the two action buttons as overlapping layers in one full-width Box.
     */
    @Composable
    private fun TopText(modifier: GlanceModifier = GlanceModifier) {
        val context = LocalContext.current
        Box(modifier = modifier.fillMaxWidth()) {
            // The end padding of 16dp plus 72dp keeps the one-line title clear of the buttons: two
            // 32dp icons plus the row's 8dp end padding make 72dp.
            Box(modifier = GlanceModifier.padding(start = 16.dp, top = 12.dp, end = 16.dp + 72.dp)) {
                GlanceText(
                    text = stringResource(R.string.drawer_homework),
                    color = GlanceTheme.colors.textColorPrimary,
                    fontSize = 15,
                    typeface = FontUtils.getBoldTypeface(context),
                    maxLines = 1
                )
            }

            // The Row reuses the modifier passed in and right-aligns the buttons over the title
            // layer.
            Row(
                modifier = modifier.fillMaxWidth().padding(top = 4.dp, end = 8.dp),
                horizontalAlignment = Alignment.End
            ) {
                // Padding after size keeps the 32dp tap area, so the reload icon is drawn at 24dp
                // inside it. A tap runs AgendaInfoReloadOnceAction.
                Image(
                    provider = ImageProvider(R.drawable.ic_reload),
                    contentDescription = null,
                    colorFilter = ColorFilter.tint(GlanceTheme.colors.textColorPrimary),
                    modifier = GlanceModifier
                        .clickable(actionRunCallback<AgendaInfoReloadOnceAction>())
                        .size(32.dp)
                        .padding(4.dp)
                        .cornerRadius(16.dp)
                )

                // Unlike reload, this button runs a lambda that calls openAgendaWidgetAdd with the
                // composition's context. Its 2dp padding draws the icon at 28dp.
                Image(
                    provider = ImageProvider(R.drawable.ic_plus_circle),
                    contentDescription = null,
                    colorFilter = ColorFilter.tint(GlanceTheme.colors.textColorPrimary),
                    modifier = GlanceModifier
                        .clickable { openAgendaWidgetAdd(context) }
                        .size(32.dp)
                        .padding(2.dp)
                        .cornerRadius(16.dp)
                )
            }
        }
    }
}
