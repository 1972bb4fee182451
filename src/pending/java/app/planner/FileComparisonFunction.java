/*
 * Stateless two-argument adapter that casts both inputs to File and returns whatever
 * TeacherCommitFragmentViewModel.pickFileOrDefault chooses between them.
 */
package app.planner;

import app.functions.BinaryFunction;
import zalbevik.android.gradehelper.viewmodel.TeacherCommitFragmentViewModel;

import java.io.File;

public final class FileComparisonFunction implements BinaryFunction {
    @Override
    public final Object invoke(Object first, Object second) {
        return TeacherCommitFragmentViewModel.pickFileOrDefault((File) first, (File) second);
    }
}
