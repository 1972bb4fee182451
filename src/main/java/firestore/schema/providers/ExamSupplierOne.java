/*
 * Function0 adapter that returns FirestoreExam.remindAtSerializer() as an untyped Object on every
 * invoke call.
 */
package firestore.schema.providers;

import zalbevik.android.gradehelper.data.firestore.model.FirestoreExam;

import kotlin.jvm.functions.Function0;

public final class ExamSupplierOne implements Function0 {
    @Override
    public final Object invoke() {
        return FirestoreExam.remindAtSerializer();
    }
}
