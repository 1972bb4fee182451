/*
 * Single-method listener that receives a term as an int.
 */
package zalbevik.android.gradehelper.interfaces;

public interface OnTermChangedListener {
    void onTermChanged(int term);
}
