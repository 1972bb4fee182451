package app.commit.callbacks;

import zalbevik.android.gradehelper.presentation.commit.fragment.LessonCustomRepeatCommitFragment;
import zalbevik.android.gradehelper.realm.RecurringPattern;

import java.util.Map;

/**
 * Stateless BinaryFunction that casts its two arguments to RecurringPattern and a raw Map, and
 * returns LessonCustomRepeatCommitFragment.pairPatternWithMap of them.
 */
public final class LessonCustomRepeatPatternMapper implements app.functions.BinaryFunction {

    @Override
    public final Object invoke(Object param1, Object param2) {
        // If either argument has the wrong type, the call throws ClassCastException before
        // pairPatternWithMap runs.
        return LessonCustomRepeatCommitFragment.pairPatternWithMap((RecurringPattern) param1, (Map) param2);
    }
}
