package app.grades.overview;

import app.functions.k_2;

import zalbevik.android.gradehelper.subjects.ObjectiveView;

/**
 * Holds no state, so one instance can be shared across calls.
 */
public final class ObjectiveScoreInvoker implements k_2 {

    public ObjectiveScoreInvoker() {
    }

    @Override
    public Object invoke(Object value) {
        return ObjectiveView.dismissAction((g8.c_2) value);
    }
}
