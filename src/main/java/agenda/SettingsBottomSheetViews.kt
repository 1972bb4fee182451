/*
 * Compose extension functions on SettingsBottomSheetFragment draw the sheet's layout picker,
 * filter rows, view toggle and reset button. Each section reads the fragment's viewModel.viewState
 * LiveData through observeAsState. It shows a default FilterState until a value arrives. Every
 * control writes back by handing setViewOptions a modified copy of the state it just read. Because
 * all sections observe the same state, a change in one recomposes the others; choosing the list
 * layout, for example, is what reveals the date row in the filter section. Corner shapes are
 * picked per row so that stacked rows look like one grouped card.
 */
package agenda

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.runtime.livedata.observeAsState
import app.planner.AgendaViewModel.ViewState as FilterState
import app.planner.AgendaViewModel.ViewMode as LayoutType
import zalbevik.android.gradehelper.R
import cardstyle.RectangleCornerRadii as ItemPosition
import cardstyle.cardCustomMaterialStyle
import settings.view.SectionHeader
import settings.view.primaryTextStyle
import settings.view.secondaryTextStyle
import theme.appFontFamily
import app.ui.theme.iconTintColor as layoutIconColor

/**
 * Draws one equally weighted, clickable column per layout type inside a single large-cornered
 * card, highlighting the one that matches the current viewMode.
 */
@Composable
fun SettingsBottomSheetFragment.LayoutSection(modifier: Modifier) {
    // The FilterState() initial value keeps the section from rendering with no state before the
    // LiveData first emits.
    val filterState by viewModel.viewState.observeAsState(FilterState())

    SectionHeader(modifier, text = stringResource(R.string.task_layout))

    Row(
        modifier = modifier.cardCustomMaterialStyle(ItemPosition.large(), colorCardCompose)
    ) {
        // Iterating entries adds a column for any new layout constant automatically, but the
        // exhaustive when below then needs a matching drawable branch or it will not compile.
        for (layout in LayoutType.entries) {
            val selected = layout == filterState.viewMode

            Column(
                modifier = Modifier
                    .weight(1f)
                    .clickable {
                        // copy replaces only viewMode and keeps the date filter and the completed,
                        // archived and lesson flags as they are; tapping the already selected
                        // layout still sends an equal state.
                        viewModel.setViewOptions(filterState.run {
                            copy(
                                viewMode = layout,
                            )
                        })
                    }
                    .padding(vertical = 24.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The icon is tinted with the theme primary colour when selected, otherwise with
                // the shared icon colour, so colour alone marks the choice.
                Image(
                    imageVector = ImageVector.vectorResource(
                        when (layout) {
                            LayoutType.UPCOMING -> R.drawable.ic_layout_agenda
                            LayoutType.LIST -> R.drawable.ic_layout_list
                            LayoutType.BOARD -> R.drawable.ic_layout_board
                        }
                    ),
                    contentDescription = null,
                    modifier = Modifier.width(72.dp),
                    colorFilter = ColorFilter.tint(
                        if (selected) MaterialTheme.colorScheme.primary else layoutIconColor()
                    )
                )

                // The modifier order matters: the first padding sits outside the pill as a 6dp
                // gap, and the second sits inside the background, so a selected label becomes a
                // primary-coloured capsule with onPrimary text.
                Text(
                    text = stringResource(layout.stringResource),
                    modifier = Modifier
                        .padding(top = 6.dp)
                        .background(
                            if (selected) MaterialTheme.colorScheme.primary else Color.Transparent,
                            CircleShape
                        )
                        .padding(horizontal = 8.dp, vertical = 4.dp),
                    color = if (selected) MaterialTheme.colorScheme.onPrimary else layoutIconColor(),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = appFontFamily,
                    maxLines = 1
                )
            }
        }
    }
}

/**
 * Draws the filter group: an animated date row, then the completed and archived switches, stacked
 * so their corners form one card.
 */
@Composable
fun SettingsBottomSheetFragment.FilterSection(modifier: Modifier) {
    val filterState by viewModel.viewState.observeAsState(FilterState())
    // True only in the LIST layout; it drives both the date row's visibility and which corner
    // shape the completed row uses.
    val visibility = filterState.viewMode == LayoutType.LIST

    SectionHeader(modifier, stringResource(R.string.label_filter))

    // Entering and leaving both combine a 300 ms fade with a 300 ms vertical expand or shrink, so
    // the rows below slide rather than jump.
    AnimatedVisibility(
        visible = visibility,
        enter = fadeIn(
            animationSpec = tween(300), initialAlpha = 0f
        ) + expandVertically(
            animationSpec = tween(300)
        ),
        exit = fadeOut(
            animationSpec = tween(300), targetAlpha = 0f
        ) + shrinkVertically(
            animationSpec = tween(300)
        )
    ) {
        // The date row is only offered in the list layout
        Row(
            modifier = modifier
                .padding(bottom = 2.dp)
                .defaultMinSize(minHeight = 60.dp)
                .cardCustomMaterialStyle(ItemPosition.topLarge(), colorCardCompose)
                .clickable {
                    // Each tap builds a new FilteringBottomSheetFragment and shows it on the
                    // parent fragment manager, tagged with the class's simple name.
                    FilteringBottomSheetFragment().show(parentFragmentManager, FilteringBottomSheetFragment::class.simpleName)
                }
                .padding(horizontal = 16.dp)
        ) {
            Text(
                text = stringResource(R.string.task_date),
                modifier = Modifier
                    .weight(1f)
                    .padding(vertical = 16.dp)
                    .padding(end = 16.dp)
                    .align(Alignment.CenterVertically),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = secondaryTextStyle()
            )
            // Shows the label of the currently selected date filter, read from the same observed
            // state, so it updates once the filtering sheet changes the view model.
            Text(
                text = stringResource(filterState.selectedFilter.stringResource),
                modifier = Modifier
                    .padding(vertical = 16.dp)
                    .padding(end = 4.dp)
                    .align(Alignment.CenterVertically),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = primaryTextStyle().copy(fontSize = 16.sp)
            )
            Image(
                imageVector = ImageVector.vectorResource(R.drawable.ic_chevron_right_grey600_24dp),
                contentDescription = null,
                modifier = Modifier
                    .width(24.dp)
                    .align(Alignment.CenterVertically),
                colorFilter = ColorFilter.tint(layoutIconColor())
            )
        }
    }

    // With the date row shown, this row sits in the middle of the group and gets small corners; in
    // the UPCOMING or BOARD layout the date row is gone, so this row takes the large top corners
    // itself.
    Row(
        modifier = modifier
            .padding(bottom = 2.dp)
            .cardCustomMaterialStyle(if (visibility) ItemPosition.small() else ItemPosition.topLarge(), colorCardCompose)
            .padding(horizontal = 16.dp)
    ) {
        Text(
            text = stringResource(R.string.task_completed),
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .padding(vertical = 16.dp),
            style = secondaryTextStyle()
        )
        Spacer(Modifier.weight(1f))
        // Toggling writes completedVisible through a copy of the state observed at composition,
        // leaving the other fields untouched.
        Switch(
            checked = filterState.completedVisible,
            onCheckedChange = { visible ->
                viewModel.setViewOptions(filterState.run {
                    copy(
                        completedVisible = visible
                    )
                })
            },
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .padding(vertical = 8.dp)
        )
    }
    // The archived row is always the last in the group, so its large bottom corners never depend
    // on the layout.
    Row(
        modifier = modifier
            .cardCustomMaterialStyle(ItemPosition.bottomLarge(), colorCardCompose)
            .padding(horizontal = 16.dp)
    ) {
        Text(
            text = stringResource(R.string.task_archived),
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .padding(vertical = 16.dp),
            style = secondaryTextStyle()
        )
        Spacer(Modifier.weight(1f))
        // Works like the completed switch but updates only archivedVisible.
        Switch(
            checked = filterState.archivedVisible,
            onCheckedChange = { visible ->
                viewModel.setViewOptions(filterState.run {
                    copy(
                        archivedVisible = visible
                    )
                })
            },
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .padding(vertical = 8.dp)
        )
    }
}

/**
 * Draws a full-width, error-coloured button; the whole card area is clickable.
 */
@Composable
fun SettingsBottomSheetFragment.ResetButton(modifier: Modifier) {
    Row(
        modifier = modifier
            .padding(bottom = 24.dp)
            .defaultMinSize(minHeight = 56.dp)
            .cardCustomMaterialStyle(ItemPosition.large(), MaterialTheme.colorScheme.errorContainer)
            // Restores the default filter
            .clickable { viewModel.setViewOptions(FilterState()) }
            .padding(horizontal = 16.dp)
    ) {
        // Centred single-line label, ellipsised if too long, coloured onErrorContainer to contrast
        // with the card's errorContainer background.
        Text(
            text = stringResource(R.string.task_reset),
            modifier = Modifier
                .weight(1f)
                .padding(vertical = 16.dp)
                .padding(end = 16.dp)
                .align(Alignment.CenterVertically),
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = secondaryTextStyle().copy(color = MaterialTheme.colorScheme.onErrorContainer)
        )
    }
}

/**
 * Draws the view section: one stand-alone card holding the switch for showing upcoming classes.
 */
@Composable
fun SettingsBottomSheetFragment.ViewSection(modifier: Modifier) {
    val filterState by viewModel.viewState.observeAsState(FilterState())

    SectionHeader(modifier, text = stringResource(R.string.label_view))

    // This row is alone in its section, so it uses large corners on every side, unlike the grouped
    // filter rows.
    Row(
        modifier = modifier
            .padding(bottom = 2.dp)
            .cardCustomMaterialStyle(ItemPosition.large(), colorCardCompose)
            .padding(horizontal = 16.dp)
    ) {
        Text(
            text = stringResource(R.string.task_show_upcoming_classes),
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .padding(vertical = 16.dp),
            style = secondaryTextStyle()
        )
        Spacer(Modifier.weight(1f))
        // Writes showLessons through a direct copy without run; the result is the same as in the
        // other switches, and every other field is kept.
        Switch(
            checked = filterState.showLessons,
            onCheckedChange = { visible ->
                viewModel.setViewOptions(filterState.copy(
                    showLessons = visible
                ))
            },
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .padding(vertical = 8.dp)
        )
    }
}
