/*
 * Holds a Context for a three-argument callback; invoke casts its arguments to b0_2, Composer and
 * Integer in that order and passes them, after the context, to contextScopeContent.
 */
package ml;

import android.content.Context;

import app.functions.Function3;

import zalbevik.android.gradehelper.widgets.upcoming.TimetableUpcomingClassWidget;

import p5.b0_2;

import y0.Composer;

public final class WidgetContextPairLambda implements Function3 {
   public final Context context;

   public WidgetContextPairLambda(Context context) {
      this.context = context;
   }

   @Override
   public final Object invoke(Object scope, Object composer, Object changed)
   {
      return TimetableUpcomingClassWidget.contextScopeContent(this.context, (b0_2)scope, (Composer)composer, (Integer)changed);
   }
}
