package app.grades.overview;

import app.functions.k_2;

import zalbevik.android.gradehelper.subjects.ObjectiveView;

public final class ObjectiveGradeInvoker implements k_2 {

    public final ObjectiveView view;

    public ObjectiveGradeInvoker(ObjectiveView view) {
        this.view = view;
    }

    /**
     * Casts value to g8.c_2, so a wrong type fails here with ClassCastException.
     */
    @Override
    public Object invoke(Object value) {
        return ObjectiveView.onPositiveClick(view, (g8.c_2) value);
    }
}
