/*
 * Kotlin Function0 with no arguments that returns FirestoreTimetable.intListSerializer() as a
 * plain Object on each invoke.
 */
package firestore.schema.providers;

import zalbevik.android.gradehelper.data.firestore.model.FirestoreTimetable;

import kotlin.jvm.functions.Function0;

public final class TimetableSupplierTwo implements Function0 {
    @Override
    public final Object invoke() {
        return FirestoreTimetable.intListSerializer();
    }
}
