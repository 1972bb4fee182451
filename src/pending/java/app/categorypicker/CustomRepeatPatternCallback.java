/*
 * Keeps no state: it casts its two arguments to RecurringPattern and Map and returns what the
 * fragment's static method for pairing the pattern with units yields.
 */
package app.categorypicker;

import zalbevik.android.gradehelper.presentation.commit.dialog.LessonOccurrenceCustomRepeatFragment;
import zalbevik.android.gradehelper.realm.RecurringPattern;

import java.util.Map;

public final class CustomRepeatPatternCallback implements cn.o_2 {
    @Override
    public final Object invoke(final Object p1, final Object p2) {
        return LessonOccurrenceCustomRepeatFragment.forwardPairPatternWithUnits((RecurringPattern) p1, (Map) p2);
    }
}
