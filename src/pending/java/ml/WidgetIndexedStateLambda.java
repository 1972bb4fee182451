/*
 * Holds the same widget, state and index as WidgetIndexedLambda but sends them, with the cast
 * composer and changed flags, to indexedStateContent instead of indexedContent.
 */
package ml;

import app.functions.Function2;

import zalbevik.android.gradehelper.widgets.upcoming.TimetableUpcomingClassInfo;
import zalbevik.android.gradehelper.widgets.upcoming.TimetableUpcomingClassWidget;

import y0.Composer;

public final class WidgetIndexedStateLambda implements Function2 {
   public final TimetableUpcomingClassWidget widget;
   public final TimetableUpcomingClassInfo.Available state;
   /**
    * Forwarded as given; no bounds check happens in this class.
    */
   public final int index;

   public WidgetIndexedStateLambda(TimetableUpcomingClassWidget widget, TimetableUpcomingClassInfo.Available state, int index) {
      this.widget = widget;
      this.state = state;
      this.index = index;
   }

   @Override
   public final Object invoke(Object composer, Object changed)
   {
      return TimetableUpcomingClassWidget.indexedStateContent(this.widget, this.state, this.index, (Composer)composer, (Integer)changed);
   }
}
