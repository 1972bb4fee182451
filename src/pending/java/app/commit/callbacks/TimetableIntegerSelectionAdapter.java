/*
 * Passes an Integer to TimetableCommitFragment.onColorSelected with the captured fragment and
 * returns that call's result. The value is cast, not parsed or converted.
 */
package app.commit.callbacks;

import app.functions.CountCallback;
import zalbevik.android.gradehelper.presentation.commit.fragment.TimetableCommitFragment;

public final class TimetableIntegerSelectionAdapter implements CountCallback {
   public final TimetableCommitFragment fragment;

   public TimetableIntegerSelectionAdapter(TimetableCommitFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public Object invoke(Object color) {
      return TimetableCommitFragment.onColorSelected(this.fragment, (Integer)color);
   }
}
