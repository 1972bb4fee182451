/*
 * Kotlin Function0 with no arguments that returns
 * FirestoreRecurringPattern.weeksOfMonthSerializer() as a plain Object each time invoke is called.
 */
package firestore.schema.providers;

import zalbevik.android.gradehelper.data.firestore.model.FirestoreRecurringPattern;

import kotlin.jvm.functions.Function0;

public final class RecurringPatternSupplierFour implements Function0 {
    @Override
    public final Object invoke() {
        return FirestoreRecurringPattern.weeksOfMonthSerializer();
    }
}
