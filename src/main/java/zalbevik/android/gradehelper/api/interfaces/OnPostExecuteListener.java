/*
 * Untyped callback that passes a status code and a result object, which may be null.
 */
package zalbevik.android.gradehelper.api.interfaces;

import androidx.annotation.Nullable;

public interface OnPostExecuteListener {
    void onPostExecute(int statusCode, @Nullable Object result);
}
