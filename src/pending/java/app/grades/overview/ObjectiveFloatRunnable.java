/*
 * Runnable that calls ObjectiveView.animateProgressTo with the captured view and the stored Float.
 * The Float is handed over as a boxed reference, without being unboxed here.
 */
package app.grades.overview;

import zalbevik.android.gradehelper.subjects.ObjectiveView;

public final class ObjectiveFloatRunnable implements Runnable {

    public final ObjectiveView view;
    public final Float value;

    public ObjectiveFloatRunnable(ObjectiveView view, Float value) {
        this.view = view;
        this.value = value;
    }

    @Override
    public void run() {
        ObjectiveView.animateProgressTo(view, value);
    }
}
