/*
 * Forwards an Integer to ReminderCommitFragment.onIntegerSelected along with the captured fragment
 * and returns the result. The argument is cast, so other types throw ClassCastException.
 */
package app.commit.callbacks;

import app.functions.CountCallback;
import zalbevik.android.gradehelper.presentation.commit.fragment.ReminderCommitFragment;

public final class ReminderIntegerSelectionAdapter implements CountCallback {
   public final ReminderCommitFragment fragment;

   public ReminderIntegerSelectionAdapter(ReminderCommitFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public Object invoke(Object value) {
      return ReminderCommitFragment.onIntegerSelected(this.fragment, (Integer)value);
   }
}
