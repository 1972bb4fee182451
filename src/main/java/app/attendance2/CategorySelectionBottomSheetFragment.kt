/*
 * Shows a bottom sheet dialog where the user picks one attendance category. The category list and
 * the current selection come from an attendance view model shared with the parent fragment. The
 * sheet renders them as a Compose column of rounded card rows. Tapping a row writes that category
 * back to the view model and dismisses the sheet. The XML binding exists only between onCreateView
 * and onDestroyView, and it hosts the Compose content.
 */
package app.attendance2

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
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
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
import androidx.fragment.app.viewModels
import app.daytime.BottomDialogFragment
import cardstyle.RectangleCornerRadii as ListItemPosition
import cardstyle.cardCustomMaterialStyle
import com.google.android.material.elevation.SurfaceColors
import zalbevik.android.gradehelper.R
import app.ui.binding.ComposeBottomSheetBinding
import app.ui.theme.AppTheme as MaterialThemeContent
import app.ui.theme.titleFontFamily as headlineFontFamily
import app.ui.theme.textColorPrimary as titleTextColor
import app.ui.extensions.setBackgroundTint
import app.planner.data.Attendance.AttendanceStatus
import app.planner.AttendanceViewModel
import app.livedata.combine.ThemeAttributes
import settings.view.primaryTextStyle as cardTextStyle

class CategorySelectionBottomSheetFragment : BottomDialogFragment() {
    /**
     * Holds the inflated views only while the view exists, so each !! below assumes a call between
     * onCreateView and onDestroyView.
     */
    private var binding: ComposeBottomSheetBinding? = null
    /**
     * Scoping to requireParentFragment makes the sheet and its parent share one view model
     * instance, so a selection made here is visible to the parent; requireParentFragment throws if
     * the sheet is not hosted by a fragment.
     */
    private val viewModel: AttendanceViewModel by viewModels(ownerProducer = { requireParentFragment() })

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ComposeBottomSheetBinding.inflate(inflater, container, false)

        // The background takes the theme's resolved surface color, while the drag handle uses the
        // same outline color for fill and stroke, so it reads as one solid shape.
        binding!!.background.setBackgroundTint(ThemeAttributes.resolveThemeAttribute(inflater.context, R.attr.colorSurface))
        binding!!.dragHandle.setCardBackgroundColor(getSheetOutlineColor())
        binding!!.dragHandle.strokeColor = getSheetOutlineColor()

        // Content is wrapped in the app theme so that the theme-dependent colors and text styles
        // below resolve correctly.
        binding!!.composeView.setContent {
            MaterialThemeContent { CategorySelectionView() }
        }

        return binding!!.root
    }

    @Composable
    fun CategorySelectionView(modifier: Modifier = Modifier) {
        // observeAsState yields null until the LiveData emits, and no row is marked selected while
        // it is null.
        val selectedCategory by viewModel.getCategoryLiveData().observeAsState()
        val categories = viewModel.categories

        Column(
            modifier = modifier
                .padding(bottom = 24.dp)
                .windowInsetsPadding(WindowInsets.navigationBars.only(WindowInsetsSides.Bottom)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(R.string.add_fragment_pick_category),
                modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp).padding(top = 40.dp, bottom = 20.dp),
                color = titleTextColor(),
                fontSize = 20.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = headlineFontFamily,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            for ((index, option) in categories.withIndex()) {
                // The single-item case is checked first because index 0 would otherwise also match
                // as first. For three categories, index 0 is topLarge, index 1 is small and index
                // 2 is bottomLarge.
                val position = when {
                    categories.size == 1 -> ListItemPosition.large()
                    index == 0 -> ListItemPosition.topLarge()
                    index == categories.lastIndex -> ListItemPosition.bottomLarge()
                    else -> ListItemPosition.small()
                }
                // Every card except the last gets a 2dp gap below it, so the rounded group reads
                // as one stacked block.
                CardButton(
                    modifier = modifier.padding(horizontal = 24.dp)
                        .then(if (index < categories.lastIndex) Modifier.padding(bottom = 2.dp) else Modifier),
                    text = stringResource(option.titleRes),
                    selected = option == selectedCategory,
                    position,
                    onClick = { selectCategory(option) }
                )
            }
        }
    }

    @Composable
    private fun CardButton(modifier: Modifier = Modifier, text: String, selected: Boolean, shape: ListItemPosition = ListItemPosition.small(), onClick: () -> Unit) {
        // The cards have a minimum height of 56dp. Horizontal padding is applied after clickable,
        // so the ripple and the click area cover the full card width.
        Row(
            modifier = modifier
                .fillMaxWidth()
                .defaultMinSize(minHeight = 56.dp)
                .cardCustomMaterialStyle(shape, colorCardCompose)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = ripple(),
                    onClick = onClick
                )
                .padding(horizontal = 16.dp)
        ) {
            // A weight of 1f lets the label take all remaining width, which keeps the check icon
            // pinned to the end; long labels are cut to one ellipsized line.
            Text(
                text = text,
                modifier = Modifier
                    .weight(1f)
                    .align(Alignment.CenterVertically)
                    .padding(top = 16.dp, end = 16.dp, bottom = 16.dp),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = cardTextStyle()
            )
            // Check mark shown only for the selected category
            AnimatedVisibility(
                visible = selected,
                modifier = Modifier.align(Alignment.CenterVertically)
            ) {
                // The content description is null because the icon only echoes the selection
                // state.
                Icon(imageVector = Icons.Default.Check, contentDescription = null)
            }
        }
    }

    /**
     * The getter must be composable because it reads LocalContext.current, and it is re-evaluated
     * on each access.
     */
    @get:Composable
    private val colorCardCompose get() = Color(SurfaceColors.SURFACE_1.getColor(LocalContext.current))

    /**
     * The category is written to the parent-scoped view model before dismissal, so the choice
     * outlives this dialog.
     */
    private fun selectCategory(category: AttendanceStatus) {
        viewModel.setCategory(category)
        this.dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding drops the references to the destroyed views, and any later
        // binding!! would throw.
        binding = null
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // The navigation bar takes the same SURFACE_1 color as the cards; if the dialog has no
            // window yet, the safe call skips this step.
            window?.navigationBarColor = SurfaceColors.SURFACE_1.getColor(requireContext())
        }
    }
}
