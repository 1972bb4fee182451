/*
 * Adapts LessonOccurrenceGeneralFragment.C2 to CountCallback. The argument is cast to Long and
 * passed with the stored fragment, and C2's return value becomes the result.
 */
package app.categorypicker;

import app.functions.CountCallback;

import zalbevik.android.gradehelper.presentation.commit.dialog.LessonOccurrenceGeneralFragment;

public final class GeneralFragmentLongFunction implements CountCallback {
  public final LessonOccurrenceGeneralFragment fragment;

  public GeneralFragmentLongFunction(final LessonOccurrenceGeneralFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final Object invoke(Object value) {
    return LessonOccurrenceGeneralFragment.C2(this.fragment, (Long)value);
  }
}
