/*
 * Keeps two mutable boolean flags, enabled and visible, which stay false until set, behind plain
 * getters and setters with no synchronization.
 */
package app.state;

public final class FlagHolder {
    private boolean enabled;
    private boolean visible;

    public final boolean getEnabled() {
        return this.enabled;
    }

    public final boolean getVisible() {
        return this.visible;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }
}
