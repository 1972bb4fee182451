/*
 * Receives a keyed Bundle result and forwards the key, the bundle and the captured
 * BaseCommitFragment to the static BaseCommitFragment.onBaseResult.
 */
package app.commit.callbacks;

public final class BaseCommitResultListener implements app.fragment.viewmodel.BundleResultListener {

    public final zalbevik.android.gradehelper.presentation.commit.fragment.BaseCommitFragment fragment;

    public BaseCommitResultListener(zalbevik.android.gradehelper.presentation.commit.fragment.BaseCommitFragment fragment) {
        this.fragment = fragment;
    }

    @java.lang.Override
    public final void onResult(java.lang.String key, android.os.Bundle bundle) {
        // The key is not checked here, so every result delivered to this listener reaches
        // onBaseResult unchanged.
        zalbevik.android.gradehelper.presentation.commit.fragment.BaseCommitFragment.onBaseResult(fragment, key, bundle);
    }
}
