/*
 * Presents a bottom sheet where the user picks one of seven agenda date filters and stores the
 * choice in the activity-scoped AgendaViewModel. onCreateView inflates the binding, tints the
 * sheet and drag handle, then hosts a Compose tree whose MainView draws a title and one CardButton
 * per filter. Each card's click calls a set…Filter helper, which funnels into updateFilter; that
 * copies the current ViewState with the new filter and then dismisses the sheet. Check marks come
 * from reading viewState.value directly during composition rather than by collecting it.
 */
package agenda

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.activityViewModels
import app.daytime.BottomDialogFragment
import cardstyle.RectangleCornerRadii as ListItemPosition
import cardstyle.cardCustomMaterialStyle
import com.google.android.material.elevation.SurfaceColors
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.utilities.MyApplication
import app.ui.binding.ComposeBottomSheetBinding
import app.ui.extensions.setBackgroundTint
import settings.view.primaryTextStyle
import app.ui.theme.AppTheme
import theme.Bodoni72
import theme.rippleColor
import theme.textColor
import app.livedata.combine.ThemeAttributes
import app.planner.AgendaViewModel
import app.planner.EventViewModelFactory

class FilteringBottomSheetFragment : BottomDialogFragment() {
    /**
     * Scoped to the activity, so the filter written here is the same instance the activity and its
     * other fragments read; the factory runs only if the activity has no AgendaViewModel yet.
     */
    private val viewModel by activityViewModels<AgendaViewModel> {
        EventViewModelFactory(
            requireActivity().application,
            (activity?.application as MyApplication).eventRepository
        )
    }

    /**
     * Assigned in onCreateView; stays null until then.
     */
    private var binding: ComposeBottomSheetBinding? = null
    /**
     * Non-null view of binding; throws if read before onCreateView has assigned it.
     */
    private val _binding get() = binding!!

    /**
     * Falls back to a default ViewState when none is set yet, and copy keeps every other view
     * option unchanged. The new state is pushed before dismiss(), so the choice is stored even
     * though the sheet closes at once.
     */
    private fun updateFilter(filter: AgendaViewModel.AgendaFilter) {
        val currentState = viewModel.viewState.value ?: AgendaViewModel.ViewState()
        viewModel.setViewOptions(
            currentState.copy(
                selectedFilter = filter
            )
        )
        dismiss()
    }

    /**
     * Material's tonal surface-1 colour, resolved against the current Compose context; it reads
     * only a composition local, hence ReadOnlyComposable.
     */
    private val colorCardCompose @Composable @ReadOnlyComposable get() =
        Color(SurfaceColors.SURFACE_1.getColor(LocalContext.current))

    /**
     * One row of the grouped list: a title with a check mark at the end when selected. position
     * sets the corner radii so that the first and last cards round off the group; middle cards
     * keep the small default.
     */
    @Composable
    private fun CardButton(
        modifier: Modifier = Modifier,
        title: String,
        selected: Boolean,
        position: ListItemPosition = ListItemPosition.small(),
        onClick: () -> Unit,
    ) {
        // clickable comes after the size and card style, so the whole card, at least 56dp tall, is
        // the touch target. The remembered MutableInteractionSource survives recomposition, so a
        // press in progress is not lost.
        var localModifier = modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = 56.dp)
            .cardCustomMaterialStyle(
                cornerRadii = position,
                cardColors = colorCardCompose
            )
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(color = rippleColor),
                onClick = onClick
            )

        // Padding is added after clickable, so it sits inside the clickable area rather than
        // outside it.
        Row(
            modifier = localModifier.padding(horizontal = 16.dp)
        ) {
            // weight(1f) gives the title all width the icon does not need, pinning the check mark
            // to the end; the 16dp end padding keeps long, ellipsized titles clear of it.
            Text(
                modifier = Modifier
                    .weight(1f)
                    .align(Alignment.CenterVertically)
                    .padding(vertical = 16.dp)
                    .padding(end = 16.dp),
                text = title,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = primaryTextStyle()
            )

            // Check mark shown only for the selected filter
            AnimatedVisibility(
                visible = selected,
                modifier = Modifier.align(Alignment.CenterVertically)
            ) {
                // Null description, so accessibility services skip the icon.
                Icon(
                    imageVector = Icons.Rounded.Check,
                    contentDescription = null
                )
            }
        }
    }

    /**
     * Cards are listed top to bottom in a fixed order, YESTERDAY through ALL. The 24dp bottom
     * padding is added on top of the bottom navigation-bar inset, so the last card stays clear of
     * the system bar.
     */
    @Composable
    fun MainView(modifier: Modifier = Modifier) {
        Column(
            modifier = modifier
                .padding(bottom = 24.dp)
                .windowInsetsPadding(
                    WindowInsets.navigationBars.only(WindowInsetsSides.Bottom)
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Sheet heading in the Bodoni72 face, cut to one line.
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 24.dp)
                    .padding(top = 40.dp, bottom = 20.dp),
                text = stringResource(R.string.task_filter_date),
                color = textColor,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = Bodoni72,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )

            // Each card's modifier starts from MainView's own modifier parameter, so anything
            // passed to MainView applies both to the column and to every card. The 2dp bottom
            // padding is the gap between cards; the first card uses topLarge corners.
            CardButton(
                modifier = modifier
                    .padding(horizontal = 24.dp)
                    .then(Modifier.padding(bottom = 2.dp)),
                title = stringResource(AgendaViewModel.AgendaFilter.YESTERDAY.stringResource),
                selected = viewModel.viewState.value?.selectedFilter == AgendaViewModel.AgendaFilter.YESTERDAY,
                position = ListItemPosition.topLarge(),
                onClick = { setYesterdayFilter() }
            )
            // Middle cards omit position and take the small default radii.
            CardButton(
                modifier = modifier
                    .padding(horizontal = 24.dp)
                    .then(Modifier.padding(bottom = 2.dp)),
                title = stringResource(AgendaViewModel.AgendaFilter.TODAY.stringResource),
                selected = viewModel.viewState.value?.selectedFilter == AgendaViewModel.AgendaFilter.TODAY,
                onClick = { setTodayFilter() }
            )
            CardButton(
                modifier = modifier
                    .padding(horizontal = 24.dp)
                    .then(Modifier.padding(bottom = 2.dp)),
                title = stringResource(AgendaViewModel.AgendaFilter.TOMORROW.stringResource),
                selected = viewModel.viewState.value?.selectedFilter == AgendaViewModel.AgendaFilter.TOMORROW,
                onClick = { setTomorrowFilter() }
            )
            CardButton(
                modifier = modifier
                    .padding(horizontal = 24.dp)
                    .then(Modifier.padding(bottom = 2.dp)),
                title = stringResource(AgendaViewModel.AgendaFilter.NEXT_7_DAYS.stringResource),
                selected = viewModel.viewState.value?.selectedFilter == AgendaViewModel.AgendaFilter.NEXT_7_DAYS,
                onClick = { setNext7DaysFilter() }
            )
            CardButton(
                modifier = modifier
                    .padding(horizontal = 24.dp)
                    .then(Modifier.padding(bottom = 2.dp)),
                title = stringResource(AgendaViewModel.AgendaFilter.THIS_MONTH.stringResource),
                selected = viewModel.viewState.value?.selectedFilter == AgendaViewModel.AgendaFilter.THIS_MONTH,
                onClick = { setThisMonthFilter() }
            )
            CardButton(
                modifier = modifier
                    .padding(horizontal = 24.dp)
                    .then(Modifier.padding(bottom = 2.dp)),
                title = stringResource(AgendaViewModel.AgendaFilter.NEXT_MONTH.stringResource),
                selected = viewModel.viewState.value?.selectedFilter == AgendaViewModel.AgendaFilter.NEXT_MONTH,
                onClick = { setNextMonthFilter() }
            )
            // Last card: no bottom gap, bottomLarge corners close the group.
            CardButton(
                modifier = modifier.padding(horizontal = 24.dp),
                title = stringResource(AgendaViewModel.AgendaFilter.ALL.stringResource),
                selected = viewModel.viewState.value?.selectedFilter == AgendaViewModel.AgendaFilter.ALL,
                position = ListItemPosition.bottomLarge(),
                onClick = { setAllFilter() }
            )
        }
    }

    /**
     * attachToRoot is false because the dialog host attaches the returned root itself.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ComposeBottomSheetBinding.inflate(inflater, container, false)
        // The sheet background is tinted from the theme's colorSurface, resolved against the
        // inflater's context.
        _binding.background.setBackgroundTint(
            ThemeAttributes.resolveThemeAttribute(inflater.context, R.attr.colorSurface)
        )
        // Fill and stroke share one colour, so the handle shows as a single solid shape.
        _binding.dragHandle.apply {
            setCardBackgroundColor(getSheetOutlineColor())
            strokeColor = getSheetOutlineColor()
        }
        // AppTheme wraps the tree so the Material theme is in place for MainView and its cards.
        _binding.composeView.setContent {
            AppTheme {
                MainView()
            }
        }
        return _binding.root
    }

    /**
     * Matches the navigation bar to colorSurface so the sheet and bar read as one surface. If
     * either the window or the context is null, the bar colour is simply left as is.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val window = dialog.window
        val ctx = context
        if (window != null && ctx != null) {
            window.navigationBarColor = ThemeAttributes.resolveThemeAttribute(
                ctx,
                R.attr.colorSurface
            )
        }
        return dialog
    }

    /**
     * One helper per filter, each used as the click handler of its card; all delegate to
     * updateFilter, so every choice also closes the sheet.
     */
    private fun setAllFilter() = updateFilter(AgendaViewModel.AgendaFilter.ALL)

    private fun setNext7DaysFilter() = updateFilter(AgendaViewModel.AgendaFilter.NEXT_7_DAYS)

    private fun setThisMonthFilter() = updateFilter(AgendaViewModel.AgendaFilter.THIS_MONTH)

    private fun setNextMonthFilter() = updateFilter(AgendaViewModel.AgendaFilter.NEXT_MONTH)

    private fun setTomorrowFilter() = updateFilter(AgendaViewModel.AgendaFilter.TOMORROW)

    private fun setYesterdayFilter() = updateFilter(AgendaViewModel.AgendaFilter.YESTERDAY)

    private fun setTodayFilter() = updateFilter(AgendaViewModel.AgendaFilter.TODAY)
}
