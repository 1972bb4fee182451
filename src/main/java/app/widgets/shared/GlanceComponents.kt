/*
 * Provides a centered fallback layout for a widget that can't show its content, with the message
 * and button label both resolved through the Glance string resource helper.
 */
package app.widgets.shared

import zalbevik.android.gradehelper.R

import app.glance.AppWidgetColumn
import app.glance.stringResource as glanceStringResource

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.glance.Button
import androidx.glance.GlanceModifier
import androidx.glance.action.Action
import androidx.glance.layout.Alignment
import androidx.glance.layout.padding
import androidx.glance.text.Text

/**
 * The "widget unavailable" Glance layout: a one-line explanation plus a "Refresh" button that runs
 * [onClick].
 */
@Composable
fun UnavailableLayout(onClick: Action) {
    AppWidgetColumn(
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The 8dp bottom padding keeps the message apart from the Refresh button below it.
        Text(
            text = glanceStringResource(R.string.widget_unavailable_message),
            modifier = GlanceModifier.padding(bottom = 8.dp)
        )

        Button(
            text = glanceStringResource(R.string.widget_unavailable_action_refresh),
            onClick = onClick,
        )
    }
}
