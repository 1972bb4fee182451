/*
 * Returns the Kotlin runtime version as a string, or null when the Kotlin classes cannot be
 * loaded.
 */
package app.libraries;

import kotlin.KotlinVersion;

abstract public class Versions {
    public static String getVersion() {
        try {
            return KotlinVersion.CURRENT.toString();
        } catch (NoClassDefFoundError ex) {
            // Kotlin runtime not available
            return null;
        }
    }
}
