/*
 * Returns the result of TimetableUpcomingClassData.serializer7() each time it is invoked, and
 * takes no input.
 */
package ml;

import zalbevik.android.gradehelper.widgets.upcoming.TimetableUpcomingClassData;

import kotlin.jvm.functions.Function0;

public final class UpcomingLabelSupplier implements Function0 {
   @Override
   public final Object invoke()
   {
      return TimetableUpcomingClassData.serializer7();
   }
}
