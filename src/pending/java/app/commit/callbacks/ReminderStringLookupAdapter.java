/*
 * Casts the argument to String and passes it, with the captured fragment, to
 * ReminderCommitFragment.onStringSelected, returning that method's result.
 */
package app.commit.callbacks;

import app.functions.CountCallback;
import zalbevik.android.gradehelper.presentation.commit.fragment.ReminderCommitFragment;

public final class ReminderStringLookupAdapter implements CountCallback {
   public final ReminderCommitFragment fragment;

   public ReminderStringLookupAdapter(ReminderCommitFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public Object invoke(Object text) {
      return ReminderCommitFragment.onStringSelected(this.fragment, (String)text);
   }
}
