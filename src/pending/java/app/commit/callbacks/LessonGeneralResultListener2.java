/*
 * Receives a keyed Bundle result and passes the key, the bundle and the captured
 * LessonGeneralCommitFragment to LessonGeneralCommitFragment.handleResult.
 */
package app.commit.callbacks;

public final class LessonGeneralResultListener2 implements app.fragment.viewmodel.BundleResultListener {

    public final zalbevik.android.gradehelper.presentation.commit.fragment.LessonGeneralCommitFragment fragment;

    public LessonGeneralResultListener2(zalbevik.android.gradehelper.presentation.commit.fragment.LessonGeneralCommitFragment fragment) {
        this.fragment = fragment;
    }

    @java.lang.Override
    public final void onResult(java.lang.String key, android.os.Bundle bundle) {
        // No key is inspected here, so every result delivered to this listener is handed to
        // handleResult unchanged.
        zalbevik.android.gradehelper.presentation.commit.fragment.LessonGeneralCommitFragment.handleResult(fragment, key, bundle);
    }
}
