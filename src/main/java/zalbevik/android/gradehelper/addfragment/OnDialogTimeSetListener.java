/*
 * Callback receiving an hour of day and minute once a time is chosen.
 */
package zalbevik.android.gradehelper.addfragment;

public interface OnDialogTimeSetListener {
    void onTimeSet(int hourOfDay, int minute);
}
