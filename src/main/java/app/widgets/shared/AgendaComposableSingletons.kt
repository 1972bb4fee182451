/*
 * Holds reusable composable lambdas for the agenda widget: a divider followed by 8dp of space for
 * column content, a bare divider as a placeholder, two 14dp icons tinted with the widget theme's
 * icon color, and an empty row body. Because they are properties of an object, each lambda is
 * created once when the object initializes and is then shared by every caller.
 */
package app.widgets.shared

import zalbevik.android.gradehelper.R

import widgetui.WidgetTheme

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.glance.ColorFilter
import androidx.glance.GlanceModifier
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.layout.ColumnScope
import androidx.glance.layout.RowScope
import androidx.glance.layout.Spacer
import androidx.glance.layout.height
import androidx.glance.layout.size

object AgendaComposableSingletons {
    val lambdaColumnContent: @Composable ColumnScope.() -> Unit = {
        EventDivider()
        Spacer(modifier = GlanceModifier.height(8.dp))
    }

    val placeholderContent: @Composable () -> Unit = {
        EventDivider()
    }

    val bellIcon: @Composable () -> Unit = {
        Image(
            provider = ImageProvider(R.drawable.ic_bell_outline),
            contentDescription = null,
            modifier = GlanceModifier.size(14.dp),
            colorFilter = ColorFilter.tint(WidgetTheme.colors.iconColor),
        )
    }

    val paperclipIcon: @Composable () -> Unit = {
        Image(
            provider = ImageProvider(R.drawable.ic_paperclip),
            contentDescription = null,
            modifier = GlanceModifier.size(14.dp),
            colorFilter = ColorFilter.tint(WidgetTheme.colors.iconColor),
        )
    }

    /**
     * Row body that draws nothing, for callers that need a RowScope lambda but have no content to
     * show.
     */
    val emptyRowContent: @Composable RowScope.() -> Unit = {}
}
