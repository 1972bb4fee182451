package app.commit.callbacks;

import zalbevik.android.gradehelper.presentation.commit.fragment.LessonGeneralCommitFragment;

/**
 * TernaryFunction that calls LessonGeneralCommitFragment.onSingleChoiceSelected. It first passes
 * three values fixed at construction, an index, a ProgressDialog and a CountCallback, then the
 * three call arguments cast to ProgressDialog, Integer and CharSequence.
 */
public final class LessonGeneralThreeArgFunction implements app.functions.TernaryFunction {

    public final int index;

    public final app.dialog.ProgressDialog item;

    public final app.functions.CountCallback function;

    public LessonGeneralThreeArgFunction(int index, app.dialog.ProgressDialog item, app.functions.CountCallback function) {
        this.index = index;
        this.item = item;
        this.function = function;
    }

    @Override
    public final Object invoke(Object param1, Object param2, Object param3) {
        // Captured values come before call arguments, and a wrong argument type throws
        // ClassCastException here.
        return LessonGeneralCommitFragment.onSingleChoiceSelected(index, item, function, (app.dialog.ProgressDialog) param1, (Integer) param2, (CharSequence) param3);
    }
}
