/*
 * Routes a String argument to LessonGeneralCommitFragment.onTitleChanged, binding the fragment
 * stored at construction, and returns the static method's result.
 */
package app.commit.callbacks;

public final class LessonGeneralTextFunctionAlt implements app.functions.CountCallback {

    public final zalbevik.android.gradehelper.presentation.commit.fragment.LessonGeneralCommitFragment fragment;

    public LessonGeneralTextFunctionAlt(zalbevik.android.gradehelper.presentation.commit.fragment.LessonGeneralCommitFragment fragment) {
        this.fragment = fragment;
    }

    @java.lang.Override
    public final java.lang.Object invoke(java.lang.Object p0) {
        // A non-String argument throws ClassCastException at this cast, while null reaches
        // onTitleChanged as null.
        return zalbevik.android.gradehelper.presentation.commit.fragment.LessonGeneralCommitFragment.onTitleChanged(fragment, ((java.lang.String) p0));
    }
}
