/*
 * Casts its argument to Timetable.EntryMode and forwards it with the captured fragment to
 * TimetableCommitFragment.onEntryModeChanged, returning the result. Null passes the cast and
 * reaches that method unchanged.
 */
package app.commit.callbacks;

import app.functions.CountCallback;
import zalbevik.android.gradehelper.presentation.commit.fragment.TimetableCommitFragment;
import zalbevik.android.gradehelper.realm.Timetable;

public final class TimetableEntrySelectionAdapter implements CountCallback {
   public final TimetableCommitFragment fragment;

   public TimetableEntrySelectionAdapter(TimetableCommitFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public Object invoke(Object entryMode) {
      return TimetableCommitFragment.onEntryModeChanged(this.fragment, (Timetable.EntryMode)entryMode);
   }
}
