/*
 * Counts app launches in a private preferences file and shows a three-button rating dialog once
 * there have been at least seven launches and three days have passed since the first.
 * maybeShowRateDialog does the counting and the showing. The other three functions each close a
 * dialog: one also opens the store page and stops asking, one only stops asking, and one leaves
 * the preferences alone.
 */
package app.livedata.combine

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import com.afollestad.materialdialogs.MaterialDialog
import zalbevik.android.gradehelper.R

/**
 * Asks for a store rating once the app has been launched often enough over a few days.
 */
object AppRater {
    private const val PREFS = "apprater"
    private const val KEY_DONT_SHOW = "dontshowagain"
    private const val KEY_LAUNCHES = "launch_count"
    private const val KEY_FIRST_LAUNCH = "date_firstlaunch"
    private const val DAYS_UNTIL_PROMPT = 3
    private const val LAUNCHES_UNTIL_PROMPT = 7

    /** Counts this launch and shows the rating dialog when both thresholds are reached. */
    @JvmStatic
    fun maybeShowRateDialog(activity: Activity) {
        val prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        // This is checked before counting, so launches after opting out are not counted.
        if (prefs.getBoolean(KEY_DONT_SHOW, false)) return
        val editor = prefs.edit()
        val launches = prefs.getLong(KEY_LAUNCHES, 0) + 1
        editor.putLong(KEY_LAUNCHES, launches)
        // 0 means unset, so the first call stores the current time.
        var firstLaunch = prefs.getLong(KEY_FIRST_LAUNCH, 0)
        if (firstLaunch == 0L) {
            firstLaunch = System.currentTimeMillis()
            editor.putLong(KEY_FIRST_LAUNCH, firstLaunch)
        }
        // The count and first-launch time are saved before the threshold test, so they last even
        // when no dialog is shown.
        editor.apply()
        // Worked example: with the first launch at time T, a seventh launch at T plus 2 days fails
        // the time test. The first launch at or after T plus 259,200,000 ms with a count of 7 or
        // more shows the dialog. Nothing here resets the count, so every later launch asks again
        // until KEY_DONT_SHOW is set.
        if (launches >= LAUNCHES_UNTIL_PROMPT &&
            System.currentTimeMillis() >= firstLaunch + DAYS_UNTIL_PROMPT * 24L * 60 * 60 * 1000
        ) {
            MaterialDialog(activity).show {
                title(R.string.rate_title)
                message(R.string.rate_message)
                positiveButton(R.string.rate_now, click = PreferenceEditorContextApplier(editor, activity) as (MaterialDialog) -> Unit)
                negativeButton(R.string.rate_never, click = PreferenceEditorApplier(editor) as (MaterialDialog) -> Unit)
                neutralButton(R.string.rate_later, click = PreferenceApplier() as (MaterialDialog) -> Unit)
            }
        }
    }

    /** Opens the store page and stops asking. */
    @JvmStatic
    fun rateAndDisable(editor: SharedPreferences.Editor, context: Context, dialog: MaterialDialog) {
        try {
            // FLAG_ACTIVITY_NEW_TASK lets the store open from a Context that is not an Activity.
            context.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.packageName))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        } catch (e: ActivityNotFoundException) {
            // No store app is installed; just stop asking.
        }
        // The flag is set whether or not a store app opened.
        dismissAndDisable(editor, dialog)
    }

    /** Stops asking. */
    @JvmStatic
    fun dismissAndDisable(editor: SharedPreferences.Editor, dialog: MaterialDialog) {
        editor.putBoolean(KEY_DONT_SHOW, true).apply()
        dialog.dismiss()
    }

    /** Asks again on a later launch. */
    @JvmStatic
    fun dismissOnly(dialog: MaterialDialog) {
        // The preferences are left untouched, so the next launch that meets both thresholds shows
        // the dialog again.
        dialog.dismiss()
    }
}
