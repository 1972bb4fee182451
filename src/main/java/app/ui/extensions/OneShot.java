/*
 * Holds a value that can be taken once: the first consume() returns it, and every later call
 * returns null.
 */
package app.ui.extensions;

public final class OneShot {
    private boolean consumed;
    private final Object value;

    public OneShot(Object value) {
        this.value = value;
    }

    public final Object consume() {
        // A stored null value also returns null, so isConsumed() is what tells the two cases
        // apart.
        if (consumed) return null;
        consumed = true;
        return value;
    }

    public final boolean isConsumed() {
        return consumed;
    }
}
