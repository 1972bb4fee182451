/*
 * Kotlin Function0 whose invoke returns FirestoreEventField.childSerializer() typed as Object, so
 * callers must cast it back.
 */
package firestore.schema.providers;

import zalbevik.android.gradehelper.data.firestore.model.FirestoreEventField;

import kotlin.jvm.functions.Function0;

public final class EventFieldSupplierOne implements Function0 {
    @Override
    public final Object invoke() {
        return FirestoreEventField.childSerializer();
    }
}
