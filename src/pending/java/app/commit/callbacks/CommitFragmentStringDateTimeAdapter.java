/*
 * Passes a key string and a LocalDateTime to BaseCommitFragment.onDateTimeSelected with the
 * captured fragment, and returns that method's result.
 */
package app.commit.callbacks;

import app.functions.BinaryFunction;
import zalbevik.android.gradehelper.presentation.commit.fragment.BaseCommitFragment;

import j$.time.LocalDateTime;

public final class CommitFragmentStringDateTimeAdapter implements BinaryFunction {
   public final BaseCommitFragment fragment;

   public CommitFragmentStringDateTimeAdapter(BaseCommitFragment fragment) {
      this.fragment = fragment;
   }

   /**
    * The first argument must be a String and the second a LocalDateTime, or the cast throws. Null
    * passes both casts.
    */
   @Override
   public Object invoke(Object key, Object dateTime) {
      return BaseCommitFragment.onDateTimeSelected(this.fragment, (String)key, (LocalDateTime)dateTime);
   }
}
