/*
 * Declares what a host supplies to home-screen parts on top of DatabaseCallback: current items,
 * timetable entries and colors, notifications that items or timetable changed, and navigation
 * requests by identifier.
 */
package zalbevik.android.gradehelper.home;

import android.os.Bundle;
import androidx.annotation.NonNull;

import zalbevik.android.gradehelper.interfaces.DatabaseCallback;
import zalbevik.android.gradehelper.models.Item;
import zalbevik.android.gradehelper.models.TimetableEntry;
import zalbevik.android.gradehelper.navigation.NavigationIdentifier;

import java.util.ArrayList;

public interface ContentsCallback extends DatabaseCallback {
    ArrayList<Item> getItems();

    ArrayList<TimetableEntry> getTimetable();

    Bundle getColors();

    void notifyItemsChanged();

    void notifyTimetableChanged();

    void onNavigationRequest(@NonNull NavigationIdentifier id);
}
