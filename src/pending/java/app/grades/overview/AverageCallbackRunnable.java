/*
 * Runnable that, when run, passes the captured AverageView and callback to
 * AverageView.postAfterDelay. The callback itself is never run directly from here.
 */
package app.grades.overview;

import zalbevik.android.gradehelper.subjects.AverageView;

public final class AverageCallbackRunnable implements Runnable {

    public final AverageView view;
    public final Runnable callback;

    public AverageCallbackRunnable(AverageView view, Runnable callback) {
        this.view = view;
        this.callback = callback;
    }

    @Override
    public void run() {
        AverageView.postAfterDelay(view, callback);
    }
}
