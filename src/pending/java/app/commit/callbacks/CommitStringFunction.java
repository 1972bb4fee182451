/*
 * Bridges a CountCallback to CommitFragment.setNameTextEntry for the stored fragment, and returns
 * that method's result.
 */
package app.commit.callbacks;

import zalbevik.android.gradehelper.presentation.commit.fragment.CommitFragment;

public final class CommitStringFunction implements app.functions.CountCallback {

    public final CommitFragment fragment;

    public CommitStringFunction(CommitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object param1) {
        // A non-String argument throws ClassCastException, while null is passed through.
        return CommitFragment.setNameTextEntry(fragment, (String) param1);
    }
}
