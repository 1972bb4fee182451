/*
 * Shows a bottom sheet listing the terms held by the parent fragment's form view model as a stack
 * of cards, and lets the user pick one. onCreateView inflates the view binding, tints the
 * background and top indicator, and hosts a themed Compose tree in composeView. QuadeRelView
 * observes the terms and selected-term LiveData, so the list and its check mark redraw whenever
 * either changes. Tapping a card writes that term's id back to the shared view model and dismisses
 * the sheet.
 */
package quaderel

import android.app.Dialog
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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.viewModels
import com.google.android.material.elevation.SurfaceColors
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.utilities.MyApplication
import app.planner.PlannerFormViewModel
import ii.AppTheme
import ii.appFontFamily
import ii.primaryTextColor
import cardstyle.CardPosition
import cardstyle.cardBackground
import app.ui.binding.FragmentQuadeRelBinding
import app.livedata.combine.resolveThemeAttribute
import app.daytime.BottomDialogFragment
import app.ui.extensions.applyBackgroundColor

class QuadeRelFragment: BottomDialogFragment() {
    /**
     * Scoped to the parent fragment, so the sheet and its host share one view model;
     * requireParentFragment throws if this fragment is not shown as a child fragment.
     */
    private val viewModel: PlannerFormViewModel by viewModels(
            ownerProducer = { requireParentFragment() }
    )

    private var binding: FragmentQuadeRelBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val mBinding get() = binding!!

    private val colorCardCompose: Color
        /**
         * Reads LocalContext, so it can only be read during composition; it uses the same
         * SURFACE_1 tone that onCreateDialog gives the navigation bar.
         */
        @Composable get() = Color(SurfaceColors.SURFACE_1.getColor(LocalContext.current))

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentQuadeRelBinding.inflate(inflater, container, false)

        mBinding.proxy.applyBackgroundColor(resolveThemeAttribute(inflater.context, R.attr.colorSurface))

        mBinding.topIndicator.setCardBackgroundColor(sheetOutlineColor)
        mBinding.topIndicator.strokeColor = sheetOutlineColor

        mBinding.composeView.setContent {
            AppTheme {
                QuadeRelView()
            }
        }

        return mBinding.root
    }

    @Composable
    fun QuadeRelView() {
        // The empty-list initial value lets the column render with no cards before the LiveData
        // first emits, while selected stays null until a value arrives.
        val terms by viewModel.terms.observeAsState(emptyList())
        val selected by viewModel.selectedTerm.observeAsState()
        val locale = MyApplication.getLocale(LocalContext.current)

        Column(
                modifier = Modifier
                        .padding(bottom = 24.dp)
                        .windowInsetsPadding(WindowInsets.navigationBars.only(WindowInsetsSides.Bottom))
        ) {
            Text(
                    text = stringResource(R.string.add_fragment_pick_term),
                    modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 24.dp)
                            .padding(top = 40.dp, bottom = 20.dp),
                    color = primaryTextColor(),
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = appFontFamily
            )

            terms.forEachIndexed { index, term ->
                // Rounds only the outer corners of the first and last card in the list
                val position = when {
                    // Checked first because a lone card also has index 0 and would otherwise be
                    // treated as Top; with three terms, indices 0, 1 and 2 map to Top, Middle and
                    // Bottom.
                    terms.size == 1 -> CardPosition.Single
                    index == 0 -> CardPosition.Top
                    index == terms.lastIndex -> CardPosition.Bottom
                    else -> CardPosition.Middle
                }
                val name = term.getDisplayName(LocalContext.current, locale)
                // Copying the delegated state into a local val allows the smart cast to non-null
                // on the next line.
                val current = selected
                // Matches by termId rather than object identity, so a reloaded term object with
                // the same id still shows as checked.
                val isSelected = current != null && term.termId == current.termId

                var spacing: Modifier = Modifier
                // Adds a 2 dp gap below every card except the last; with three cards, only the
                // first two get the gap.
                if (index < terms.lastIndex) {
                    spacing = spacing.padding(bottom = 2.dp)
                }

                // The spacing sits in the modifier before cardBackground is applied inside
                // CardButton, so the gap falls outside the card's background.
                CardButton(
                    modifier = Modifier.padding(horizontal = 24.dp).then(spacing),
                    text = name,
                    checked = isSelected,
                    position = position,
                    onClick = {
                        selectTerm(term.termId)
                    }
                )
            }
        }
    }

    @Composable
    private fun CardButton(
            modifier: Modifier = Modifier,
            text: String,
            checked: Boolean,
            position: CardPosition,
            onClick: () -> Unit,
    ) {
        Row(
                modifier = modifier
                        .fillMaxWidth()
                        .defaultMinSize(minHeight = 56.dp)
                        .cardBackground(position, colorCardCompose)
                        .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = ripple(),
                                onClick = onClick
                        )
                        .padding(horizontal = 16.dp),
                verticalAlignment = Alignment.CenterVertically
        ) {
            // Weight 1 gives the text all width the icon does not use, which keeps the check mark
            // at the end; long names are cut to one line with an ellipsis.
            Text(
                    text = text,
                    modifier = Modifier
                            .weight(1f)
                            .padding(horizontal = 8.dp, vertical = 16.dp),
                    color = primaryTextColor(),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.bodyLarge
            )
            // Animates the check mark in and out as the selected term changes.
            AnimatedVisibility(visible = checked) {
                Icon(
                        imageVector = Icons.Rounded.Check,
                        contentDescription = null
                )
            }
        }
    }

    /**
     * Stores the id before dismissing, so the host's view model already holds the choice when the
     * sheet closes.
     */
    private fun selectTerm(termId: Long) {
        viewModel.setTermId(termId)

        dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the binding so the destroyed view hierarchy is not kept alive by this fragment.
        binding = null
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The window can be null, in which case the color is skipped; otherwise the navigation bar
        // matches the card surface.
        dialog.window?.navigationBarColor = SurfaceColors.SURFACE_1.getColor(requireContext())

        return dialog
    }

    companion object {
        /**
         * Holds the class's simple name, "QuadeRelFragment".
         */
        val tagName: String = QuadeRelFragment::class.java.simpleName
    }
}
