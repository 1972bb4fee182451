package app.ui.extensions

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.animation.ArgbEvaluator

fun View.setBackgroundTint(color: Int) {
    this.backgroundTintList = ColorStateList.valueOf(color)
}

/**
 * A fixed key keeps this tag apart from the view's plain tag and from other keyed tags.
 */
private const val TAG_ANIMATED_COLOR = 1960614577

fun View.getAnimatedColorTag(): Int? = getTag(TAG_ANIMATED_COLOR) as? Int

fun View.setAnimatedColorTag(tag: Int?) = setTag(TAG_ANIMATED_COLOR, tag)

/**
 * Animates the background color of the View using ARGB interpolation.
 */
fun View.animateBackgroundColor(toColor: Int, fromColor: Int? = null, durationMs: Long = 250) {
    // Without a given start colour, only a ColorDrawable background supplies one; any other
    // background starts from transparent.
    val from = fromColor ?: (background as? ColorDrawable)?.color ?: Color.TRANSPARENT
    // Avoid redundant animation if the final color is the same as the current
    if (getAnimatedColorTag() == toColor) return

    // The tag is compared with the target colour, not the current one, so a repeat call for the
    // same target is skipped even mid-animation.
    val anim = ValueAnimator.ofObject(ArgbEvaluator(), from, toColor).apply {
        duration = durationMs
        addUpdateListener { animator ->
            if (animator.animatedValue is Int) {
                setBackgroundColor(animator.animatedValue as Int)
            }
        }
    }
    anim.start()
    // The tag records the target at start, so it already holds the final colour while the
    // animation runs.
    setAnimatedColorTag(toColor)
}

/**
 * Simple fade-in using ViewPropertyAnimator.
 */
fun View.fadeIn(duration: Long, callback: (() -> Unit)?) {
    // Alpha is reset to zero first, so the fade always starts from fully transparent even if the
    // view was visible.
    alpha = 0f
    visibility = View.VISIBLE
    animate().alpha(1f).setDuration(duration).withEndAction { callback?.invoke() }
}

/**
 * Simple fade-out using ViewPropertyAnimator, optionally setting a final visibility (e.g., View.GONE).
 */
fun View.fadeOut(duration: Long = 300L, endVisibility: Int = View.INVISIBLE, callback: (() -> Unit)? = null) {
    // Visibility changes only when the fade ends, so the view stays laid out while fading.
    animate().alpha(0f).setDuration(duration).withEndAction {
        visibility = endVisibility
        callback?.invoke()
    }
}

/**
 * Sets left padding.
 */
fun View.setPaddingLeft(dp: Int) = setPadding(dp, paddingTop, paddingRight, paddingBottom)

/**
 * Sets right padding.
 */
fun View.setPaddingRight(dp: Int) = setPadding(paddingLeft, paddingTop, dp, paddingBottom)

/**
 * Sets start padding in a RTL-aware way.
 */
fun View.setPaddingStart(dp: Int) = setPaddingRelative(dp, paddingTop, paddingEnd, paddingBottom)

/**
 * Sets bottom padding in a RTL-aware way.
 */
fun View.setPaddingBottom(dp: Int) = setPaddingRelative(paddingStart, paddingTop, paddingEnd, dp)

/**
 * Sets top padding in a RTL-aware way.
 */
fun View.setPaddingTop(dp: Int) = setPaddingRelative(paddingStart, dp, paddingEnd, paddingBottom)

fun View.setPaddingEnd(dp: Int) = setPaddingRelative(paddingStart, paddingTop, dp, paddingBottom)

// ==== MarginLayoutParams ====

/**
 * Sets bottom margin.
 */
fun ViewGroup.MarginLayoutParams.setBottomMargin(dp: Int) = setMargins(leftMargin, topMargin, rightMargin, dp)

/**
 * Sets top margin.
 */
fun ViewGroup.MarginLayoutParams.setTopMargin(dp: Int) = setMargins(leftMargin, dp, rightMargin, bottomMargin)

/**
 * Posts a request for focus and shows the soft keyboard for this view if focus was gained.
 */
fun View.showKeyboardFor() {
    // Posting defers focus until the view is attached and laid out; the keyboard is requested only
    // if focus was granted.
    post {
        if (requestFocus()) {
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
        }
    }
}
