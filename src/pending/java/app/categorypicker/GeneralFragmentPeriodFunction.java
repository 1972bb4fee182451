/*
 * A CountCallback that narrows its argument to LessonTimeFormatter and returns
 * LessonOccurrenceGeneralFragment.D2 called with the stored fragment and that value. Arguments of
 * another type fail at the cast with ClassCastException.
 */
package app.categorypicker;

import app.functions.CountCallback;

import zalbevik.android.gradehelper.presentation.commit.dialog.LessonOccurrenceGeneralFragment;

import app.planner.LessonTimeFormatter;

public final class GeneralFragmentPeriodFunction implements CountCallback {
  public final LessonOccurrenceGeneralFragment fragment;

  public GeneralFragmentPeriodFunction(final LessonOccurrenceGeneralFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final Object invoke(Object value) {
    return LessonOccurrenceGeneralFragment.D2(this.fragment, (LessonTimeFormatter)value);
  }
}
