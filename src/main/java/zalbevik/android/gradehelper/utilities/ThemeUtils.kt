package zalbevik.android.gradehelper.utilities

import android.app.Activity
import zalbevik.android.gradehelper.R

object ThemeUtils {
    /**
     * Applies the app theme before the activity inflates its views. AppTheme is the only theme
     * the resources define so far.
     */
    @JvmStatic
    fun applyTheme(activity: Activity) {
        activity.setTheme(R.style.AppTheme)
    }
}
