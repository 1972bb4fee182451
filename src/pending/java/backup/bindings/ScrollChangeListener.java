/*
 * Scroll listener bound to a BackupActivity. Each scroll change of the NestedScrollView goes to
 * BackupActivity.onScrollChanged, together with the activity, the view and its new and old x and y
 * offsets.
 */
package backup.bindings;

import androidx.core.widget.NestedScrollView;

import zalbevik.android.gradehelper.backup.BackupActivity;

public final class ScrollChangeListener implements NestedScrollView.OnScrollChangeListener {
    public final BackupActivity activity;

    public ScrollChangeListener(BackupActivity backupActivity) {
        this.activity = backupActivity;
    }

    @Override
    public final void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        BackupActivity.onScrollChanged(this.activity, nestedScrollView, scrollX, scrollY, oldScrollX, oldScrollY);
    }
}
