package app.grades.overview;

import android.view.View;

import app.functions.k_2;

import zalbevik.android.gradehelper.subjects.ObjectiveView;

public final class ObjectiveViewInvoker implements k_2 {

    public final View view;

    public ObjectiveViewInvoker(View view) {
        this.view = view;
    }

    /**
     * Passes the captured plain View, not an ObjectiveView, with value cast to g8.c_2.
     */
    @Override
    public Object invoke(Object value) {
        return ObjectiveView.focusInput(view, (g8.c_2) value);
    }
}
