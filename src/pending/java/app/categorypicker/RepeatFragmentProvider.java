/*
 * Each invoke returns the result of the repeat fragment's static createViewModelFactory for the
 * bound fragment. Building the factory therefore waits until a caller actually invokes this
 * provider.
 */
package app.categorypicker;

import zalbevik.android.gradehelper.presentation.commit.dialog.LessonOccurrenceRepeatFragment;

import kotlin.jvm.functions.Function0;

public final class RepeatFragmentProvider implements Function0 {
    public final LessonOccurrenceRepeatFragment fragment;

    public RepeatFragmentProvider(final LessonOccurrenceRepeatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        return LessonOccurrenceRepeatFragment.createViewModelFactory(fragment);
    }
}
