/*
 * On click, hands the captured LessonOccurrenceRepeatFragment and the clicked view to
 * LessonOccurrenceRepeatFragment.n2. The fragment reference is final and set once in the
 * constructor.
 */
package app.categorypicker;

import android.view.View;

import zalbevik.android.gradehelper.presentation.commit.dialog.LessonOccurrenceRepeatFragment;

public final class RepeatFragmentConfirmClickListener implements View.OnClickListener {
  public final LessonOccurrenceRepeatFragment fragment;

  public RepeatFragmentConfirmClickListener(final LessonOccurrenceRepeatFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view) {
    LessonOccurrenceRepeatFragment.n2(this.fragment, view);
  }
}
