/*
 * Generic single-method listener that receives one item of its type parameter T.
 */
package zalbevik.android.gradehelper.interfaces;

public interface OnItemClickListener<T> {
    void onItemClick(T item);
}
