package app.daytime

import android.content.Context
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import zalbevik.android.gradehelper.R

/** Tells the user that the feature just tried needs premium. */
class PurchaseRequiredDialog(private val context: Context) {

    fun show() {
        // The only button has no action; tapping it just closes the dialog.
        MaterialAlertDialogBuilder(context)
            .setTitle(R.string.purchase_required_title)
            .setMessage(R.string.purchase_required_message)
            .setPositiveButton(R.string.label_okay, null)
            .show()
    }
}
