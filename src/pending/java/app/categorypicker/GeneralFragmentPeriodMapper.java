/*
 * Routes a LessonTimeFormatter argument, together with the fragment held since construction, to
 * LessonOccurrenceGeneralFragment.n2 and returns n2's result. The Object argument is cast first,
 * so other non-null types throw ClassCastException.
 */
package app.categorypicker;

import app.functions.CountCallback;

import zalbevik.android.gradehelper.presentation.commit.dialog.LessonOccurrenceGeneralFragment;

import app.planner.LessonTimeFormatter;

public final class GeneralFragmentPeriodMapper implements CountCallback {
  public final LessonOccurrenceGeneralFragment fragment;

  public GeneralFragmentPeriodMapper(final LessonOccurrenceGeneralFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final Object invoke(Object value) {
    return LessonOccurrenceGeneralFragment.n2(this.fragment, (LessonTimeFormatter)value);
  }
}
