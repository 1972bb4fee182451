/*
 * A click listener holding one LessonOccurrenceRepeatFragment. Each click calls that class's
 * static l2 with the fragment and the clicked view, and does nothing else.
 */
package app.categorypicker;

import android.view.View;

import zalbevik.android.gradehelper.presentation.commit.dialog.LessonOccurrenceRepeatFragment;

public final class RepeatFragmentCancelClickListener implements View.OnClickListener {
  public final LessonOccurrenceRepeatFragment fragment;

  public RepeatFragmentCancelClickListener(final LessonOccurrenceRepeatFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view) {
    LessonOccurrenceRepeatFragment.l2(this.fragment, view);
  }
}
