/*
 * Host hook that a page calls, passing itself and an order, to change pages.
 */
package zalbevik.android.gradehelper.setup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface ScrollerDelegate {
    void nextPage(Object sender, @NonNull Integer order, @Nullable Integer forward);
    void previousPage();
}
