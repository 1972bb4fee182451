/*
 * Forwards a List to LessonGeneralCommitFragment.onListChanged for the captured fragment and
 * returns its result. It matches the neighbouring list adapter except for the method it calls.
 */
package app.commit.callbacks;

import app.functions.CountCallback;
import zalbevik.android.gradehelper.presentation.commit.fragment.LessonGeneralCommitFragment;

import java.util.List;

public final class LessonGeneralListSelectionAdapter implements CountCallback {
   public final LessonGeneralCommitFragment fragment;

   public LessonGeneralListSelectionAdapter(LessonGeneralCommitFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public Object invoke(Object list) {
      return LessonGeneralCommitFragment.onListChanged(this.fragment, (List)list);
   }
}
