package app.ui.extensions

import android.app.Activity
import com.afollestad.materialdialogs.DialogBehavior
import com.afollestad.materialdialogs.LayoutMode
import com.afollestad.materialdialogs.ModalDialog
import com.afollestad.materialdialogs.bottomsheets.BottomSheet

/** Dialogs open as a bottom sheet on phones and as a centred dialog on screens of 600dp and up. */
fun getDialogBehavior(activity: Activity?): DialogBehavior =
    if (activity != null && activity.resources.configuration.smallestScreenWidthDp >= 600) ModalDialog
    else BottomSheet(LayoutMode.WRAP_CONTENT)
