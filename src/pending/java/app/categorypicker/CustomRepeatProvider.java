/*
 * A zero-argument Kotlin function holding a LessonOccurrenceCustomRepeatFragment. Each invoke
 * calls the static m2 with that fragment and returns its result, so m2 runs anew on every call.
 */
package app.categorypicker;

import zalbevik.android.gradehelper.presentation.commit.dialog.LessonOccurrenceCustomRepeatFragment;

import kotlin.jvm.functions.Function0;

public final class CustomRepeatProvider implements Function0 {
  public final LessonOccurrenceCustomRepeatFragment fragment;

  public CustomRepeatProvider(final LessonOccurrenceCustomRepeatFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final Object invoke() {
    return LessonOccurrenceCustomRepeatFragment.m2(this.fragment);
  }
}
