/*
 * Takes a File delivered through the generic one-argument callback and forwards it to
 * TeacherCommitFragment.onFileImported for the captured fragment.
 */
package app.commit.callbacks;

import app.functions.CountCallback;

import zalbevik.android.gradehelper.presentation.commit.fragment.TeacherCommitFragment;

import java.io.File;

public final class ImportFileCallback implements CountCallback {
    public final TeacherCommitFragment owner;

    public ImportFileCallback(TeacherCommitFragment teacherCommitFragment) {
        this.owner = teacherCommitFragment;
    }

    @Override
    public final Object invoke(Object value) {
        // A value that is not a File fails here with ClassCastException. A null reaches the
        // handler unchanged.
        return TeacherCommitFragment.onFileImported(this.owner, (File) value);
    }
}
