/*
 * Runnable that, when run, calls ObjectiveView.postRunnable with the captured view and callback.
 * The callback is never executed directly by this class.
 */
package app.grades.overview;

import zalbevik.android.gradehelper.subjects.ObjectiveView;

public final class ObjectiveCallbackRunnable implements Runnable {

    public final ObjectiveView view;
    public final Runnable callback;

    public ObjectiveCallbackRunnable(ObjectiveView view, Runnable callback) {
        this.view = view;
        this.callback = callback;
    }

    @Override
    public void run() {
        ObjectiveView.postRunnable(view, callback);
    }
}
