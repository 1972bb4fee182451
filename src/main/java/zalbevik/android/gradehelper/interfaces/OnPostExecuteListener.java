/*
 * Generic single-method callback that receives one result of type T through post.
 */
package zalbevik.android.gradehelper.interfaces;

public interface OnPostExecuteListener<T> {
    void post(T result);
}
