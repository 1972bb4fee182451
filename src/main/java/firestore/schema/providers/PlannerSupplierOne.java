/*
 * Kotlin Function0 with no arguments that returns FirestorePlanner.childSerializer() as a plain
 * Object on each invoke.
 */
package firestore.schema.providers;

import zalbevik.android.gradehelper.data.firestore.model.FirestorePlanner;

import kotlin.jvm.functions.Function0;

public final class PlannerSupplierOne implements Function0 {
    @Override
    public final Object invoke() {
        return FirestorePlanner.childSerializer();
    }
}
