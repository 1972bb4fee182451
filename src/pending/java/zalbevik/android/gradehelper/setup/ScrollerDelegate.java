package zalbevik.android.gradehelper.setup;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Page navigation used by UserSetupFragment; order is the page index, and forward may be null.
 */
public interface ScrollerDelegate {
    void nextPage(Object sender, @NonNull Integer order, @Nullable Integer forward);
    void previousPage();
}
