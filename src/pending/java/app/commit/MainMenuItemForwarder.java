/*
 * Routes navigation bar item selections to MainActivity.onNavigationItemSelected for the bound
 * activity; the boolean it returns decides whether the bar marks the tapped item as selected.
 */
package app.commit;

import android.view.MenuItem;

import com.google.android.material.navigation.NavigationBarView;

import zalbevik.android.gradehelper.MainActivity;

public final class MainMenuItemForwarder implements NavigationBarView.OnItemSelectedListener {
    public final MainActivity activity;

    public MainMenuItemForwarder(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onNavigationItemSelected(MenuItem item) {
        return MainActivity.onNavigationItemSelected(activity, item);
    }
}
