/*
 * Sets up a bottom sheet dialog fragment for subclasses to extend. onCreate applies
 * BottomDialogStyle, and onCreateDialog builds a BottomSheetDialog with that theme and hooks its
 * show event. When the sheet is shown it can be expanded and told whether to skip the collapsed
 * state. onStart then caps the window width, and two protected helpers pick sheet colors by dark
 * mode.
 */
package app.daytime

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import app.livedata.combine.ThemeAttributes
import app.ui.extensions.isDarkMode
import app.ui.extensions.DimenUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import zalbevik.android.gradehelper.R
import com.google.android.material.elevation.SurfaceColors

open class BottomDialogFragment(private val expanded: Boolean = true, private val skipCollapsed : Boolean = false) : BottomSheetDialogFragment() {
    companion object {
        /**
         * Reached only through the show listener set in onCreateDialog; as a companion member it
         * may call the private setupBottomSheet.
         */
        private fun onShowDialog(it: BottomDialogFragment, dialog: DialogInterface) {
            it.setupBottomSheet(dialog)
        }
    }

    private fun setupBottomSheet(dialog: DialogInterface) {
        // The cast holds because onCreateDialog returns a BottomSheetDialog; when the
        // design_bottom_sheet view is absent, the behavior is left untouched.
        val sheetInternal: View? =
            (dialog as BottomSheetDialog).findViewById<View>(R.id.design_bottom_sheet)

        if (sheetInternal != null) {
            BottomSheetBehavior.from(sheetInternal).also { behavior ->
                if (expanded) {
                    behavior.state = BottomSheetBehavior.STATE_EXPANDED
                }
                // With skipCollapsed true, dragging the sheet down hides it instead of stopping at
                // the collapsed height.
                behavior.skipCollapsed = skipCollapsed
            }
        }
    }

    @ColorInt
    protected fun getSheetBackground(): Int {
        // A null context counts as light mode, but both branches call requireContext, so the
        // fragment must be attached when this is called.
        val isDarkMode = context?.isDarkMode() ?: false
        return if (isDarkMode) {
            Color.parseColor("#10ffffff")
        } else {
            SurfaceColors.SURFACE_1.getColor(requireContext())
        }
    }

    @ColorInt
    protected fun getSheetOutlineColor(): Int {
        val isDarkMode = context?.isDarkMode() ?: false
        return if (isDarkMode) {
            ThemeAttributes.resolveThemeAttribute(requireContext(), R.attr.colorOutline)
        } else {
            ThemeAttributes.resolveThemeAttribute(requireContext(), R.attr.colorSurfaceVariant)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs before onCreateDialog, which reads this style through theme.
        setStyle(STYLE_NORMAL, R.style.BottomDialogStyle)
    }

    override fun onStart() {
        super.onStart()
        // Keep the sheet from growing wider than 480 on large screens
        val width =
            if (resources.displayMetrics.widthPixels < DimenUtils.dpToPx(480))
                // Example: if dpToPx(480) returned 1260, a 1080 px wide display keeps 1080 and a
                // 2000 px display is cut to 1260.
                resources.displayMetrics.widthPixels
            else
                DimenUtils.dpToPx(480)
        dialog?.window?.setLayout(width, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), theme)
        dialog.setOnShowListener(DialogInterface.OnShowListener {
            onShowDialog(this, it)
        })
        return dialog
    }
}
