/*
 * Holds one integer resource identifier as a compile-time constant for other code to reference.
 */
package app.resources2;

public abstract class ResourceIds {
    public static final int resourceId = 2131559168;
}
