package zalbevik.android.gradehelper.Apis.Interfaces;

/**
 * Implemented by components that must react when the service changes.
 */
public interface OnServiceChangedListener {
    /**
     * Method called when service changes
     */
    void onServiceChanged();
}
