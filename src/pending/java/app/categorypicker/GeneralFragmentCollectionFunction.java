/*
 * A CountCallback that casts its argument to TimetableAndRecurringPattern and hands it, with the
 * captured LessonOccurrenceGeneralFragment, to the static A2, returning A2's result. Any other
 * non-null type throws ClassCastException before A2 runs.
 */
package app.categorypicker;

import app.functions.CountCallback;

import zalbevik.android.gradehelper.presentation.commit.dialog.LessonOccurrenceGeneralFragment;

import app.planner.TimetableAndRecurringPattern;

public final class GeneralFragmentCollectionFunction implements CountCallback {
  public final LessonOccurrenceGeneralFragment fragment;

  public GeneralFragmentCollectionFunction(final LessonOccurrenceGeneralFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final Object invoke(Object value) {
    return LessonOccurrenceGeneralFragment.A2(this.fragment, (TimetableAndRecurringPattern)value);
  }
}
