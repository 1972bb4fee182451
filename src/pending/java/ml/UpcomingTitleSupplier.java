/*
 * Returns the default serializer of TimetableUpcomingClassInfo.Loading on every invoke, taking no
 * arguments.
 */
package ml;

import zalbevik.android.gradehelper.widgets.upcoming.TimetableUpcomingClassInfo;

import kotlin.jvm.functions.Function0;

public final class UpcomingTitleSupplier implements Function0 {
   @Override
   public final Object invoke()
   {
      return TimetableUpcomingClassInfo.Loading.defaultSerializer();
   }
}
