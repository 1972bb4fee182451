package app.ui.insets

import android.view.View

/**
 * A view's padding taken once before insets are applied, so each inset pass starts from it
 * (missing; written from its callers, which named it PaddingInfo, PaddingSnapshot and WithContainer).
 */
data class PaddingInfo(val left: Int, val top: Int, val right: Int, val bottom: Int)

/**
 * Reads the padding as it is now, so a snapshot taken after insets are applied would already
 * include them.
 */
fun paddingInfoOf(view: View) = PaddingInfo(view.paddingLeft, view.paddingTop, view.paddingRight, view.paddingBottom)
