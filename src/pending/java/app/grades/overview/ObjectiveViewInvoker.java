package app.grades.overview;

import android.view.View;

import kotlin.jvm.functions.Function1;

import zalbevik.android.gradehelper.subjects.ObjectiveView;

public final class ObjectiveViewInvoker implements Function1 {

    public final View view;

    public ObjectiveViewInvoker(View view) {
        this.view = view;
    }

    /**
     * Passes the captured plain View, not an ObjectiveView, with value cast to com.afollestad.materialdialogs.MaterialDialog.
     */
    @Override
    public Object invoke(Object value) {
        return ObjectiveView.focusInput(view, (com.afollestad.materialdialogs.MaterialDialog) value);
    }
}
