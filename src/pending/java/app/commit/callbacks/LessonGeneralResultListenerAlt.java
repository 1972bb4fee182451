/*
 * Relays each keyed Bundle result, along with the LessonGeneralCommitFragment captured at
 * construction, to the static LessonGeneralCommitFragment.onFragmentResult.
 */
package app.commit.callbacks;

public final class LessonGeneralResultListenerAlt implements app.fragment.viewmodel.BundleResultListener {

    public final zalbevik.android.gradehelper.presentation.commit.fragment.LessonGeneralCommitFragment fragment;

    public LessonGeneralResultListenerAlt(zalbevik.android.gradehelper.presentation.commit.fragment.LessonGeneralCommitFragment fragment) {
        this.fragment = fragment;
    }

    @java.lang.Override
    public final void onResult(java.lang.String key, android.os.Bundle bundle) {
        // The key and bundle are forwarded as received, so onFragmentResult sees every result sent
        // to this listener, whatever its key.
        zalbevik.android.gradehelper.presentation.commit.fragment.LessonGeneralCommitFragment.onFragmentResult(fragment, key, bundle);
    }
}
