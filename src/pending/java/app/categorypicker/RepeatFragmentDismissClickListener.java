/*
 * Forwards every click to LessonOccurrenceRepeatFragment.m2, together with the fragment given at
 * construction and the clicked view, keeping the click handling inside the fragment class.
 */
package app.categorypicker;

import android.view.View;

import zalbevik.android.gradehelper.presentation.commit.dialog.LessonOccurrenceRepeatFragment;

public final class RepeatFragmentDismissClickListener implements View.OnClickListener {
  public final LessonOccurrenceRepeatFragment fragment;

  public RepeatFragmentDismissClickListener(final LessonOccurrenceRepeatFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view) {
    LessonOccurrenceRepeatFragment.m2(this.fragment, view);
  }
}
