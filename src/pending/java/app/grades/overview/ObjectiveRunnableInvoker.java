package app.grades.overview;

import app.functions.k_2;

import zalbevik.android.gradehelper.subjects.ObjectiveView;

public final class ObjectiveRunnableInvoker implements k_2 {

    public final Runnable runnable;

    public ObjectiveRunnableInvoker(Runnable runnable) {
        this.runnable = runnable;
    }

    /**
     * The stored runnable is passed to runAction with value cast to g8.c_2.
     */
    @Override
    public Object invoke(Object value) {
        return ObjectiveView.runAction(runnable, (g8.c_2) value);
    }
}
