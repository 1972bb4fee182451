/*
 * Passes each click to LessonOccurrenceGeneralFragment.r2 with the fragment fixed at construction
 * and the clicked view. The listener holds no other state.
 */
package app.categorypicker;

import android.view.View;

import zalbevik.android.gradehelper.presentation.commit.dialog.LessonOccurrenceGeneralFragment;

public final class GeneralFragmentClickListener implements View.OnClickListener {
  public final LessonOccurrenceGeneralFragment fragment;

  public GeneralFragmentClickListener(final LessonOccurrenceGeneralFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view) {
    LessonOccurrenceGeneralFragment.r2(this.fragment, view);
  }
}
