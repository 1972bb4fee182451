/*
 * Kotlin Function0 with no arguments that returns FirestoreTeacherField.childSerializer() as a
 * plain Object on each invoke.
 */
package firestore.schema.providers;

import zalbevik.android.gradehelper.data.firestore.model.FirestoreTeacherField;

import kotlin.jvm.functions.Function0;

public final class TeacherFieldSupplierOne implements Function0 {
    @Override
    public final Object invoke() {
        return FirestoreTeacherField.childSerializer();
    }
}
