/*
 * Listener that passes each view-and-insets callback, together with the stored LibrariesActivity,
 * to LibrariesActivity.handleInsets and returns whatever that method returns.
 */
package app.livedata.combine;

import android.view.View;

import zalbevik.android.gradehelper.utilities.LibrariesActivity;

import k4.h1_2;

public final class LibrariesInsetsListener implements k4.z_2 {
    public final LibrariesActivity activity;

    public LibrariesInsetsListener(final LibrariesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final h1_2 a(final View view, final h1_2 insets) {
        return LibrariesActivity.handleInsets(this.activity, view, insets);
    }
}
