/*
 * Function0 adapter that returns FirestoreGrade.childSerializer() as an untyped Object each time
 * invoke runs.
 */
package firestore.schema.providers;

import zalbevik.android.gradehelper.data.firestore.model.FirestoreGrade;

import kotlin.jvm.functions.Function0;

public final class GradeSupplierOne implements Function0 {
    @Override
    public final Object invoke() {
        return FirestoreGrade.childSerializer();
    }
}
