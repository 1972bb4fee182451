/*
 * Single-method callback with no arguments, invoked through its onResume method.
 */
package zalbevik.android.gradehelper.interfaces;

public interface OnResumeEventListener {
    void onResume();
}
