/*
 * Forwards a closed dialog to BaseCommitFragment.onDialogClosed together with the fragment and
 * Metadata captured at construction, and returns that method's result to the caller.
 */
package app.commit.callbacks;

import android.app.Dialog;

import app.functions.CountCallback;
import zalbevik.android.gradehelper.presentation.commit.fragment.BaseCommitFragment;
import zalbevik.android.gradehelper.realm.Metadata;

public final class CommitDialogResultAdapter implements CountCallback {
   public final BaseCommitFragment fragment;
   /**
    * Fixed per instance, so every dialog this adapter handles is paired with the same Metadata.
    */
   public final Metadata dataSource;

   public CommitDialogResultAdapter(BaseCommitFragment fragment, Metadata dataSource) {
      this.fragment = fragment;
      this.dataSource = dataSource;
   }

   @Override
   public Object invoke(Object dialog) {
      return BaseCommitFragment.onDialogClosed(this.fragment, this.dataSource, (Dialog)dialog);
   }
}
