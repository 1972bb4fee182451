/*
 * Receives the value, possibly null, that a setup page hands on when it advances.
 */
package zalbevik.android.gradehelper.setup;

import androidx.annotation.Nullable;

interface ScrollCallback<T> {
    void onNext(@Nullable T data);
}
