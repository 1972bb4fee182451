/*
 * Declares one hook that lets a view ask its host to scroll.
 */
package zalbevik.android.gradehelper.Home;

public interface ScrollCallback {

    void requestScroll();

}
