/*
 * Colors an activity's status bar. setStatusBarColor2 lays content out behind the bar, clears
 * translucency, applies the color and, outside night mode, requests dark status-bar icons.
 * makeStatusBarTransparent calls it with a transparent color. setLegacyStatusBarColor only turns
 * on drawing of the bar background and sets the color, leaving layout and icon flags as they were.
 */
package app.livedata.combine;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public abstract class StatusBarUtils {

    public static void makeStatusBarTransparent(Activity activity) {
        setStatusBarColor2(activity, Color.TRANSPARENT);
    }

    public static void setStatusBarColor2(Activity activity, int statusBarColor) {
        int flags;
        // Masking uiMode keeps only the night bits. Any result other than UI_MODE_NIGHT_YES,
        // including undefined, counts as a light theme below.
        int nightMode = activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        boolean isDarkTheme = nightMode == Configuration.UI_MODE_NIGHT_YES;
        // layout fullscreen | layout stable: content is drawn behind the status bar
        activity.getWindow().getDecorView().setSystemUiVisibility(1280);
        // Translucent status must be cleared first, because the window ignores setStatusBarColor
        // while FLAG_TRANSLUCENT_STATUS is set.
        setWindowFlag(activity, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);
        activity.getWindow().setStatusBarColor(statusBarColor);
        if (!isDarkTheme) {
            // The current flags are read back and OR-ed so that the layout flags set above
            // survive. Setting SYSTEM_UI_FLAG_LIGHT_STATUS_BAR on its own would drop them.
            flags = activity.getWindow().getDecorView().getSystemUiVisibility();
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            activity.getWindow().getDecorView().setSystemUiVisibility(flags);
        }
    }

    public static void setLegacyStatusBarColor(Activity activity, int statusBarColor) {
        int uiMode = activity.getResources().getConfiguration().uiMode;
        // The color only takes effect while the window draws the system bar backgrounds, so this
        // flag is added before the color is set.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(statusBarColor);
    }

    /**
     * Edits the window's attribute object and writes it back with setAttributes. With on true the
     * bits are OR-ed in; with false they are masked out. Other flags are left untouched.
     */
    private static void setWindowFlag(Activity activity, final int bits, boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }
}
