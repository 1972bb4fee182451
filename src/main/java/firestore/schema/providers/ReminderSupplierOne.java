/*
 * Kotlin Function0 with no arguments that returns FirestoreReminder.remindAtListSerializer() as a
 * plain Object on each invoke.
 */
package firestore.schema.providers;

import zalbevik.android.gradehelper.data.firestore.model.FirestoreReminder;

import kotlin.jvm.functions.Function0;

public final class ReminderSupplierOne implements Function0 {
    @Override
    public final Object invoke() {
        return FirestoreReminder.remindAtListSerializer();
    }
}
