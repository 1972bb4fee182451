/*
 * Declares a two-method callback, hideViews and showViews, neither taking arguments nor returning
 * anything.
 */
package zalbevik.android.gradehelper.interfaces;

public interface HidingLayoutCallback
{
    void hideViews();
    void showViews();
}
