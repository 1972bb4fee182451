package app.grades.overview;

import kotlin.jvm.functions.Function1;

import zalbevik.android.gradehelper.subjects.ObjectiveView;

public final class ObjectiveGradeInvoker implements Function1 {

    public final ObjectiveView view;

    public ObjectiveGradeInvoker(ObjectiveView view) {
        this.view = view;
    }

    /**
     * Casts value to com.afollestad.materialdialogs.MaterialDialog, so a wrong type fails here with ClassCastException.
     */
    @Override
    public Object invoke(Object value) {
        return ObjectiveView.onPositiveClick(view, (com.afollestad.materialdialogs.MaterialDialog) value);
    }
}
