/*
 * Function0 adapter that returns FirestoreExam.metadataSerializer() as an untyped Object on every
 * invoke call.
 */
package firestore.schema.providers;

import zalbevik.android.gradehelper.data.firestore.model.FirestoreExam;

import kotlin.jvm.functions.Function0;

public final class ExamSupplierFour implements Function0 {
    @Override
    public final Object invoke() {
        return FirestoreExam.metadataSerializer();
    }
}
