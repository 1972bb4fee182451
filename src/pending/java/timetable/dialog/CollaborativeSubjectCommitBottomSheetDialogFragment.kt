/*
 * Shows a bottom sheet where the user names a collaborative subject, picks its color and saves it
 * through the view model. onCreateView inflates the view-binding layout, colors the card, hosts
 * the Compose MainView and listens on the activity's fragment manager for the "color_key" result,
 * which feeds viewModel.colorResult. The text field writes straight into viewModel.name. The check
 * button runs saveSubject in a coroutine and either shows an error toast or closes the sheet.
 * setSubjectId waits until the fragment is started before loading a subject, and a loaded subject
 * switches the title from insert to update.
 */
package timetable.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.utilities.MyApplication
import kotlinx.coroutines.launch
import app.daytime.BottomDialogFragment
import colorpicker.ColorPickerDialogFragment
import colors.SurfaceTone
import components.CardShape
import components.cardBackground
import databinding.DialogCollaborativeSubjectCommitBinding
import extensions.applyBackgroundColor
import theme.AppTheme
import theme.iconTint
import theme.textColorPrimary
import theme.titleFontFamily
import typography.bodyTextStyle
import utils.getColorFromAttr

class CollaborativeSubjectCommitBottomSheetDialogFragment() :
    BottomDialogFragment() {

    /**
     * Lazily built on first access with the application and two repositories taken from it, so the
     * hosting activity's application must be a MyApplication or the cast throws.
     */
    private val viewModel: CollaborativeSubjectViewModel by viewModels {
        TimetableViewModelFactory2(
            requireActivity().application,
            (activity?.application as MyApplication).subjectRepository(),
            (activity?.application as MyApplication).timetableRepository()
        )
    }

    /**
     * Set in onCreateView; binding_ unwraps it with !!, so reading binding_ while this is null
     * throws a NullPointerException.
     */
    private var binding: DialogCollaborativeSubjectCommitBinding? = null
    private val binding_ get() = binding!!

    private val colorCardCompose: Color
        @Composable get() = Color(SurfaceTone.SURFACE_1.getColor(LocalContext.current))

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogCollaborativeSubjectCommitBinding.inflate(inflater, container, false)
        binding_.content.applyBackgroundColor(inflater.context.getColorFromAttr(R.attr.colorSurface))

        // Background and stroke use the same color, so the stroke blends into the fill.
        binding_.card.apply {
            setCardBackgroundColor(getCardColor())
            setStrokeColor(getCardColor())
        }

        binding_.composeView.setContent {
            AppTheme {
                MainView()
            }
        }
        // Registered on the activity's fragment manager because showColorPicker shows the picker
        // there, and tied to viewLifecycleOwner so it is removed with the view. The bundle's
        // "color" int is ARGB; a missing key yields 0, which becomes a fully transparent Color.
        activity?.supportFragmentManager?.setFragmentResultListener("color_key", viewLifecycleOwner) { _, bundle -> viewModel.colorResult.value = Color(bundle.getInt("color")) }

        return binding_.root
    }

    @Composable
    fun MainView() {
        // A state holder owned by the view model; reading and writing its value here keeps the
        // text field driven by view model state.
        val name = viewModel.name
        // Delegated read, so a new picker result written by the fragment-result listener
        // recomposes the swatch.
        val color by viewModel.colorResult

        Column(
            modifier = Modifier.padding(horizontal = 24.dp)
        ) {
            // A non-null viewModel.subject means an existing subject was loaded, so the update
            // title is shown; otherwise the insert title is shown.
            Text(
                text = stringResource(
                    if (viewModel.subject != null) R.string.timetable_commit_collaborative_subject_dialog_update_title
                    else R.string.timetable_commit_collaborative_subject_dialog_insert_title
                ),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 40.dp, bottom = 16.dp),
                color = textColorPrimary(),
                fontSize = 20.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = titleFontFamily,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .defaultMinSize(minHeight = 56.dp)
                    .cardBackground(CardShape.top, colorCardCompose),
                verticalArrangement = Arrangement.Center
            ) {
                // A null name shows as an empty field, and every keystroke is written back
                // immediately, so saveSubject sees the latest text.
                TextField(
                    value = name.value ?: "",
                    onValueChange = { newText -> name.value = newText },
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Color.Transparent),
                    placeholder = { Text(text = stringResource(R.string.label_name)) }
                )
            }
            // The 2dp gap separates the top-shaped and bottom-shaped card pieces so they read as
            // one grouped card.
            Spacer(modifier = Modifier.height(2.dp))
            // clickable comes before padding, so the padded area is tappable too.
            Row(
                modifier = Modifier
                    .defaultMinSize(minHeight = 60.dp)
                    .cardBackground(CardShape.bottom, colorCardCompose)
                    .clickable { showColorPicker() }
                    .padding(horizontal = 16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(id = R.string.label_color),
                    modifier = Modifier
                        .weight(1f)
                        .padding(vertical = 16.dp),
                    style = bodyTextStyle()
                )
                // Until the user picks a color, colorResult is null and the swatch is tinted with
                // viewModel.defaultColor.
                Image(
                    imageVector = ImageVector.vectorResource(R.drawable.ic_circle),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(end = 8.dp)
                        .size(20.dp),
                    colorFilter = ColorFilter.tint(color ?: viewModel.defaultColor)
                )
                Image(
                    imageVector = ImageVector.vectorResource(R.drawable.ic_chevron_right_grey600_24dp),
                    contentDescription = null,
                    colorFilter = ColorFilter.tint(iconTint())
                )
            }
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 24.dp)
            ) {
                // Tapping does not close the sheet directly; dismissIfNeeded closes it only after
                // a successful save.
                FloatingActionButton(
                    onClick = { dismissIfNeeded() },
                    modifier = Modifier.align(Alignment.CenterEnd),
                    containerColor = MaterialTheme.colorScheme.primary,
                    contentColor = MaterialTheme.colorScheme.onPrimary
                ) {
                    Icon(imageVector = Icons.Filled.Check, contentDescription = null)
                }
            }
            Spacer(modifier = Modifier.height(40.dp))
        }
    }

    private fun notifyError() {
        Toast.makeText(
            requireContext(),
            R.string.message_error,
            Toast.LENGTH_SHORT
        ).show()
    }

    /**
     * Does nothing when the fragment is not attached. The current color is passed as an ARGB int,
     * or null when none was chosen, so the picker can start from it.
     */
    private fun showColorPicker() {
        activity?.let {
            val dialog = ColorPickerDialogFragment.newInstance(viewModel.colorResult.value?.toArgb())
            dialog.show(it.supportFragmentManager, ColorPickerDialogFragment::class.java.simpleName)
        }
    }

    /**
     * launchWhenStarted suspends until this fragment's lifecycle reaches STARTED, so this can be
     * called right after construction and before the sheet is shown.
     */
    fun setSubjectId(subjectId: String) {
        lifecycleScope.launchWhenStarted {
            viewModel.setSelectedSubjectId(subjectId)
        }
    }

    /**
     * On failure a toast appears and the sheet stays open with the entered values; on success it
     * is dismissed.
     */
    private fun dismissIfNeeded() {
        lifecycleScope.launch {
            if (!viewModel.saveSubject()) {
                notifyError()
            } else {
                dismiss()
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The first let runs only when a window exists and yields the surface color. That color is
        // null when context is null, and then nothing is set.
        dialog.window
            ?.let { context?.getColorFromAttr(R.attr.colorSurface) }
            ?.let { dialog.window?.navigationBarColor = it }

        // Open the sheet fully expanded
        dialog.setOnShowListener { dialogInterface ->
            val bottomSheet = (dialogInterface as BottomSheetDialog).findViewById<View>(R.id.design_bottom_sheet)
            // When the sheet view is not found, the sheet opens in its default state.
            if (bottomSheet != null) {
                val behavior = BottomSheetBehavior.from(bottomSheet)
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                // With skipCollapsed set, dragging down hides the sheet instead of stopping at the
                // collapsed peek height.
                behavior.skipCollapsed = true
            }
        }

        return dialog
    }

}
