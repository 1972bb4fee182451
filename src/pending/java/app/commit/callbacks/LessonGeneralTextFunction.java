/*
 * Passes a String argument to LessonGeneralCommitFragment.onTextChanged for the captured fragment
 * and returns that method's result.
 */
package app.commit.callbacks;

public final class LessonGeneralTextFunction implements app.functions.CountCallback {

    public final zalbevik.android.gradehelper.presentation.commit.fragment.LessonGeneralCommitFragment fragment;

    public LessonGeneralTextFunction(zalbevik.android.gradehelper.presentation.commit.fragment.LessonGeneralCommitFragment fragment) {
        this.fragment = fragment;
    }

    @java.lang.Override
    public final java.lang.Object invoke(java.lang.Object p0) {
        // Only String or null survives the cast, and any other argument throws ClassCastException
        // before onTextChanged is called.
        return zalbevik.android.gradehelper.presentation.commit.fragment.LessonGeneralCommitFragment.onTextChanged(fragment, ((java.lang.String) p0));
    }
}
