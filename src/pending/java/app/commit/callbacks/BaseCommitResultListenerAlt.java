/*
 * Forwards each keyed Bundle result, together with the captured BaseCommitFragment, to the static
 * BaseCommitFragment.onBaseDismiss.
 */
package app.commit.callbacks;

public final class BaseCommitResultListenerAlt implements app.fragment.viewmodel.BundleResultListener {

    public final zalbevik.android.gradehelper.presentation.commit.fragment.BaseCommitFragment fragment;

    public BaseCommitResultListenerAlt(zalbevik.android.gradehelper.presentation.commit.fragment.BaseCommitFragment fragment) {
        this.fragment = fragment;
    }

    @java.lang.Override
    public final void onResult(java.lang.String key, android.os.Bundle bundle) {
        // No filtering on the key or bundle happens here, so every delivery reaches onBaseDismiss
        // as it arrived.
        zalbevik.android.gradehelper.presentation.commit.fragment.BaseCommitFragment.onBaseDismiss(fragment, key, bundle);
    }
}
