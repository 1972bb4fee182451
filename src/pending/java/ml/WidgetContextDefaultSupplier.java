/*
 * Captures a Context and, when invoked with no arguments, returns whatever
 * TimetableUpcomingClassWidget.contextDefaultAction yields for that context.
 */
package ml;

import android.content.Context;

import zalbevik.android.gradehelper.widgets.upcoming.TimetableUpcomingClassWidget;

import kotlin.jvm.functions.Function0;

public final class WidgetContextDefaultSupplier implements Function0 {
   public final Context context;

   public WidgetContextDefaultSupplier(Context context) {
      this.context = context;
   }

   @Override
   public final Object invoke()
   {
      return TimetableUpcomingClassWidget.contextDefaultAction(this.context);
   }
}
