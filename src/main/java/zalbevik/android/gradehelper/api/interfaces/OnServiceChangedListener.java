/*
 * Listener with a single method that takes no arguments and is notified of a service change.
 */
package zalbevik.android.gradehelper.api.interfaces;

public interface OnServiceChangedListener {
    void onServiceChanged();
}
