/*
 * Receives a keyed Bundle result and hands the key, the bundle and the captured
 * HomeworkCommitFragment to the static HomeworkCommitFragment.handleResult.
 */
package app.commit.callbacks;

public final class HomeworkCommitResultListener implements app.fragment.viewmodel.BundleResultListener {

    public final zalbevik.android.gradehelper.presentation.commit.fragment.HomeworkCommitFragment fragment;

    public HomeworkCommitResultListener(zalbevik.android.gradehelper.presentation.commit.fragment.HomeworkCommitFragment fragment) {
        this.fragment = fragment;
    }

    @java.lang.Override
    public final void onResult(java.lang.String key, android.os.Bundle bundle) {
        // Because no key is filtered here, every result registered to this listener reaches
        // handleResult.
        zalbevik.android.gradehelper.presentation.commit.fragment.HomeworkCommitFragment.handleResult(fragment, key, bundle);
    }
}
