/*
 * Keeps no state: it casts its argument to LessonOccurrence and returns what the custom-repeat
 * fragment's static pattern-extraction method gives for it.
 */
package app.categorypicker;

import zalbevik.android.gradehelper.presentation.commit.dialog.LessonOccurrenceCustomRepeatFragment;
import zalbevik.android.gradehelper.realm.LessonOccurrence;

public final class CustomRepeatLessonConverter implements cn.k_2 {
    @Override
    public final Object invoke(final Object p1) {
        return LessonOccurrenceCustomRepeatFragment.forwardExtractPattern((LessonOccurrence) p1);
    }
}
