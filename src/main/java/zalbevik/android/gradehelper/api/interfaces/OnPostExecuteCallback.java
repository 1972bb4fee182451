/*
 * Callback interface that passes a status code and a typed result, which may be null.
 */
package zalbevik.android.gradehelper.api.interfaces;

import androidx.annotation.Nullable;

public interface OnPostExecuteCallback<T> {
    void onPostExecute(int statusCode, @Nullable T result);
}
