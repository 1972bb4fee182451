/*
 * Click handler that binds a LibrariesActivity and a details string array and forwards both, with
 * the clicked view, to LibrariesActivity.LibraryAdapter.onLicenseClick on each click.
 */
package zalbevik.android.gradehelper.utilities;

import android.view.View;

public final class LibrariesClickListener implements View.OnClickListener {
        public final LibrariesActivity activity;
        public final String[] details;

        public LibrariesClickListener(LibrariesActivity activity, String[] details) {
            this.activity = activity;
            this.details = details;
        }

        @Override
        public final void onClick(View v) {
            LibrariesActivity.LibraryAdapter.onLicenseClick(activity, details, v);
        }
    }
