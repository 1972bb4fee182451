/*
 * Callback that receives an item count; the adapters here call it after each reload of their rows.
 */
package zalbevik.android.gradehelper.Interfaces;

public interface OnAdapterCountChangedListener {
    void onAdapterCountChanged(int itemCount);
}
