/*
 * Binds a Context to a two-argument callback: invoke casts the composer and the changed-flags
 * value and passes them, after the context, to TimetableUpcomingClassWidget.contextContent.
 */
package ml;

import android.content.Context;

import app.functions.Function2;

import zalbevik.android.gradehelper.widgets.upcoming.TimetableUpcomingClassWidget;

import y0.Composer;

public final class WidgetContextContentLambda implements Function2 {
   public final Context context;

   public WidgetContextContentLambda(Context context) {
      this.context = context;
   }

   @Override
   public final Object invoke(Object composer, Object changed)
   {
      return TimetableUpcomingClassWidget.contextContent(this.context, (Composer)composer, (Integer)changed);
   }
}
