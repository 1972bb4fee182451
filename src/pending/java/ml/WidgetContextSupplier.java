/*
 * Captures a Context and, on each no-argument invoke, returns the result of
 * TimetableUpcomingClassWidget.contextAction for it.
 */
package ml;

import android.content.Context;

import zalbevik.android.gradehelper.widgets.upcoming.TimetableUpcomingClassWidget;

import kotlin.jvm.functions.Function0;

public final class WidgetContextSupplier implements Function0 {
   public final Context context;

   public WidgetContextSupplier(Context context) {
      this.context = context;
   }

   @Override
   public final Object invoke()
   {
      return TimetableUpcomingClassWidget.contextAction(this.context);
   }
}
