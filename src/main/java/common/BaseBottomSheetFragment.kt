package common

import android.app.Dialog
import android.os.Bundle
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.livedata.combine.ThemeAttributes
import app.ui.extensions.isDarkMode
import com.google.android.material.elevation.SurfaceColors
import zalbevik.android.gradehelper.R

/**
 * A bottom sheet whose dialog is draggable and hideable as its subclass asks.
 */
abstract class BaseBottomSheetFragment(
    private val isDraggable: Boolean = true,
    private val isHideable: Boolean = true
) : BottomSheetDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The cast holds because BottomSheetDialogFragment creates a BottomSheetDialog.
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // Set on every dialog creation, so a dialog recreated after a configuration change behaves
        // the same.
        dialog.behavior.isDraggable = isDraggable
        dialog.behavior.isHideable = isHideable
        return dialog
    }

    /** The theme's surface colour, the sheet's background. */
    fun surfaceColor(): Int = ThemeAttributes.resolveThemeAttribute(requireContext(), R.attr.colorSurface)

    /** Colour of the sheet's drag-handle card: SURFACE_2 in dark mode, SURFACE_1 otherwise. */
    protected val cardColor: Int
        get() = if (requireContext().isDarkMode()) SurfaceColors.SURFACE_2.getColor(requireContext())
        else SurfaceColors.SURFACE_1.getColor(requireContext())
}
