/*
 * Shows a bottom sheet where the user ticks terms from a list and, on confirm, hands the chosen
 * terms to the view model it shares with its parent fragment. onViewCreated copies the view
 * model's current selection into a Compose state list, colors the sheet, mounts the Compose
 * content and wires the confirm button. TermChooserView renders one card per observed term, and a
 * tap adds or removes that term from the state list, which redraws the cards. The view model only
 * receives the selection when the confirm button is pressed, after which the sheet dismisses
 * itself.
 */
package app.subjectedit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.viewModels
import app.livedata.combine.ThemeAttributes.resolveThemeAttribute as resolveColorAttr
import app.daytime.BottomDialogFragment
import com.google.android.material.elevation.SurfaceColors
import app.planner.SubjectEditViewModel
import app.ui.theme.AppTheme
import theme.primaryTextColor as getSheetContentColor
import app.ui.theme.titleFontFamily
import app.ui.binding.TermChooserBinding
import app.ui.extensions.setBackgroundTint
import cardstyle.RectangleCornerRadii as ListItemPosition
import cardstyle.cardCustomMaterialStyle as sheetCardListItemModifiers
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.realm.Term
import zalbevik.android.gradehelper.utilities.MyApplication

class TermChooserBottomSheetFragment : BottomDialogFragment() {

    companion object {
        /**
         * Built from the class's simple name, and getClassTag exposes it to other classes.
         */
        private val TAG = TermChooserBottomSheetFragment::class.java.simpleName

        fun getClassTag(): String = TAG
    }

    /**
     * Non-null only between onCreateView and onDestroyView, and every !! access below relies on
     * being called inside that window.
     */
    private var binding: TermChooserBinding? = null

    /**
     * A snapshot state list, so adding or removing a term recomposes the cards that read it. It
     * belongs to the fragment instance and is refilled from the view model in onViewCreated.
     */
    private val selectedTerms = mutableStateListOf<Term>()

    /**
     * Scoped to the parent fragment, so this sheet and its parent share one SubjectEditViewModel
     * instance. requireParentFragment throws if the sheet is not shown as a child fragment.
     */
    private val viewModel: SubjectEditViewModel by viewModels(ownerProducer = {
        requireParentFragment()
    })

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment framework attaches the returned root
        // itself.
        binding = TermChooserBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment does not keep the destroyed view hierarchy alive.
        binding = null
    }

    /**
     * Holds no selection state of its own: the caller passes selected in and receives taps through
     * onClick.
     */
    @Composable
    private fun SelectableTermCard(
            modifier: Modifier = Modifier,
            term: Term,
            selected: Boolean,
            position: ListItemPosition,
            onClick: () -> Unit
    ) {
        val context = LocalContext.current
        val locale = MyApplication.getLocale(context)

        // Springs the checkbox to 110% when selected and back to 100% when cleared. A damping
        // ratio of 0.5 makes it overshoot and bounce.
        val checkboxScale by animateFloatAsState(
                targetValue = if (selected) 1.1f else 1.0f,
                animationSpec = spring(dampingRatio = 0.5f, stiffness = 200f),
                label = "CheckboxScaleAnim"
        )
        // Remembered so the same interaction source survives recomposition.
        val interactionSource = remember { MutableInteractionSource() }

        // Padding is applied after clickable, so the padded area is also part of the touch target.
        Row(
                modifier = modifier
                        .fillMaxWidth()
                        .defaultMinSize(minHeight = 56.dp)
                        .sheetCardListItemModifiers(position, colorCardCompose)
                        .clickable(
                                interactionSource = interactionSource,
                                indication = ripple(),
                                onClick = onClick
                        )
                        .padding(start = 4.dp, end = 16.dp),
                verticalAlignment = Alignment.CenterVertically
        ) {
            // Forwards to the same onClick as the row and ignores the new checked value, so
            // tapping either the box or the row toggles the term once.
            Checkbox(
                    checked = selected,
                    onCheckedChange = { onClick() },
                    modifier = Modifier.scale(checkboxScale),
                    colors = CheckboxDefaults.colors(
                            checkedColor = MaterialTheme.colorScheme.secondary,
                            uncheckedColor = MaterialTheme.colorScheme.onSurfaceVariant
                    )
            )
            // weight(1f) gives the name all the width the checkbox leaves, and long names are cut
            // to one line with an ellipsis.
            Text(
                    text = term.getDisplayName(context, locale),
                    modifier = Modifier
                            .weight(1f)
                            .padding(start = 8.dp),
                    color = getSheetContentColor(),
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 1,
                    style = MaterialTheme.typography.bodyLarge
            )
        }
    }

    @Composable
    fun TermChooserView(
            selectionState: SnapshotStateList<Term>
    ) {
        // Starts from an empty list, so only the title shows until the LiveData emits.
        val terms by viewModel.terms.observeAsState(initial = listOf())

        Column {
            Text(
                    modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 24.dp)
                            .padding(top = 40.dp, bottom = 20.dp),
                    text = stringResource(id = R.string.dialog_choose_terms),
                    color = getSheetContentColor(),
                    fontSize = 20.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = titleFontFamily
            )

            // Chooses card corners by position. With three terms, index 0 gets topLarge, index 1
            // gets small and index 2 gets bottomLarge. A single term gets large; that case is
            // tested first because its index 0 is also lastIndex.
            terms.forEachIndexed { index, term ->
                val listPosition =
                        when {
                            terms.size == 1 -> ListItemPosition.large()
                            index == 0 -> ListItemPosition.topLarge()
                            index == terms.lastIndex -> ListItemPosition.bottomLarge()
                            else -> ListItemPosition.small()
                        }
                // Reading the state list here makes this composition update when the selection
                // changes.
                val isSelected = selectionState.contains(term)
                // Every card except the last gets 2dp of bottom padding, so there are gaps between
                // cards but none below the list.
                SelectableTermCard(
                        modifier = Modifier
                                .padding(horizontal = 24.dp)
                                .then(
                                        if (index < terms.lastIndex)
                                            Modifier.padding(bottom = 2.dp) else Modifier
                                ),
                        term = term,
                        selected = isSelected,
                        position = listPosition,
                        onClick = {
                            if (isSelected) {
                                // Removes the first entry equal to this term.
                                selectionState.remove(term)
                            } else {
                                // Only reached when the term is absent, so the list never holds
                                // the same term twice through this path.
                                selectionState.add(term)
                            }
                        }
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Clears first so a recreated view does not stack copies of the selection. A null value
        // from the view model counts as no selection.
        selectedTerms.run {
            clear()
            addAll(viewModel.selectedTerms.value ?: listOf())
        }

        binding!!.sheetView.apply {
            // Tints the sheet with the theme's colorSurface.
            val backgroundColor = resolveColorAttr(view.context, R.attr.colorSurface)
            setBackgroundTint(backgroundColor)
        }

        binding!!.optionsHolder.apply {
            setCardBackgroundColor(getSheetOutlineColor())
            strokeColor = getSheetOutlineColor()
        }
        // The Compose content reads and edits the fragment's own selectedTerms list.
        binding!!.composeLayout.setContent {
            AppTheme {
                TermChooserView(
                        selectedTerms
                )
            }
        }
        binding!!.fabConfirm.setOnClickListener {
            // toList passes a plain copy rather than the live state list, and the sheet closes
            // right after.
            viewModel.setTermIds(selectedTerms.toList())
            dismiss()
        }

        adjustScrollPadding()
    }

    private val colorCardCompose: Color
        @Composable get() = Color(
                SurfaceColors.SURFACE_1.getColor(LocalContext.current)
        )

    // Keeps the scroll content and the confirm button clear of the system bars.
    private fun adjustScrollPadding() {
        // The base bottom padding and margin are captured once, before the listener, so each inset
        // pass adds to the original values. For example, a base padding of 16 with a 48 inset
        // gives 64, and a later pass again gives 64 rather than 112.
        val ogPaddingBottom = binding!!.scrollView.paddingBottom

        val paddingMarginParams = binding!!.fabConfirm.layoutParams as? ViewGroup.MarginLayoutParams
        // Falls back to a base margin of 0 when the button's layout params carry no margins.
        val confirmMargin = paddingMarginParams?.bottomMargin ?: 0
        ViewCompat.setOnApplyWindowInsetsListener(binding!!.root) { _, insets ->
            val bottomInset = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom

            binding!!.scrollView.apply {
                setPadding(
                        paddingLeft,
                        paddingTop,
                        paddingRight,
                        ogPaddingBottom + bottomInset
                )
            }
            binding!!.fabConfirm.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                bottomMargin = confirmMargin + bottomInset
            }
            // Returns the insets unconsumed so child views still receive them.
            insets
        }
    }
}
