/*
 * Insets listener that holds one int fixed at construction. It passes that int, the view and the
 * incoming insets to NavigationDrawerFragment.configureHeaderInsets$lambda$4 and returns the
 * insets that method produces.
 */
package app.commit;

import android.view.View;

import zalbevik.android.gradehelper.NavigationDrawerFragment;

import app.view.InsetsListener;
import app.view.WindowInsetsCompat;

public final class DrawerInsetsListener implements InsetsListener {
    public final int topInset;

    public DrawerInsetsListener(int i) {
        this.topInset = i;
    }

    @Override // app.view.InsetsListener
    public final WindowInsetsCompat apply(View view, WindowInsetsCompat windowInsetsCompat) {
        return NavigationDrawerFragment.configureHeaderInsets$lambda$4(this.topInset, view, windowInsetsCompat);
    }
}
