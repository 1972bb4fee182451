/*
 * Runnable that calls MainActivity.refreshDrawer for the activity bound at construction, on
 * whichever thread executes it.
 */
package app.commit;

import zalbevik.android.gradehelper.MainActivity;

public final class MainRunnableForwarder implements Runnable {
    public final MainActivity activity;

    public MainRunnableForwarder(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        MainActivity.refreshDrawer(activity);
    }
}
