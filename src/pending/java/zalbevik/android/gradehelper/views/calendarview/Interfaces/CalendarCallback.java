/*
 * Declares the accessors a host supplies: the selected date, an ItemsMap, landscape orientation
 * and the indicator flag.
 */
package zalbevik.android.gradehelper.views.calendarview.Interfaces;

import zalbevik.android.gradehelper.database.models.ItemsMap;

import java.util.Date;

public interface CalendarCallback {
    Date getDateSelected();
    ItemsMap getItemsMap();

    boolean isLandscape();
    boolean getIndicatorsEnabled();
}
