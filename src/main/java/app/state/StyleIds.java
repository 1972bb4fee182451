/*
 * Exposes a single integer resource identifier as a compile-time constant.
 */
package app.state;

public abstract class StyleIds {
    public static final int resourceId = 2131363194;
}
