/*
 * Casts an object to VibratorManager; a non-null object of another type throws ClassCastException.
 */
package app.ui.extensions;

import android.os.VibratorManager;

public final class VibratorManagerCaster {

    public static VibratorManager asVibratorManager(Object obj) {
        return (VibratorManager)(obj);
    }
}
