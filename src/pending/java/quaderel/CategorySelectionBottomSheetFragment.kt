/*
 * A bottom sheet that lets the user pick one grade category out of all GradeType entries, and
 * stores a tapped choice in the parent fragment's PlannerFormViewModel before closing.
 * onCreateView inflates a view-binding layout, tints its background and drag handle, and then
 * hosts a Compose tree in its ComposeView. CategorySelectionView observes the view model's
 * category LiveData, so the check mark follows whatever value is current. It draws each entry as a
 * CardButton whose corner shape depends on the entry's place in the list.
 */
package quaderel

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.viewModels
import app.daytime.BottomDialogFragment
import cardstyle.ListItemPosition
import cardstyle.applyCardStyle
import colors.SurfaceColor
import app.ui.binding.ComposeBottomSheetBinding
import extensions.setBackgroundTint
import app.planner.data.Grade.GradeType
import app.planner.PlannerFormViewModel
import theme.AppTheme
import theme.appFontFamily
import theme.primaryTextColor
import utils.resolveThemeAttribute
import zalbevik.android.gradehelper.R

class CategorySelectionBottomSheetFragment : BottomDialogFragment() {

    /**
     * The view model is scoped to the parent fragment, so the sheet and its parent share one
     * instance. requireParentFragment throws if the sheet is not shown as a child fragment.
     */
    private val viewModel: PlannerFormViewModel by viewModels({ requireParentFragment() })

    private var _binding: ComposeBottomSheetBinding? = null
    /**
     * Non-null access that throws outside the span between onCreateView and onDestroyView.
     */
    private val binding get() = _binding!!

    /**
     * A composable getter, since it reads LocalContext; it can only be used during composition.
     */
    private val colorCardCompose: Color
        @Composable get() = Color(SurfaceColor.SURFACE_1.getColor(LocalContext.current))

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = ComposeBottomSheetBinding.inflate(inflater, container, false)
        binding.background.setBackgroundTint(inflater.context.resolveThemeAttribute(R.attr.colorSurface))
        binding.dragHandle.apply {
            // Fill and stroke use the same color, so the handle shows as one solid shape.
            setCardBackgroundColor(sheetOutlineColor)
            strokeColor = sheetOutlineColor
        }

        binding.composeView.setContent {
            AppTheme {
                CategorySelectionView()
            }
        }

        return binding.root
    }

    @Composable
    fun CategorySelectionView() {

        val categories = GradeType.entries
        // This stays null until the LiveData holds a value, and then no row shows a check mark.
        val selectedCategory by viewModel.category.observeAsState()

        // The navigation bar inset is added on top of the 24dp padding, so the last card stays
        // above the system bar.
        Column(
            modifier = Modifier
                .padding(bottom = 24.dp)
                .windowInsetsPadding(WindowInsets.navigationBars.only(WindowInsetsSides.Bottom)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 24.dp)
                    .padding(top = 40.dp, bottom = 20.dp),
                text = stringResource(R.string.add_fragment_pick_category),
                color = primaryTextColor(),
                fontSize = 20.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = appFontFamily
            )

            for ((index, category) in categories.withIndex()) {

                // With three entries, index 0 gets top radii, index 2 gets bottom radii and index
                // 1 gets small radii. With a single entry, index 0 matches the first branch and
                // gets only top radii.
                val shape = when (index) {
                    0 -> ListItemPosition.topLargeRadii()
                    categories.lastIndex -> ListItemPosition.bottomLargeRadii()
                    else -> ListItemPosition.smallRadii()
                }

                // Each card except the last gets a 2dp gap below it, so the stack ends flush with
                // the column's bottom padding.
                val padding = if (index < categories.lastIndex) {
                    Modifier.padding(horizontal = 24.dp).padding(bottom = 2.dp)
                } else {
                    Modifier.padding(horizontal = 24.dp)
                }

                CardButton(
                    modifier = padding,
                    text = stringResource(category.labelRes()),
                    selected = selectedCategory == category,
                    position = shape,
                    onClick = {
                        selectCategory(category)
                    }
                )
            }
        }
    }

    @Composable
    private fun CardButton(modifier: Modifier = Modifier, text: String, selected: Boolean, position: ListItemPosition, onClick: () -> Unit) {

        val colors = colorCardCompose
        // remember keeps the same interaction source across recompositions, so the ripple state is
        // not reset.
        val interactionSource = remember { MutableInteractionSource() }
        val finalModifier = modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = 56.dp)
            .applyCardStyle(position, colors)


        // clickable comes before the inner padding, so the tap area and the ripple cover the whole
        // card, including the 16dp inset.
        Row(
            modifier = finalModifier
                .clickable(interactionSource = interactionSource, indication = ripple(), onClick = onClick)
                .padding(horizontal = 16.dp)
            ,
            verticalAlignment = Alignment.CenterVertically
        ) {

            Text(
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = 8.dp, vertical = 16.dp)
                ,
                text = text,
                color = primaryTextColor(),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.bodyLarge
            )

            // The check mark animates in and out when selected changes, instead of appearing
            // abruptly.
            AnimatedVisibility(selected) {
                Image(
                    modifier = Modifier.size(24.dp),
                    imageVector = ImageVector.vectorResource(R.drawable.ic_circle_check_fill),
                    contentDescription = null,
                    colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.primary)
                )
            }
        }
    }

    /**
     * The value is written to the parent-scoped view model, so it outlives this sheet once dismiss
     * closes it.
     */
    private fun selectCategory(category: GradeType) {
        viewModel.setCategory(category)
        dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding when the view is destroyed stops the fragment from holding views
        // that are gone.
        _binding = null
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The dialog's window may be null, in which case the navigation bar color is left
        // unchanged.
        dialog.window?.let {
            val color = SurfaceColor.SURFACE_1
            // The navigation bar uses the same surface color as the cards.
            it.navigationBarColor = color.getColor(requireContext())
        }
        return dialog
    }

    companion object {
        /**
         * The simple class name serves as the tag for showing and finding this sheet.
         */
        val TAG: String = CategorySelectionBottomSheetFragment::class.java.simpleName
    }
}
