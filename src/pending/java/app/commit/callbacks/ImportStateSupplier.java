/*
 * Supplies import state on demand by calling TeacherCommitFragment.provideImportState with the
 * fragment bound in the constructor.
 */
package app.commit.callbacks;

import zalbevik.android.gradehelper.presentation.commit.fragment.TeacherCommitFragment;

import kotlin.jvm.functions.Function0;

public final class ImportStateSupplier implements Function0 {
    public final TeacherCommitFragment owner;

    public ImportStateSupplier(TeacherCommitFragment teacherCommitFragment) {
        this.owner = teacherCommitFragment;
    }

    @Override
    public final Object invoke() {
        // Nothing is cached here, so every invoke asks the fragment again.
        return TeacherCommitFragment.provideImportState(this.owner);
    }
}
