/*
 * Stateless BinaryFunction that casts an entry to BaseViewModel.Entry and a list to List, then
 * returns HomeworkCommitFragment.onItemsLoaded applied to both.
 */
package app.commit.callbacks;

import app.functions.BinaryFunction;
import app.planner.BaseViewModel;
import zalbevik.android.gradehelper.presentation.commit.fragment.HomeworkCommitFragment;

import java.util.List;

public final class HomeworkListPairAdapter implements BinaryFunction {
   @Override
   public Object invoke(Object entry, Object items) {
      return HomeworkCommitFragment.onItemsLoaded((BaseViewModel.Entry)entry, (List)items);
   }
}
