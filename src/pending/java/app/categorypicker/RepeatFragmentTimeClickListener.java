/*
 * Delivers each click to LessonOccurrenceRepeatFragment.t2, passing the fragment held since
 * construction along with the view that received the click.
 */
package app.categorypicker;

import android.view.View;

import zalbevik.android.gradehelper.presentation.commit.dialog.LessonOccurrenceRepeatFragment;

public final class RepeatFragmentTimeClickListener implements View.OnClickListener {
  public final LessonOccurrenceRepeatFragment fragment;

  public RepeatFragmentTimeClickListener(final LessonOccurrenceRepeatFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view) {
    LessonOccurrenceRepeatFragment.t2(this.fragment, view);
  }
}
