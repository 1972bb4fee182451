/*
 * Binds a widget and one int value; each invoke passes both, then the composer and changed flags
 * cast from Object, to TimetableUpcomingClassWidget.intContent.
 */
package ml;

import app.functions.Function2;

import zalbevik.android.gradehelper.widgets.upcoming.TimetableUpcomingClassWidget;

import y0.Composer;

public final class WidgetIntLambda implements Function2 {
   public final TimetableUpcomingClassWidget widget;
   public final int value;

   public WidgetIntLambda(TimetableUpcomingClassWidget widget, int value) {
      this.widget = widget;
      this.value = value;
   }

   @Override
   public final Object invoke(Object composer, Object changed)
   {
      return TimetableUpcomingClassWidget.intContent(this.widget, this.value, (Composer)composer, (Integer)changed);
   }
}
