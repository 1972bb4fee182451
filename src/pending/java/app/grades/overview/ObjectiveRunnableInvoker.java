package app.grades.overview;

import kotlin.jvm.functions.Function1;

import zalbevik.android.gradehelper.subjects.ObjectiveView;

public final class ObjectiveRunnableInvoker implements Function1 {

    public final Runnable runnable;

    public ObjectiveRunnableInvoker(Runnable runnable) {
        this.runnable = runnable;
    }

    /**
     * The stored runnable is passed to runAction with value cast to com.afollestad.materialdialogs.MaterialDialog.
     */
    @Override
    public Object invoke(Object value) {
        return ObjectiveView.runAction(runnable, (com.afollestad.materialdialogs.MaterialDialog) value);
    }
}
