/*
 * Callback that takes one untyped object and returns nothing.
 */
package app.callbacks;

public interface NameClickListener {

    void accept(Object obj);
}
