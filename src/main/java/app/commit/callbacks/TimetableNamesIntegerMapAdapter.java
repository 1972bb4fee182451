/*
 * Stateless BinaryFunction that casts its two arguments to Integer and Map and returns
 * combineCountWithMap's result. An argument of any other type throws ClassCastException.
 */
package app.commit.callbacks;

import app.functions.BinaryFunction;
import zalbevik.android.gradehelper.presentation.commit.fragment.TimetableNamesCommitFragment;

import java.util.Map;

public final class TimetableNamesIntegerMapAdapter implements BinaryFunction {
   @Override
   public Object invoke(Object count, Object map) {
      return TimetableNamesCommitFragment.combineCountWithMap((Integer)count, (Map)map);
   }
}
