/*
 * Kotlin Function0 with no arguments that returns FirestoreTeacher.fieldsSerializer() as a plain
 * Object on each invoke.
 */
package firestore.schema.providers;

import zalbevik.android.gradehelper.data.firestore.model.FirestoreTeacher;

import kotlin.jvm.functions.Function0;

public final class TeacherSupplierOne implements Function0 {
    @Override
    public final Object invoke() {
        return FirestoreTeacher.fieldsSerializer();
    }
}
