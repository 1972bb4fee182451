/*
 * Forwards a String argument to LessonGeneralCommitFragment.onNoteChanged with the captured
 * fragment as the first parameter and returns that method's result.
 */
package app.commit.callbacks;

public final class LessonGeneralTextFunctionSecond implements app.functions.CountCallback {

    public final zalbevik.android.gradehelper.presentation.commit.fragment.LessonGeneralCommitFragment fragment;

    public LessonGeneralTextFunctionSecond(zalbevik.android.gradehelper.presentation.commit.fragment.LessonGeneralCommitFragment fragment) {
        this.fragment = fragment;
    }

    @java.lang.Override
    public final java.lang.Object invoke(java.lang.Object p0) {
        // The cast admits String or null only, so any other type fails here before onNoteChanged
        // runs.
        return zalbevik.android.gradehelper.presentation.commit.fragment.LessonGeneralCommitFragment.onNoteChanged(fragment, ((java.lang.String) p0));
    }
}
