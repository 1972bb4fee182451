/*
 * Draws the general section of the settings screen as an extension of GeneralPreferenceFragment,
 * reading that fragment's state and calling its actions. The current default tab is collected from
 * selectedNavigationState, so the summary text recomposes whenever that state emits a new value.
 * Under a header come two stacked cards: the upper one opens the default-tab dialog, and the lower
 * one opens the grading system chooser. Both cards use colorCard and rippleColor, and each has its
 * own remembered interaction source.
 */
package settings.view

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import cardstyle.RectangleCornerRadii as ListItemPosition
import cardstyle.cardCustomMaterialStyle as applyCardStyle
import zalbevik.android.gradehelper.R
import settings.view2.GeneralPreferenceFragment
import theme.rippleColor

@Composable
fun GeneralPreferenceFragment.AdvancedSection(
    modifier: Modifier
) {
    // Reading the state through `by` means each new emission recomposes this section and updates
    // the tab summary below.
    val defaultTab by selectedNavigationState.collectAsState()

    SectionHeader(
        text = stringResource(R.string.settings_activity_label_general),
        modifier = modifier
    )

    // The caller's modifier is applied to the header and to both cards separately, so any padding
    // or size it carries is repeated on each of them.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .applyCardStyle(ListItemPosition.topLarge(), colorCard)
            .clickable(
                indication = ripple(color = rippleColor),
                interactionSource = remember { MutableInteractionSource() }
            ) { showDefaultNavigationDialog() }
            .padding(horizontal = 16.dp)
    ) {
        Column(
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .padding(vertical = 16.dp)
        ) {
            Text(
                text = stringResource(R.string.settings_default_tab),
                style = primaryTextStyle(),
                modifier = Modifier.align(Alignment.Start)
            )

            // Small gap between the setting title and its current value.
            Spacer(modifier = Modifier.height(4.dp))

            // titleRes is a string resource id, so the label is resolved in the current locale on
            // every recomposition.
            Text(
                text = stringResource(defaultTab.titleRes),
                style = secondaryTextStyle(),
                modifier = Modifier.align(Alignment.Start)
            )
        }
    }

    // A 2dp gap separates the upper card from the lower one.
    Spacer(modifier = Modifier.height(2.dp))

    // Unlike the upper card, this one sets a 56dp minimum height and no fillMaxWidth; its width
    // comes from the weighted spacer at its end.
    Row(
        modifier = modifier
            .defaultMinSize(minHeight = 56.dp)
            .applyCardStyle(ListItemPosition.bottomLarge(), colorCard)
            .clickable(
                indication = ripple(color = rippleColor),
                interactionSource = remember { MutableInteractionSource() }
            ) { openGradingSystemChooser() }
            .padding(horizontal = 16.dp)
    ) {
        Text(
            text = stringResource(R.string.grading_systems_title),
            style = primaryTextStyle(),
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .padding(vertical = 16.dp)
        )

        // The weighted spacer takes the leftover width, so the row stretches across its bounded
        // parent.
        Spacer(modifier = Modifier.weight(1f))
    }
}
