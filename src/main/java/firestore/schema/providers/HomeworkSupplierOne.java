/*
 * Kotlin Function0 with no arguments that returns FirestoreHomework.remindAtListSerializer() as a
 * plain Object on each invoke.
 */
package firestore.schema.providers;

import zalbevik.android.gradehelper.data.firestore.model.FirestoreHomework;

import kotlin.jvm.functions.Function0;

public final class HomeworkSupplierOne implements Function0 {
    @Override
    public final Object invoke() {
        return FirestoreHomework.remindAtListSerializer();
    }
}
