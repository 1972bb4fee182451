/*
 * Holds two composable content lambdas, one that shows the subject-name label and one that shows a
 * checkmark icon, each built once when the class loads. Each static field wraps a binder object
 * through g1.h_2.b with a fixed int key. The binder's invoke calls back into subjectNameContent or
 * checkmarkContent, which delegate to the private compose methods. The INSTANCE singleton's
 * getters expose the wrapped lambdas to callers.
 */
package timetable.dialog;

import zalbevik.android.gradehelper.R;

/* compiled from: CollaborativeSubjectCommitBottomSheetDialogFragment.kt */
public final class ComposableSingletons {
    public static final ComposableSingletons INSTANCE = new ComposableSingletons();

    /**
     * Built during static initialization. The int key here matches the one that composeSubjectName
     * passes to y0.y_2.U, so a change to one needs the same change to the other.
     */
    private static cn.o_2 subjectNameLambda = g1.h_2.b(-1040809088, false, new SubjectNameContentBinder());
    /**
     * Also built at class load. Its key matches the one in composeCheckmark, just as the
     * subject-name pair does.
     */
    private static cn.o_2 checkmarkLambda = g1.h_2.b(-1148792169, false, new CheckmarkContentBinder());

    public static om.n0_2 subjectNameContent(y0.o_2 composer, int changed) {
        return composeSubjectName(composer, changed);
    }

    public static om.n0_2 checkmarkContent(y0.o_2 composer, int changed) {
        return composeCheckmark(composer, changed);
    }

    // Shows the subject name label, or skips the group when nothing changed
    private static final om.n0_2 composeSubjectName(y0.o_2 composer, int changed) {
        // The first test is false only when the low two bits of changed equal 2. For changed = 2,
        // (2 & 3) = 2 gives false with bit 0 clear. For changed = 3, the test gives true with bit
        // 0 set.
        if (composer.n((changed & 3) != 2, changed & 1)) {
            // The U and T calls run only when L() is true, and they come as a matched pair around
            // the drawing call.
            if (y0.y_2.L()) {
                y0.y_2.U(-1040809088, changed, -1,
                        "zalbevik.android.gradehelper.presentation.timetable.dialog.ComposableSingletons$CollaborativeSubjectCommitBottomSheetDialogFragmentKt.lambda$-1040809088.<anonymous> (CollaborativeSubjectCommitBottomSheetDialogFragment.kt:200)");
            }
            // The label text comes from a string resource, looked up through q2.f_2.a with the
            // same composer.
            v0.q0_2.b(q2.f_2.a(R.string.timetable_commit_collaborative_subject_dialog_subject_name, composer, 6), null, 0L,
                    0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
            if (y0.y_2.L()) {
                y0.y_2.T();
            }
        } else {
            composer.L();
        }
        return om.n0_2.a;
    }

    // Shows the checkmark icon, or skips the group when nothing changed
    private static final om.n0_2 composeCheckmark(y0.o_2 composer, int changed) {
        // Uses the same low-bit test as composeSubjectName, so changed = 2 takes the else branch
        // and changed = 3 draws.
        if (composer.n((changed & 3) != 2, changed & 1)) {
            if (y0.y_2.L()) {
                y0.y_2.U(-1148792169, changed, -1,
                        "zalbevik.android.gradehelper.presentation.timetable.dialog.ComposableSingletons$CollaborativeSubjectCommitBottomSheetDialogFragmentKt.lambda$-1148792169.<anonymous> (CollaborativeSubjectCommitBottomSheetDialogFragment.kt:270)");
            }
            // The icon carries the fixed description "Checkmark".
            v0.t_2.b(t0.b_2.a(s0.a_2.a_3.a), "Checkmark", null, 0L, composer, 48, 12);
            if (y0.y_2.L()) {
                y0.y_2.T();
            }
        } else {
            composer.L();
        }
        return om.n0_2.a;
    }

    public final cn.o_2 getSubjectNameLambda() {
        return subjectNameLambda;
    }

    public final cn.o_2 getCheckmarkLambda() {
        return checkmarkLambda;
    }
}
