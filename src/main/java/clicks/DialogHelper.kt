/*
 * Builds Material dialogs from a shared custom layout that holds an icon, a title, an optional
 * message and up to three buttons. It also builds an indeterminate progress dialog with one line
 * of text. buildDialog fills each view by id and shows or hides the message, neutral and negative
 * parts depending on whether their text resource is given. It attaches a listener to each button,
 * carrying the dismiss flag, the dialog and that button's callback. The click handlers dismiss
 * first when asked, then call the callback. Colours come from theme attributes, with the container
 * and on-container roles swapped in dark mode.
 */
package clicks

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.afollestad.materialdialogs.MaterialDialog
import app.livedata.combine.ThemeAttributes
import app.ui.extensions.isDarkMode
import app.ui.extensions.setBackgroundTint
import com.afollestad.materialdialogs.customview.customView
import zalbevik.android.gradehelper.R

internal object DialogHelper {
    // region Click handlers
    fun onPositiveClick(dismiss: Boolean, dialog: MaterialDialog, callback: ((MaterialDialog) -> Unit)?, view: View) {
        // Each public handler forwards its arguments unchanged to the matching private dispatcher.
        dispatchPositiveClick(dismiss, dialog, callback, view)
    }

    fun onNeutralClick(dismiss: Boolean, dialog: MaterialDialog, callback: ((MaterialDialog) -> Unit)?, view: View) {
        dispatchNeutralClick(dismiss, dialog, callback, view)
    }

    fun onNegativeClick(dismiss: Boolean, dialog: MaterialDialog, callback: ((MaterialDialog) -> Unit)?, view: View) {
        dispatchNegativeClick(dismiss, dialog, callback, view)
    }

    private fun dispatchNeutralClick(
        dismiss: Boolean,
        dialog: MaterialDialog,
        callback: ((MaterialDialog) -> Unit)?,
        view: View
    ) {
        // Dismissal runs before the callback, so the callback receives a dialog that is already
        // dismissed. With dismiss set to false, the dialog stays open.
        if (dismiss) {
            dialog.dismiss()
        }
        callback?.invoke(dialog)
    }

    private fun dispatchPositiveClick(
        dismiss: Boolean,
        dialog: MaterialDialog,
        callback: ((MaterialDialog) -> Unit)?,
        view: View
    ) {
        // Follows the same order as the neutral dispatcher: dismiss when asked, then call the
        // callback if one is set.
        if (dismiss) {
            dialog.dismiss()
        }
        callback?.invoke(dialog)
    }

    private fun dispatchNegativeClick(
        dismiss: Boolean,
        dialog: MaterialDialog,
        callback: ((MaterialDialog) -> Unit)?,
        view: View
    ) {
        // Follows the same order again for the negative button.
        if (dismiss) {
            dialog.dismiss()
        }
        callback?.invoke(dialog)
    }
    // endregion

    // region Builders
    fun buildDialog(
        ctx: Context,
        @DrawableRes iconResource: Int,
        @StringRes titleResource: Int,
        @StringRes messageResource: Int? = null,
        @StringRes positiveButtonTextResource: Int,
        positiveCallback: ((MaterialDialog) -> Unit)? = null,
        @StringRes negativeButtonTextResource: Int? = null,
        negativeCallback: ((MaterialDialog) -> Unit)? = null,
        @StringRes neutralButtonTextResource: Int? = null,
        neutralCallback: ((MaterialDialog) -> Unit)? = null,
        dismissOnClick: Boolean = true,
        isError: Boolean = false
    ): MaterialDialog {
        // The icon, title and positive text resources are required. The message, negative and
        // neutral resources are optional, and each callback may be null.
        val dialog: MaterialDialog = MaterialDialog(ctx)
        dialog.customView(R.layout.dialog_base_material3, scrollable = true)
        dialog.cornerRadius(res = R.dimen.bottom_sheet_corner_radius)

        // Every lookup asserts non-null, so building throws unless the custom layout contains each
        // of these ids.
        val imageView: android.widget.ImageView = dialog.findViewById(R.id.icon)!!
        imageView.setImageResource(iconResource)

        val titleView: android.widget.TextView = dialog.findViewById(R.id.title)!!
        titleView.setText(titleResource)

        val messageView: TextView = dialog.findViewById(R.id.message)!!
        // A null message hides the view with GONE, so it takes no space, and its text is never
        // set.
        messageView.visibility = if (messageResource != null) View.VISIBLE else View.GONE
        messageResource?.let { messageView.setText(it) }

        val positiveButton: View = dialog.findViewById(R.id.positive)!!
        // With neither negative nor neutral text, the positive button stands alone and gets the
        // card background, which the tint below then colours.
        if (negativeButtonTextResource == null && neutralButtonTextResource == null) {
            positiveButton.setBackgroundResource(R.drawable.dr_card_background)
        }

        // isError switches both the positive background and the positive text to the error roles.
        // The neutral and negative buttons always use the secondary roles.
        val filterColor = if (isError) pickErrorOnColor(ctx) else pickSecondaryOnColor(ctx)
        positiveButton.setBackgroundTint(filterColor)

        // Each of the three buttons gets a different listener class. Every one is built from the
        // same dismiss flag and dialog, plus that button's own callback.
        positiveButton.setOnClickListener(
            ClickEnabledListener(dismissOnClick, dialog, positiveCallback)
        )

        val positiveButtonText: android.widget.TextView = dialog.findViewById(R.id.positiveText)!!
        positiveButtonText.setText(positiveButtonTextResource)
        positiveButtonText.setTextColor(if (isError) pickErrorColor(ctx) else pickSecondaryColor(ctx))

        val neutralButton: View = dialog.findViewById(R.id.neutral)!!
        // Hidden buttons are still tinted and still given listeners. Only their visibility depends
        // on the text resource.
        neutralButton.visibility = if (neutralButtonTextResource != null) View.VISIBLE else View.GONE
        neutralButton.setBackgroundTint(pickSecondaryOnColor(ctx))

        neutralButton.setOnClickListener(
            ClickDisabledListener(dismissOnClick, dialog, neutralCallback)
        )

        val neutralButtonText: android.widget.TextView = dialog.findViewById(R.id.neutralText)!!
        if (neutralButtonTextResource != null) {
            neutralButtonText.setText(neutralButtonTextResource)
        }
        neutralButtonText.setTextColor(pickSecondaryColor(ctx))

        val negativeButton: View = dialog.findViewById(R.id.negative)!!
        negativeButton.visibility = if (negativeButtonTextResource != null) View.VISIBLE else View.GONE
        negativeButton.setBackgroundTint(pickSecondaryOnColor(ctx))

        negativeButton.setOnClickListener(
            ClickToggleListener(dismissOnClick, dialog, negativeCallback)
        )

        val negativeButtonText: android.widget.TextView = dialog.findViewById(R.id.negativeText)!!
        if (negativeButtonTextResource != null) {
            negativeButtonText.setText(negativeButtonTextResource)
        }
        negativeButtonText.setTextColor(pickSecondaryColor(ctx))

        return dialog
    }

    /**
     * Uses the same inflation and corner radius as buildDialog, but with the progress layout. It
     * sets only the text and attaches no buttons or callbacks.
     */
    fun buildProgressDialog(context: Context, @StringRes textResource: Int): MaterialDialog {
        val dialog: MaterialDialog =
            MaterialDialog(context).customView(R.layout.dialog_progress_indeterminate, scrollable = true)
        dialog.cornerRadius(res = R.dimen.bottom_sheet_corner_radius)

        val textView: android.widget.TextView = dialog.findViewById(R.id.text)!!
        textView.setText(textResource)

        return dialog
    }
    // endregion

    // region Color helpers
    @ColorInt
    private fun pickErrorOnColor(context: Context): Int = if (context.isDarkMode()) {
        // Gives the error background role: on-container in dark mode and container in light mode.
        // pickErrorColor returns the opposite role, so the text sits on the contrasting one.
        ThemeAttributes.resolveThemeAttribute(context, R.attr.colorOnErrorContainer)
    } else {
        ThemeAttributes.resolveThemeAttribute(context, R.attr.colorErrorContainer)
    }

    @ColorInt
    private fun pickErrorColor(context: Context): Int = if (context.isDarkMode()) {
        ThemeAttributes.resolveThemeAttribute(context, R.attr.colorErrorContainer)
    } else {
        ThemeAttributes.resolveThemeAttribute(context, R.attr.colorOnErrorContainer)
    }

    @ColorInt
    private fun pickSecondaryOnColor(context: Context): Int = if (context.isDarkMode()) {
        // Applies the same swap to the secondary roles used for button backgrounds.
        // pickSecondaryColor gives the matching text colour.
        ThemeAttributes.resolveThemeAttribute(context, R.attr.colorOnSecondaryContainer)
    } else {
        ThemeAttributes.resolveThemeAttribute(context, R.attr.colorSecondaryContainer)
    }

    @ColorInt
    private fun pickSecondaryColor(context: Context): Int = if (context.isDarkMode()) {
        ThemeAttributes.resolveThemeAttribute(context, R.attr.colorSecondaryContainer)
    } else {
        ThemeAttributes.resolveThemeAttribute(context, R.attr.colorOnSecondaryContainer)
    }
    // endregion
}
