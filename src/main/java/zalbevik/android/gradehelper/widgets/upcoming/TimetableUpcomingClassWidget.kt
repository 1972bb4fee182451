/*
 * Renders a Glance home-screen widget that shows the upcoming classes for a date, reading a
 * TimetableUpcomingClassInfo from TimetableUpcomingClassInfoStorage. Content picks a layout from
 * that state: a spinner while loading, the shared unavailable layout with a retry callback, or the
 * class list. Widget builds the list view from a header with reload and add icons, up to ten
 * lesson rows and a progress footer. Tapping the background opens the timetable, the reload icon
 * runs UpdateInfoAction, and the plus icon opens the add-class screen.
 */
package zalbevik.android.gradehelper.widgets.upcoming

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.glance.ColorFilter
import androidx.glance.GlanceId
import androidx.glance.GlanceModifier
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.LocalContext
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
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.utilities.FontUtils
import app.widgets.shared.LessonView as UpcomingClassItem
import app.widgets.shared.UnavailableLayout as WidgetUnavailable
import app.widgets.shared.openCommitActivity as openAddClass
import app.widgets.shared.openTimetable
import app.glance.GlanceText as WidgetText
import app.glance.GlanceTheme as WidgetTheme
import app.glance.stringResource
import app.glance.appWidgetBackgroundModifier as widgetBackground

class TimetableUpcomingClassWidget : GlanceAppWidget() {

    /**
     * Content reads its state from this storage through currentState, so what the storage holds
     * decides which branch is drawn.
     */
    override val stateDefinition = TimetableUpcomingClassInfoStorage

    /**
     * With SizeMode.Exact, Glance composes the layout for the exact size the launcher reports
     * rather than for a fixed set of sizes.
     */
    override val sizeMode: SizeMode = SizeMode.Exact

    override suspend fun provideGlance(context: Context, id: GlanceId) {
        provideContent {
            Content()
        }
    }

    @Composable
    private fun Content() {
        WidgetTheme {
            // Each state gets its own layout, and the Unavailable branch hands UpdateInfoAction to
            // the shared layout as its retry action.
            when (val timetableInfo = currentState<TimetableUpcomingClassInfo>()) {
                TimetableUpcomingClassInfo.Loading -> Box(contentAlignment = Alignment.Center) {
                    CircularProgressIndicator()
                }

                is TimetableUpcomingClassInfo.Available -> Widget(timetableInfo)

                is TimetableUpcomingClassInfo.Unavailable -> WidgetUnavailable(actionRunCallback<UpdateInfoAction>())
            }
        }
    }

    @Composable
    private fun Widget(timetableInfo: TimetableUpcomingClassInfo.Available) {
        val context = LocalContext.current
        // An empty lesson list selects the stacked Box layout below instead of the Column with a
        // list.
        val isEmpty = timetableInfo.currentData.lessons.isEmpty()

        // The whole widget surface opens the timetable, while the header icons carry their own
        // clickable actions.
        Box(
            modifier = widgetBackground(0.dp, 0.dp).clickable { openTimetable(context) },
            contentAlignment = Alignment.TopStart
        ) {
            // Box children are stacked in order, so the empty filler goes first, the footer is
            // pinned to bottom-start, and TopText is added last so it sits on top and its icons
            // stay tappable.
            if (isEmpty) {
                EmptyState()
                Box(
                    modifier = GlanceModifier
                        .fillMaxSize()
                        .padding(horizontal = 16.dp)
                        .padding(bottom = 12.dp),
                    contentAlignment = Alignment.BottomStart
                ) {
                    BottomText(timetableInfo)
                }
                TopText()
            } else {
                // The LazyColumn takes the height left over after the header and footer through
                // defaultWeight, so the footer stays under the list instead of being pushed off a
                // short widget.
                Column(
                    modifier = GlanceModifier.fillMaxHeight()
                ) {
                    TopText()
                    LazyColumn(
                        modifier = GlanceModifier.defaultWeight()
                    ) {
                        // Only the next ten classes are listed
                        items(timetableInfo.currentData.lessons.take(10)) { item ->
                            UpcomingClassItem(GlanceModifier.padding(horizontal = 16.dp), item)
                        }
                    }
                    Box(
                        modifier = GlanceModifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp)
                            .padding(top = 4.dp, bottom = 12.dp)
                    ) {
                        BottomText(timetableInfo)
                    }
                }
            }
        }
    }

    /**
     * Fills the area with an empty centred Box that draws nothing.
     */
    @Composable
    private fun EmptyState() {
        Box(
            modifier = GlanceModifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {}
    }

    @Composable
    private fun TopText(
        modifier: GlanceModifier = GlanceModifier
    ) {
        val context = LocalContext.current
        Box(
            modifier = modifier.fillMaxWidth()
        ) {
            Box(
                modifier = GlanceModifier.padding(start = 16.dp, top = 12.dp, end = 16.dp + 72.dp)
            ) {
                WidgetText(
                    text = stringResource(R.string.widget_timetable_upcoming_class_header),
                    color = WidgetTheme.colors.onSurface,
                    fontSize = 15,
                    typeface = FontUtils.getRegularTypeface(context),
                    maxLines = 1
                )
            }
            // This Row is layered over the title in the same Box and aligned to the end, which
            // puts the icons at the top-right corner.
            Row(
                modifier = modifier.fillMaxWidth().padding(top = 4.dp, end = 8.dp),
                horizontalAlignment = Alignment.End
            ) {
                // Reload runs UpdateInfoAction, the same callback the unavailable layout uses.
                Image(
                    provider = ImageProvider(R.drawable.ic_reload),
                    contentDescription = null,
                    modifier = GlanceModifier
                        .clickable(actionRunCallback<UpdateInfoAction>())
                        .size(32.dp)
                        .padding(4.dp)
                        .cornerRadius(16.dp),
                    colorFilter = ColorFilter.tint(WidgetTheme.colors.onSurface)
                )
                Image(
                    provider = ImageProvider(R.drawable.ic_plus_circle),
                    contentDescription = null,
                    modifier = GlanceModifier
                        .clickable { openAddClass(context) }
                        .size(32.dp)
                        .padding(2.dp)
                        .cornerRadius(16.dp),
                    colorFilter = ColorFilter.tint(WidgetTheme.colors.onSurface)
                )
            }
        }
    }

    @Composable
    private fun BottomText(timetableInfo: TimetableUpcomingClassInfo.Available) {
        val context = LocalContext.current
        val total = timetableInfo.currentData.lessonsAtDateCount
        // Total is the number of lessons counted at the date, and remaining is the number counted
        // from the current instant on.
        val remaining = timetableInfo.currentData.lessonsAtDateFromInstantCount

        // The format receives the passed count and the total: with 6 lessons and 2 remaining it
        // gets 4 and 6. When the total is 0, the separate "none" string is shown instead.
        val text = if (total > 0) {
            context.getString(R.string.widget_timetable_upcoming_class_format, total - remaining, total)
        } else {
            stringResource(R.string.widget_timetable_upcoming_class_none)
        }

        WidgetText(
            text = text,
            color = WidgetTheme.colors.onSurface,
            fontSize = 14,
            typeface = FontUtils.getBoldTypeface(context)
        )
    }
}
