/*
 * Stateless Function1 that casts its argument to MaterialDialog and returns the result of
 * ObjectiveView.dismissAction. An argument of any other type throws ClassCastException.
 */
package app.grades.overview;

import kotlin.jvm.functions.Function1;

import zalbevik.android.gradehelper.subjects.ObjectiveView;

public final class ObjectiveScoreInvoker implements Function1 {

    public ObjectiveScoreInvoker() {
    }

    @Override
    public Object invoke(Object value) {
        return ObjectiveView.dismissAction((com.afollestad.materialdialogs.MaterialDialog) value);
    }
}
