package widgetcomponents

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.glance.action.Action
import app.widgets.shared.EventView
import app.widgets.shared.openAgendaWidgetAdd
import zalbevik.android.gradehelper.realm.CalendarEvent

/** The agenda row of this event; tapping its check mark runs [onEventClick]. */
@Composable
fun CalendarEvent.itemView(onEventClick: Action) = EventView(this, onEventClick)

/** Opens the chooser of a new homework, exam or reminder. */
fun Context.openEventAddActivity() = openAgendaWidgetAdd(this)
