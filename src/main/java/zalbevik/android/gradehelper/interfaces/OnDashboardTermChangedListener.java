package zalbevik.android.gradehelper.Interfaces;

/**
 * Dashboard interface for updating its information based on current term
 */
public interface OnDashboardTermChangedListener {

    /**
     * Called to update the dashboard's information for the given term
     */
    void onTermChanged(int currentTerm);
}
