/*
 * Tests whether an object is a VibratorManager; null gives false.
 */
package app.ui.extensions;

import android.os.VibratorManager;

public final class VibratorManagerChecker {

    public static boolean isVibratorManager(Object obj) {
        return obj instanceof VibratorManager;
    }
}
