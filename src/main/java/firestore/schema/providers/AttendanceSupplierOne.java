/*
 * Kotlin Function0 that takes no arguments and returns FirestoreAttendance.childSerializer() as a
 * plain Object on each invoke.
 */
package firestore.schema.providers;

import zalbevik.android.gradehelper.data.firestore.model.FirestoreAttendance;

import kotlin.jvm.functions.Function0;

public final class AttendanceSupplierOne implements Function0 {
    @Override
    public final Object invoke() {
        return FirestoreAttendance.childSerializer();
    }
}
