/*
 * Kotlin Function0 with no arguments that returns FirestoreLesson.occurrenceSerializerList() as a
 * plain Object on each invoke.
 */
package firestore.schema.providers;

import zalbevik.android.gradehelper.data.firestore.model.FirestoreLesson;

import kotlin.jvm.functions.Function0;

public final class LessonSupplierTwo implements Function0 {
    @Override
    public final Object invoke() {
        return FirestoreLesson.occurrenceSerializerList();
    }
}
