/*
 * Supplier with no arguments. Each invoke returns the result of
 * SubjectActivity.subscribeToId$lambda$2 for the activity held since construction.
 */
package app.commit;

import zalbevik.android.gradehelper.SubjectActivity;

import kotlin.jvm.functions.Function0;

public final class SubjectSupplier implements Function0 {
    public final SubjectActivity subject;

    public SubjectSupplier(SubjectActivity subjectActivity) {
        this.subject = subjectActivity;
    }

    @Override
    public final Object invoke() {
        return SubjectActivity.subscribeToId$lambda$2(this.subject);
    }
}
