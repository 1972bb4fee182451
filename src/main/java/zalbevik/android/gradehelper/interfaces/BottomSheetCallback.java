/*
 * Declares a single callback, openSheet, which receives the Item to show.
 */
package zalbevik.android.gradehelper.Interfaces;

import zalbevik.android.gradehelper.models.Item;

public interface BottomSheetCallback {
    void openSheet(Item item);
}
