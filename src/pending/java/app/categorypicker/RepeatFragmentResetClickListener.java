/*
 * A click listener that calls LessonOccurrenceRepeatFragment.u2 with its stored fragment and the
 * clicked view. The listener keeps no state besides that fragment.
 */
package app.categorypicker;

import android.view.View;

import zalbevik.android.gradehelper.presentation.commit.dialog.LessonOccurrenceRepeatFragment;

public final class RepeatFragmentResetClickListener implements View.OnClickListener {
  public final LessonOccurrenceRepeatFragment fragment;

  public RepeatFragmentResetClickListener(final LessonOccurrenceRepeatFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view) {
    LessonOccurrenceRepeatFragment.u2(this.fragment, view);
  }
}
