/*
 * Forwards clicks to LessonOccurrenceGeneralFragment.v2, supplying the fragment stored at
 * construction and the clicked view, so the handling stays in the fragment class.
 */
package app.categorypicker;

import android.view.View;

import zalbevik.android.gradehelper.presentation.commit.dialog.LessonOccurrenceGeneralFragment;

public final class GeneralFragmentToggleClickListener implements View.OnClickListener {
  public final LessonOccurrenceGeneralFragment fragment;

  public GeneralFragmentToggleClickListener(final LessonOccurrenceGeneralFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view) {
    LessonOccurrenceGeneralFragment.v2(this.fragment, view);
  }
}
