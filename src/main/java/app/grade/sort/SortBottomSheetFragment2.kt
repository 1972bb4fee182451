/*
 * Shows a bottom sheet where the user picks how the grade list is sorted. The options come from a
 * fixed list of five OrderBy values, and the selected one comes from the sorting field of the view
 * model's sorted-grades LiveData. Tapping a row writes the choice back through selectSorting and
 * closes the sheet. The view model is scoped to the host activity, so the sheet and the screens
 * that show the grades share the same instance. The view binding exists only while the fragment's
 * view does.
 */
package app.grade.sort

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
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
import androidx.fragment.app.activityViewModels
import app.grade.sort.PlannerFragment.OrderBy
import com.google.android.material.elevation.SurfaceColors
import cardstyle.RectangleCornerRadii as ListItemPosition
import cardstyle.cardCustomMaterialStyle
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.utilities.MyApplication
import app.ui.binding.ComposeBottomSheetBinding
import common.BaseBottomSheetFragment
import app.ui.extensions.setBackgroundTint
import app.ui.theme.AppTheme
import app.ui.theme.textColorPrimary
import app.ui.theme.titleFontFamily
import settings.view.primaryTextStyle
import util.getThemeAttribute
import app.planner.GradeListViewModel
import app.planner.GradeViewModelFactory2

class SortBottomSheetFragment2 : BaseBottomSheetFragment() {

    companion object {
    }

    /**
     * Set in onCreateView and cleared in onDestroyView, so the fragment does not keep the inflated
     * views after they are destroyed.
     */
    private var binding: ComposeBottomSheetBinding? = null

    // Only valid between onCreateView and onDestroyView
    private val requireBinding: ComposeBottomSheetBinding
        get() = binding!!

    /**
     * Because the view model is scoped to the activity, a sorting chosen here reaches every
     * observer of the same view model in that activity. The factory lambda runs only when the
     * activity has no instance yet.
     */
    private val viewModel: GradeListViewModel by activityViewModels {
        val application = requireActivity().application
        GradeViewModelFactory2(
            application,
            (activity?.application as MyApplication).gradeRepository,
            (activity?.application as MyApplication).termRepository
        )
    }

    /**
     * This getter reads LocalContext, so it can only be used inside a composition. It builds a new
     * Color each time it is read.
     */
    private val colorCardCompose: Color
        @Composable get() = Color(SurfaceColors.SURFACE_1.getColor(LocalContext.current))

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The third argument is false, so the binding does not attach the root to the container;
        // the returned root is handed to the fragment instead.
        binding = ComposeBottomSheetBinding.inflate(inflater, container, false)
        requireBinding.background.setBackgroundTint(inflater.context.getThemeAttribute(R.attr.colorSurface))
        requireBinding.dragHandle.setCardBackgroundColor(cardColor)
        requireBinding.dragHandle.setStrokeColor(cardColor)
        // Wrapping the content in AppTheme lets textColorPrimary, primaryTextStyle and the fonts
        // resolve from the app theme.
        requireBinding.composeView.setContent {
            AppTheme {
                SortSelectionView()
            }
        }
        return requireBinding.root
    }

    @Composable
    fun SortSelectionView() {
        // observeAsState yields null until the LiveData first emits, so the next line falls back
        // to the default order. Each later emission recomposes the list and moves the check mark.
        val sortData by viewModel.getSortedGrades().observeAsState()
        val currentSorting = sortData?.sorting ?: OrderBy.defaultOrder()
        // The order of this list sets both the display order and which rows get the large top and
        // bottom corners.
        val allOptions = listOf(
            OrderBy.SUBJECT,
            OrderBy.RECENT,
            OrderBy.OLDER,
            OrderBy.HIGHER,
            OrderBy.LOWER
        )
        // Padding for the bottom navigation-bar inset keeps the last card above the system
        // navigation bar.
        Column(
            modifier = Modifier
                .padding(bottom = 24.dp)
                .windowInsetsPadding(WindowInsets.navigationBars.only(WindowInsetsSides.Bottom))
        ) {
            Text(
                text = stringResource(R.string.marks_fragment_dialog_sort_sortby),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 24.dp, top = 40.dp, end = 24.dp, bottom = 20.dp),
                color = textColorPrimary(),
                fontSize = 20.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = titleFontFamily
            )
            // With five options, index 0 gets topLarge, index 4 (lastIndex) gets bottomLarge and
            // indices 1 to 3 get small. Every row except the last also gets a 2dp bottom gap. With
            // a single option, index 0 matches the first branch, so that row gets topLarge.
            allOptions.forEachIndexed { i, opt ->
                CardButton(
                    position = when (i) {
                        0 -> ListItemPosition.topLarge()
                        allOptions.lastIndex -> ListItemPosition.bottomLarge()
                        else -> ListItemPosition.small()
                    },
                    text = stringResource(getSortOrderName(opt)),
                    selected = currentSorting == opt,
                    modifier = Modifier
                        .padding(horizontal = 24.dp)
                        .then(if (i < allOptions.lastIndex) Modifier.padding(bottom = 2.dp) else Modifier),
                    onClick = { setOrder(opt) }
                )
            }
        }
    }

    @Composable
    private fun CardButton(
        modifier: Modifier = Modifier,
        text: String,
        selected: Boolean,
        position: ListItemPosition = ListItemPosition.small(),
        onClick: () -> Unit
    ) {
        // The clickable sits after the card style and before the horizontal padding, so taps and
        // the ripple cover the whole card, including its padded edges.
        Row(
            modifier = modifier
                .fillMaxWidth()
                .defaultMinSize(minHeight = 56.dp)
                .cardCustomMaterialStyle(position, colorCardCompose)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = ripple(),
                    onClick = onClick
                )
                .padding(horizontal = 16.dp)
        ) {
            // The weight of 1f gives the label all width not used by the icon, which keeps the
            // check mark at the end. Long labels are cut to one line with an ellipsis.
            Text(
                text = text,
                modifier = Modifier
                    .weight(1f)
                    .align(Alignment.CenterVertically)
                    .padding(top = 16.dp, end = 16.dp, bottom = 16.dp),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = primaryTextStyle()
            )
            // The check mark fades in or out when the selected state changes, instead of appearing
            // or vanishing at once.
            AnimatedVisibility(
                visible = selected,
                modifier = Modifier.align(Alignment.CenterVertically)
            ) {
                Icon(
                    imageVector = Icons.Rounded.Check,
                    contentDescription = null
                )
            }
        }
    }

    /**
     * Tapping the option that is already selected still calls selectSorting before the sheet
     * closes.
     */
    private fun setOrder(sorting: OrderBy) {
        viewModel.selectSorting(sorting)
        dismiss()
    }

    /**
     * The when has no else branch, so every OrderBy value must be mapped here for this to compile.
     */
    @StringRes
    private fun getSortOrderName(sortOrder: OrderBy) : Int {
        return when (sortOrder) {
            OrderBy.RECENT -> R.string.marks_fragment_dialog_sort_recent
            OrderBy.OLDER -> R.string.marks_fragment_dialog_sort_older
            OrderBy.HIGHER -> R.string.marks_fragment_dialog_sort_higher
            OrderBy.LOWER -> R.string.marks_fragment_dialog_sort_lower
            OrderBy.SUBJECT -> R.string.marks_fragment_dialog_sort_subject
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared after super.onDestroyView, so any later use of requireBinding throws.
        binding = null
    }
}
