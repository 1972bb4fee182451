/*
 * Function0 adapter that returns FirestoreExam.categorySerializer() as an untyped Object whenever
 * invoke is called.
 */
package firestore.schema.providers;

import zalbevik.android.gradehelper.data.firestore.model.FirestoreExam;

import kotlin.jvm.functions.Function0;

public final class ExamSupplierTwo implements Function0 {
    @Override
    public final Object invoke() {
        return FirestoreExam.categorySerializer();
    }
}
