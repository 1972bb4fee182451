/*
 * A click listener bound to one LessonOccurrenceCustomRepeatFragment. Every click is passed to
 * that class's static w2 along with the clicked view, so the handling lives in the fragment class.
 */
package app.categorypicker;

import android.view.View;

import zalbevik.android.gradehelper.presentation.commit.dialog.LessonOccurrenceCustomRepeatFragment;

public final class CustomRepeatClickListener2 implements View.OnClickListener {
  public final LessonOccurrenceCustomRepeatFragment fragment;

  public CustomRepeatClickListener2(final LessonOccurrenceCustomRepeatFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view) {
    LessonOccurrenceCustomRepeatFragment.w2(this.fragment, view);
  }
}
