/*
 * Declares one callback taking a recording flag and another taking no arguments.
 */
package zalbevik.android.gradehelper.interfaces;

public interface MediaRecorderController {
    void updateControls(boolean isRecording);
    void updateContents();
}
