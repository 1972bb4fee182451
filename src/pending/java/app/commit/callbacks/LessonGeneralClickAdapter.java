/*
 * Turns a view click into a call to LessonGeneralCommitFragment.onRowClick, passing the captured
 * fragment and the view that was clicked. Nothing is returned.
 */
package app.commit.callbacks;

import android.view.View;

import zalbevik.android.gradehelper.presentation.commit.fragment.LessonGeneralCommitFragment;

public final class LessonGeneralClickAdapter implements View.OnClickListener {
   public final LessonGeneralCommitFragment fragment;

   public LessonGeneralClickAdapter(LessonGeneralCommitFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      LessonGeneralCommitFragment.onRowClick(this.fragment, view);
   }
}
