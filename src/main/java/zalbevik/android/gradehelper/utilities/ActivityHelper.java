package zalbevik.android.gradehelper.utilities;

import android.app.Activity;
import android.view.View;

import app.livedata.combine.ThemeAttributes;

/**
 * Window set-up shared by the older screens.
 */
public class ActivityHelper {

    /**
     * Sets the status bar's icons to match the colour the bar was given: dark icons on a light
     * bar, light icons on a dark one.
     */
    public static void applyWindowFlags(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        // Starts from the current flags and changes only the light-status-bar bit, so the other
        // flags are kept.
        int flags = decorView.getSystemUiVisibility();
        if (ThemeAttributes.isLight(activity.getWindow().getStatusBarColor()))
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        else
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decorView.setSystemUiVisibility(flags);
    }
}
