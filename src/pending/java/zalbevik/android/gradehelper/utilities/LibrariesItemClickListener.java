/*
 * Click handler that binds a LibrariesActivity and a details string array and forwards both, with
 * the clicked view, to LibrariesActivity.LibraryAdapter.onWebsiteClick on each click.
 */
package zalbevik.android.gradehelper.utilities;

import android.view.View;

public final class LibrariesItemClickListener implements View.OnClickListener {
        public final LibrariesActivity activity;
        public final String[] details;

        public LibrariesItemClickListener(LibrariesActivity activity, String[] details) {
            this.activity = activity;
            this.details = details;
        }

        @Override
        public final void onClick(View v) {
            LibrariesActivity.LibraryAdapter.onWebsiteClick(activity, details, v);
        }
    }
