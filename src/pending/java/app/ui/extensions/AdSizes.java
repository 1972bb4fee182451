/*
 * Picks an ad size from the activity's window size classes: wrap-content when the activity is null
 * or either dimension is compact, otherwise the size g8.c_2.N.a() gives.
 */
package app.ui.extensions;

import android.app.Activity;

import windowsize.WindowSize;
import windowsize.WindowSizeCalculator;

public abstract class AdSizes {

    public static final g8.a_2 adSizeFor(Activity activity) {
        if (activity == null) {
            return new i8.a_2(g8.b_2.WRAP_CONTENT);
        }

        // Width and height size classes of the activity's window
        om.u_2 metrics = WindowSizeCalculator.calculate(activity);
        WindowSize w = (WindowSize) metrics.a();
        WindowSize h = (WindowSize) metrics.b();
        // Both dimensions must compare above COMPACT, so a wide window with compact height still
        // gets wrap-content.
        if (w.compareTo(WindowSize.COMPACT) > 0 && h.compareTo(WindowSize.COMPACT) > 0) {
            return g8.c_2.N.a();
        } else {
            return new i8.a_2(g8.b_2.WRAP_CONTENT);
        }
    }
}
