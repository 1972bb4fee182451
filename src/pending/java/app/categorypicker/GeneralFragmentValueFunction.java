/*
 * A CountCallback that casts its argument to TimetableAndOccurrence and returns the result of
 * LessonOccurrenceGeneralFragment.s2 for the captured fragment and that value. A differently typed
 * argument throws ClassCastException.
 */
package app.categorypicker;

import app.functions.CountCallback;

import zalbevik.android.gradehelper.presentation.commit.dialog.LessonOccurrenceGeneralFragment;

import app.planner.TimetableAndOccurrence;

public final class GeneralFragmentValueFunction implements CountCallback {
  public final LessonOccurrenceGeneralFragment fragment;

  public GeneralFragmentValueFunction(final LessonOccurrenceGeneralFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final Object invoke(Object value) {
    return LessonOccurrenceGeneralFragment.s2(this.fragment, (TimetableAndOccurrence)value);
  }
}
