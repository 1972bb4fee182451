/*
 * Contract for something that can show or hide its on-screen controls.
 */
package zalbevik.android.gradehelper.controls;

public interface ControlCallback {

    void showControls();

    void hideControls();

}
