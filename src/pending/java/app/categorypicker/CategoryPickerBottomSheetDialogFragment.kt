/*
 * Shows a bottom sheet listing three exam categories (written, oral, practical) and puts a check
 * mark on the one passed in through the fragment's arguments. Tapping a card posts a fragment
 * result on the hosting activity's fragment manager, with the chosen type's value in a bundle, and
 * then dismisses the sheet. The selected category is read from the arguments on every access
 * rather than cached. The view binding exists only from onCreateView onward.
 */
package app.categorypicker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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
import androidx.core.os.bundleOf
import app.ui.binding.ComposeBottomSheetBinding
import app.ui.card.CardShape
import app.ui.card.cardBackground
import app.ui.dialog.BottomSheetFragment
import app.ui.theme.AppTheme
import app.ui.theme.appFontFamily
import app.ui.theme.rippleColor
import app.ui.theme.surfaceColor
import app.ui.typography.secondaryTextStyle
import com.google.android.material.elevation.SurfaceColors
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.realm.Exam.ExamType

class CategoryPickerBottomSheetDialogFragment : BottomSheetFragment(
    hasPadding = true,
    expand = true,
) {

    /**
     * Stays null until onCreateView inflates the layout; the binding getter below depends on that
     * order.
     */
    private var _binding: ComposeBottomSheetBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Passing false for attach leaves adding the view to the container to the fragment
        // machinery, which receives it from the return value.
        _binding = ComposeBottomSheetBinding.inflate(inflater, container, false).apply {
            composeView.setContent {
                AppTheme {
                    MainView()
                }
            }
        }

        return binding.root
    }

    /**
     * Throws a NullPointerException if read before onCreateView has assigned the backing field.
     */
    private val binding get() = _binding!!

    /**
     * Falls back to -1 when the arguments are null or hold no int under the key, and hands that
     * value to ExamType.fromInt unchanged.
     */
    private val selectedCategory: ExamType
        get() {
            val categoryValue = arguments?.getInt(
                ARGUMENT_CATEGORY,
                -1,
            ) ?: -1
            return ExamType.fromInt(categoryValue)
        }

    private fun sendCategoryResult(selected: ExamType) {
        // Posted on the activity's manager, not this fragment's, so a listener for
        // ACTION_CATEGORY_SELECTED must be registered there. If the fragment is detached and
        // activity is null, no result is sent but dismiss still runs.
        activity?.supportFragmentManager?.setFragmentResult(
            ACTION_CATEGORY_SELECTED,
            bundleOf(RESULT_KEY_CATEGORY to selected.value),
        )
        dismiss()
    }

    @Composable
    fun MainView(
        modifier: Modifier = Modifier,
    ) {
        // The navigation-bar bottom inset is added on top of the 24dp padding, so the last card
        // stays clear of the system bar.
        Column(
            modifier = modifier
                .padding(bottom = 24.dp)
                .windowInsetsPadding(WindowInsets.navigationBars.only(WindowInsetsSides.Bottom)),
        ) {
            Text(
                text = stringResource(R.string.event_commit_add_category),
                color = surfaceColor(),
                fontSize = 20.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = appFontFamily,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 24.dp)
                    .padding(top = 40.dp, bottom = 20.dp),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            // The three cards are stacked with 2dp gaps, using Top, Middle (the default) and
            // Bottom shapes so that together they read as one rounded group.
            CardButton(
                modifier = modifier
                    .padding(horizontal = 24.dp)
                    .then(Modifier.padding(bottom = 2.dp)),
                text = stringResource(ExamType.WRITTEN.labelRes()),
                selected = selectedCategory == ExamType.WRITTEN,
                shape = CardShape.Top,
            ) {
                // Each tap sends its own fixed type, so choosing the category that is already
                // selected still posts a result and closes the sheet.
                sendCategoryResult(ExamType.WRITTEN)
            }
            CardButton(
                modifier = modifier
                    .padding(horizontal = 24.dp)
                    .then(Modifier.padding(bottom = 2.dp)),
                text = stringResource(ExamType.ORAL.labelRes()),
                selected = selectedCategory == ExamType.ORAL,
            ) {
                sendCategoryResult(ExamType.ORAL)
            }
            CardButton(
                modifier = modifier.padding(horizontal = 24.dp),
                text = stringResource(ExamType.PRACTICAL.labelRes()),
                selected = selectedCategory == ExamType.PRACTICAL,
                shape = CardShape.Bottom,
            ) {
                sendCategoryResult(ExamType.PRACTICAL)
            }
        }
    }

    @Composable
    private fun CardButton(
        modifier: Modifier = Modifier,
        text: String,
        selected: Boolean,
        shape: CardShape = CardShape.Middle,
        onClick: () -> Unit,
    ) {
        // Background is drawn before clickable, and clickable comes before the horizontal padding,
        // so the ripple and touch area cover the full card width, padding included.
        Row(
            modifier = modifier
                .fillMaxWidth()
                .defaultMinSize(minHeight = 56.dp)
                .cardBackground(shape, colorCardCompose)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = ripple(color = rippleColor()),
                    onClick = onClick,
                )
                .padding(horizontal = 16.dp),
        ) {
            // weight(1f) takes all the width left after the icon, keeping the check mark at the
            // end; the 16dp end padding separates the text from it. Long labels are cut to one
            // ellipsized line.
            Text(
                text = text,
                modifier = Modifier
                    .weight(1f)
                    .align(Alignment.CenterVertically)
                    .padding(vertical = 16.dp)
                    .padding(end = 16.dp),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = secondaryTextStyle(),
            )
            // Check mark shown only on the currently selected category
            AnimatedVisibility(
                visible = selected,
                modifier = Modifier.align(Alignment.CenterVertically),
            ) {
                Icon(
                    imageVector = Icons.Rounded.Check,
                    contentDescription = null,
                )
            }
        }
    }

    private val colorCardCompose: Color
        /**
         * A composable getter is needed because it reads LocalContext. SURFACE_1 is resolved from
         * that context, so the card color follows the current theme.
         */
        @Composable get() {
            val context = LocalContext.current
            return Color(SurfaceColors.SURFACE_1.getColor(context))
        }

    companion object {
        /**
         * Each key is prefixed with the class name, which keeps it from clashing with other keys
         * in shared bundles or on the activity's fragment manager.
         */
        private const val ARGUMENT_CATEGORY = "CategoryPickerBottomSheetDialogFragment:ARGUMENT_CATEGORY"

        private const val RESULT_KEY_CATEGORY = "CategoryPickerBottomSheetDialogFragment:RESULT_KEY_CATEGORY"

        /**
         * Public so the host can register its result listener under this request key.
         */
        const val ACTION_CATEGORY_SELECTED = "CategoryPickerBottomSheetDialogFragment:ACTION_CATEGORY_SELECTED"
    }
}
