/*
 * Consumes a Uri result and forwards it to TeacherCommitFragment.onUriResult for the fragment
 * captured at construction.
 */
package app.commit.callbacks;

import android.net.Uri;

import zalbevik.android.gradehelper.presentation.commit.fragment.TeacherCommitFragment;

import result.UriConsumer;

public final class ImportUriCallback implements UriConsumer {
    public final TeacherCommitFragment owner;

    public ImportUriCallback(TeacherCommitFragment teacherCommitFragment) {
        this.owner = teacherCommitFragment;
    }

    @Override
    public final void accept(Object value) {
        // The value arrives untyped and is cast to Uri. Any other type throws, while a null passes
        // through to the handler.
        TeacherCommitFragment.onUriResult(this.owner, (Uri) value);
    }
}
