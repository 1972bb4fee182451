/*
 * Kotlin Function0 with no arguments that returns FirestoreLessonOccurrence.childSerializer() as a
 * plain Object each time invoke is called.
 */
package firestore.schema.providers;

import zalbevik.android.gradehelper.data.firestore.model.FirestoreLessonOccurrence;

import kotlin.jvm.functions.Function0;

public final class LessonOccurrenceSupplierOne implements Function0 {
    @Override
    public final Object invoke() {
        return FirestoreLessonOccurrence.childSerializer();
    }
}
