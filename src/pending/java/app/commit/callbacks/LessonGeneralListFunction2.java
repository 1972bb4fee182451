/*
 * Passes a List argument to LessonGeneralCommitFragment.onListChanged with the fragment stored at
 * construction and returns that method's result.
 */
package app.commit.callbacks;

public final class LessonGeneralListFunction2 implements app.functions.CountCallback {

    public final zalbevik.android.gradehelper.presentation.commit.fragment.LessonGeneralCommitFragment fragment;

    public LessonGeneralListFunction2(zalbevik.android.gradehelper.presentation.commit.fragment.LessonGeneralCommitFragment fragment) {
        this.fragment = fragment;
    }

    @java.lang.Override
    public final java.lang.Object invoke(java.lang.Object p0) {
        // The cast is to the raw List type, so the element types are not verified here and null
        // passes through.
        return zalbevik.android.gradehelper.presentation.commit.fragment.LessonGeneralCommitFragment.onListChanged(fragment, ((java.util.List) p0));
    }
}
