/*
 * Sends a String to ReminderCommitFragment.onTextChanged for the captured fragment and returns the
 * result. It differs from the lookup adapter only in the method it invokes.
 */
package app.commit.callbacks;

import app.functions.CountCallback;
import zalbevik.android.gradehelper.presentation.commit.fragment.ReminderCommitFragment;

public final class ReminderStringSelectionAdapter implements CountCallback {
   public final ReminderCommitFragment fragment;

   public ReminderStringSelectionAdapter(ReminderCommitFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public Object invoke(Object text) {
      return ReminderCommitFragment.onTextChanged(this.fragment, (String)text);
   }
}
