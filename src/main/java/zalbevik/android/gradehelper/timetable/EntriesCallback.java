/*
 * Callback contract that supplies the current lists of items and timetable entries on request.
 */
package zalbevik.android.gradehelper.timetable;

import zalbevik.android.gradehelper.models.Item;
import zalbevik.android.gradehelper.models.TimetableEntry;

import java.util.ArrayList;

public interface EntriesCallback {
    ArrayList<Item> getItems();

    ArrayList<TimetableEntry> getEntries();
}
