/*
 * Opens one screen from an activity or a fragment and picks its form by display size. All three
 * entry points pass a context, a fragment manager and the caller's extras to showAdaptive. Large
 * screens show TabletDialogFragment. Smaller screens show PhoneDialogFragment for entity types 4,
 * 5 and 6, and start CommitActivity for any other type. Each path carries the same extras.
 */
package app.ui.dialog

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.categorypicker.PhoneDialogFragment
import zalbevik.android.gradehelper.CommitActivity
import zalbevik.android.gradehelper.TabletDialogFragment
import app.ui.extensions.DimenUtils

fun AppCompatActivity.showFromActivity(extras: Bundle) {
    showAdaptive(this, supportFragmentManager, extras)
}

fun Fragment.showFromFragment(extras: Bundle) {
    // A fragment with no context shows nothing.
    context?.let { ctx ->
        showAdaptive(ctx, parentFragmentManager, extras)
    }
}

fun FragmentActivity.showFromSupportActivity(extras: Bundle) {
    showAdaptive(this, supportFragmentManager, extras)
}

private fun showAdaptive(
    context: Context,
    fm: FragmentManager,
    extras: Bundle
) {
    val w = context.resources.displayMetrics.widthPixels
    val h = context.resources.displayMetrics.heightPixels

    // Screens at least 600 units wide and high show a dialog instead of a new screen
    val isTablet = w >= DimenUtils.dpToPx(600) && h >= DimenUtils.dpToPx(600)

    if (isTablet) {
        TabletDialogFragment().apply {
            arguments = extras
            show(fm, TabletDialogFragment::class.java.simpleName)
        }
    } else {
        // getInt returns 0 when the key is absent, so such extras start CommitActivity.
        val entityType = extras.getInt("entity_type")
        val isCategory = entityType == 4 || entityType == 5 || entityType == 6

        if (isCategory) {
            PhoneDialogFragment().apply {
                arguments = extras
                show(fm, PhoneDialogFragment::class.java.simpleName)
            }
        } else {
            context.startActivity(
                Intent(context, CommitActivity::class.java).apply {
                    putExtras(extras)
                }
            )
        }
    }
}
