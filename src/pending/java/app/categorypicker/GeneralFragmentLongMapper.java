/*
 * A CountCallback whose invoke casts the incoming object to Long and returns
 * LessonOccurrenceGeneralFragment.H2 applied to the captured fragment and that value. A non-Long
 * argument throws ClassCastException.
 */
package app.categorypicker;

import app.functions.CountCallback;

import zalbevik.android.gradehelper.presentation.commit.dialog.LessonOccurrenceGeneralFragment;

public final class GeneralFragmentLongMapper implements CountCallback {
  public final LessonOccurrenceGeneralFragment fragment;

  public GeneralFragmentLongMapper(final LessonOccurrenceGeneralFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final Object invoke(Object value) {
    return LessonOccurrenceGeneralFragment.H2(this.fragment, (Long)value);
  }
}
