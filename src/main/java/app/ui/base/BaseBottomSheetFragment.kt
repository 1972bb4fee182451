package app.ui.base

import androidx.annotation.ColorInt
import app.ui.extensions.isDarkMode
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.elevation.SurfaceColors

/**
 * Base of the bottom sheets that build their own dialog; written from its subclasses: the
 * behaviour flags they pass and the card color of their drag handle.
 */
open class BaseBottomSheetFragment(
    protected val isDraggable: Boolean = true,
    protected val isHideable: Boolean = true
) : BottomSheetDialogFragment() {

    /** Color of the sheet's card: SURFACE_2 in dark mode, SURFACE_1 otherwise. */
    @get:ColorInt
    protected val cardColor: Int
        get() = if (requireContext().isDarkMode()) SurfaceColors.SURFACE_2.getColor(requireContext())
        else SurfaceColors.SURFACE_1.getColor(requireContext())
}
