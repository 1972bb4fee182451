/*
 * Kotlin Function0 with no arguments that returns FirestoreSubject.targetsSerializer() as a plain
 * Object on each invoke.
 */
package firestore.schema.providers;

import zalbevik.android.gradehelper.data.firestore.model.FirestoreSubject;

import kotlin.jvm.functions.Function0;

public final class SubjectSupplierTwo implements Function0 {
    @Override
    public final Object invoke() {
        return FirestoreSubject.targetsSerializer();
    }
}
