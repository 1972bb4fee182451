/*
 * Single-method listener that receives an int count when called.
 */
package zalbevik.android.gradehelper.interfaces;

public interface OnCountChangedListener {
    void onCountChanged(int count);
}
