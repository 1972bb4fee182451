/*
 * Feeds a Boolean argument into LessonGeneralCommitFragment.onFlagChanged for the captured
 * fragment and returns whatever that static method gives back.
 */
package app.commit.callbacks;

public final class LessonGeneralFlagFunction implements app.functions.CountCallback {

    public final zalbevik.android.gradehelper.presentation.commit.fragment.LessonGeneralCommitFragment fragment;

    public LessonGeneralFlagFunction(zalbevik.android.gradehelper.presentation.commit.fragment.LessonGeneralCommitFragment fragment) {
        this.fragment = fragment;
    }

    @java.lang.Override
    public final java.lang.Object invoke(java.lang.Object p0) {
        // The cast lets only Boolean or null through, and any other argument type throws
        // ClassCastException before onFlagChanged is reached.
        return zalbevik.android.gradehelper.presentation.commit.fragment.LessonGeneralCommitFragment.onFlagChanged(fragment, ((java.lang.Boolean) p0));
    }
}
