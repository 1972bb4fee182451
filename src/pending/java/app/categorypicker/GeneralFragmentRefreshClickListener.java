/*
 * A click listener whose only action is to call LessonOccurrenceGeneralFragment.u2 with the
 * fragment given to the constructor and the clicked view.
 */
package app.categorypicker;

import android.view.View;

import zalbevik.android.gradehelper.presentation.commit.dialog.LessonOccurrenceGeneralFragment;

public final class GeneralFragmentRefreshClickListener implements View.OnClickListener {
  public final LessonOccurrenceGeneralFragment fragment;

  public GeneralFragmentRefreshClickListener(final LessonOccurrenceGeneralFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view) {
    LessonOccurrenceGeneralFragment.u2(this.fragment, view);
  }
}
