/*
 * Shows a bottom sheet that lists terms and lets the user pick one term or the "all terms" option,
 * then stores that choice in a subclass-supplied view model and closes the sheet. onCreateView
 * inflates the binding, tints the background and drag handle, and hosts QuadeRelView inside
 * AppTheme. QuadeRelView observes two LiveData streams from the view model, one read as the term
 * list and one as the selected id, and draws a header, an "all terms" card and one card per term.
 * A click goes through selectTerm or clearQuadeRel to setSelectedTermId, which writes the id to
 * the view model and then dismisses. The binding is held only between onCreateView and
 * onDestroyView.
 */
package zj

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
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

import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.realm.Term
import zalbevik.android.gradehelper.utilities.MyApplication

import app.ui.theme.AppTheme
import theme.appFontFamily
import theme.primaryTextColor

import cardstyle.RectangleCornerRadii as ListItemPosition
import cardstyle.cardCustomMaterialStyle

import com.google.android.material.elevation.SurfaceColors

import settings.view.primaryTextStyle

import app.ui.binding.ComposeBottomSheetBinding
import androidx.lifecycle.LiveData
import app.livedata.combine.ThemeAttributes

import common.BaseBottomSheetFragment

import app.ui.extensions.setBackgroundTint

/**
 * Subclasses supply the view model through getViewModel, which is called on every composition of
 * QuadeRelView and on every selection.
 */
abstract class BaseQuadeRelBottomSheetFragment : BaseBottomSheetFragment() {

    // region Properties
    private var binding: ComposeBottomSheetBinding? = null
    /**
     * The colour is resolved from the current composition context on each read, which is why the
     * getter must be composable; onCreateDialog uses the same SURFACE_1 colour for the navigation
     * bar.
     */
    private val colorCardCompose: Color
        @Composable get() = Color(SurfaceColors.SURFACE_1.getColor(LocalContext.current))
    // endregion

    // region Abstract properties
    /**
     * Get the [QuadeRelViewModel] associated to UI.
     */
    protected abstract fun getViewModel(): QuadeRelViewModel
    // endregion

    // region Methods
    /**
     * Update the ViewModel whenever a valid Term is selected.
     */
    private fun selectTerm(term: Term) {
        // Real term ids are passed through unchanged, while -1 stays reserved for the "all terms"
        // choice.
        setSelectedTermId(term.id)
    }

    /**
     * Update the ViewModel with id -1 whenever 'All Terms' option is selected.
     */
    private fun clearQuadeRel() {
        // -1 is the sentinel that QuadeRelView treats, like null, as "all terms" being selected.
        setSelectedTermId(-1L)
    }
    // endregion

    // region Views
    @Composable
    private fun CardButton(
        modifier: Modifier = Modifier,
        text: String,
        isSelected: Boolean,
        listItemPosition: ListItemPosition = ListItemPosition.small(),
        onClick: () -> Unit
    ) {
        // Set up needed parameters
        val rippleInteractionSource = remember { MutableInteractionSource() }

        // UI
        Row(
            modifier = modifier
                .fillMaxWidth()
                .defaultMinSize(minHeight = 56.dp)
                .cardCustomMaterialStyle(listItemPosition, colorCardCompose)
                .clickable(
                    interactionSource = rippleInteractionSource,
                    indication = ripple(),
                    onClick = onClick
                )
                .padding(horizontal = 16.dp)
        ) {
            // weight(1f) lets the label take all the width the check icon leaves, so the icon
            // stays at the right edge and a long name is cut to one ellipsized line.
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
            // The check mark fades in and out as isSelected changes, so only the chosen card shows
            // it.
            AnimatedVisibility(
                visible = isSelected,
                modifier = Modifier.align(Alignment.CenterVertically)
            ) {
                Image(
                    imageVector = ImageVector.vectorResource(id = R.drawable.ic_circle_check_fill),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.primary)
                )
            }
        }
    }

    /**
     * List of Term selection options.
     */
    @Composable
    fun QuadeRelView(modifier: Modifier = Modifier) {

        // Set up needed states
        @Suppress("UNCHECKED_CAST")
        val terms by (getViewModel().errorState as LiveData<List<Term>>).observeAsState(emptyList())
        // Both streams are cast from the view model's state properties; until they emit, terms is
        // empty and the selected id is null, so only the "all terms" card appears, already marked.
        val selectedTermId by (getViewModel().loadingState as LiveData<Long?>).observeAsState(null)

        // Set up needed parameters
        val context = LocalContext.current
        // The locale is read once per composition and passed to every term's display name.
        val locale = MyApplication.getLocale(context)
        val horizontalOffset = 24.dp

        // UI
        Column(
            modifier = modifier
                .padding(bottom = 24.dp)
                .windowInsetsPadding(WindowInsets.navigationBars.only(WindowInsetsSides.Bottom))
        ) {
            Text(
                text = stringResource(id = R.string.settings_edit_terms),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = horizontalOffset)
                    .padding(top = 40.dp, bottom = 20.dp),
                color = primaryTextColor(),
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = appFontFamily,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            // With no terms this card stands alone with the large() shape and no gap below it.
            // With terms it takes topLarge() and a 2dp bottom gap so it heads the stacked group.
            CardButton(
                modifier = modifier
                    .padding(horizontal = horizontalOffset)
                    .then(
                        if (terms.isNotEmpty()) {
                            Modifier.padding(bottom = 2.dp)
                        } else {
                            Modifier
                        }
                    ),
                text = stringResource(id = R.string.label_all_terms),
                isSelected = selectedTermId == -1L || selectedTermId == null,
                listItemPosition = if (terms.isEmpty()) {
                    ListItemPosition.large()
                } else {
                    ListItemPosition.topLarge()
                },
                onClick = { clearQuadeRel() }
            )
            // For three terms, indices 0 and 1 get small() shapes and a 2dp gap, and index 2, the
            // lastIndex, gets bottomLarge() with no gap, which closes the group.
            terms.forEachIndexed { index, term ->
                CardButton(
                    modifier = modifier
                        .padding(horizontal = horizontalOffset)
                        .then(
                            if (index < terms.lastIndex) {
                                Modifier.padding(bottom = 2.dp)
                            } else {
                                Modifier
                            }
                        ),
                    text = term.getDisplayName(
                        context = LocalContext.current,
                        locale = locale
                    ),
                    isSelected = selectedTermId == term.id,
                    listItemPosition = when (index) {
                        // A single term has index 0 equal to lastIndex 0, so it also gets
                        // bottomLarge().
                        terms.lastIndex -> ListItemPosition.bottomLarge()
                        else -> ListItemPosition.small()
                    },
                    onClick = { selectTerm(term) }
                )
            }
        }
    }
    //endregion

    // region Lifecycle callbacks
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view is not attached to the container because the fragment returns the root itself
        // from this method.
        binding = ComposeBottomSheetBinding.inflate(inflater, container, false)
        getBinding().background.setBackgroundTint(
            color = ThemeAttributes.resolveThemeColor(inflater.context, R.attr.colorSurface)
        )
        // Giving the card background and the stroke the same colour leaves the drag handle with no
        // visible border.
        getBinding().dragHandle.apply {
            setCardBackgroundColor(cardColor)
            strokeColor = cardColor
        }
        // Wrapping in AppTheme makes MaterialTheme.colorScheme.primary, used for the check tint,
        // come from the app's theme.
        getBinding().composeView.setContent {
            AppTheme {
                QuadeRelView()
            }
        }

        return getBinding().root
    }
    // endregion

    /**
     * Modify the ViewModel and close the view.
     */
    private fun setSelectedTermId(termId: Long) {
        // The view model is updated before dismiss so the choice is recorded even as the sheet
        // closes.
        getViewModel().setSelectedTermId(termId)
        dismiss()
    }

    /**
     * Cleanup.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding after super.onDestroyView stops the fragment from holding the
        // destroyed view; any later getBinding call then throws.
        binding = null
    }

    // region Private helper methods
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The navigation bar takes the same SURFACE_1 colour as the cards; if the dialog has no
        // window, this step is skipped.
        dialog.window?.navigationBarColor = SurfaceColors.SURFACE_1.getColor(requireContext())
        return dialog
    }

    /**
     * The non-null assertion holds only between onCreateView and onDestroyView; outside that span
     * it throws a NullPointerException.
     */
    private fun getBinding(): ComposeBottomSheetBinding = binding!!
    // endregion
}
