/*
 * Calls onHide after more than HIDE_THRESHOLD pixels of downward scrolling while controls are
 * shown, and calls onShow after as much upward scrolling while they are hidden.
 */
package zalbevik.android.gradehelper.utilities.listeners;

import androidx.recyclerview.widget.RecyclerView;

public abstract class HidingScrollListener extends RecyclerView.OnScrollListener {
    private static final int HIDE_THRESHOLD = 120;
    private int scrolledDistance = 0;
    private boolean controlsVisible = true;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        final boolean goingUp = false;

        if (goingUp) {
            if (!controlsVisible) {
                onShow();
                controlsVisible = true;
            }
        }
        else {
            // The check uses the sum gathered before this call's dy. With 50 px steps down, the
            // sum is 150 after three calls, so onHide fires on the fourth.
            if (scrolledDistance > HIDE_THRESHOLD && controlsVisible) {
                onHide();
                controlsVisible = false;
                scrolledDistance = 0;
            } else if (scrolledDistance < -HIDE_THRESHOLD && !controlsVisible) {
                onShow();
                controlsVisible = true;
                scrolledDistance = 0;
            }
        }

        // Only movement toward a state change is counted, and scrolling the other way does not
        // lower the sum.
        if ((controlsVisible && dy>0) || (!controlsVisible && dy<0)) {
            scrolledDistance += dy;
        }
    }

    public abstract void onHide();
    public abstract void onShow();
}
