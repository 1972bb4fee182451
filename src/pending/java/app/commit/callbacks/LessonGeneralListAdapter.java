/*
 * Passes a List to LessonGeneralCommitFragment.onListSelected with the captured fragment. Only the
 * raw List type is checked, so element types are not verified here.
 */
package app.commit.callbacks;

import app.functions.CountCallback;
import zalbevik.android.gradehelper.presentation.commit.fragment.LessonGeneralCommitFragment;

import java.util.List;

public final class LessonGeneralListAdapter implements CountCallback {
   public final LessonGeneralCommitFragment fragment;

   public LessonGeneralListAdapter(LessonGeneralCommitFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public Object invoke(Object list) {
      return LessonGeneralCommitFragment.onListSelected(this.fragment, (List)list);
   }
}
