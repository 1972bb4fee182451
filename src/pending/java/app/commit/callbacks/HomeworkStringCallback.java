/*
 * Adapts the generic one-argument callback into a call to HomeworkCommitFragment.onStringResult,
 * passing the received value as a String.
 */
package app.commit.callbacks;

import app.functions.CountCallback;

import zalbevik.android.gradehelper.presentation.commit.fragment.HomeworkCommitFragment;

public final class HomeworkStringCallback implements CountCallback {
    public final HomeworkCommitFragment owner;

    public HomeworkStringCallback(HomeworkCommitFragment homeworkCommitFragment) {
        this.owner = homeworkCommitFragment;
    }

    @Override
    public final Object invoke(Object value) {
        // The cast throws for a non-String value, while a null passes through. The handler's
        // return value is handed back as-is.
        return HomeworkCommitFragment.onStringResult(this.owner, (String) value);
    }
}
