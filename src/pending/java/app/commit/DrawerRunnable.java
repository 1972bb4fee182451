/*
 * Runnable that calls NavigationDrawerFragment.applyAuthGuidelines$lambda$2 with the held fragment
 * each time it runs, so it can be queued for later execution.
 */
package app.commit;

import zalbevik.android.gradehelper.NavigationDrawerFragment;

public final class DrawerRunnable implements Runnable {
    public final NavigationDrawerFragment fragment;

    public DrawerRunnable(NavigationDrawerFragment navigationDrawerFragment) {
        this.fragment = navigationDrawerFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        NavigationDrawerFragment.applyAuthGuidelines$lambda$2(this.fragment);
    }
}
