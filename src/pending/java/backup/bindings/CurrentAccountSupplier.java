/*
 * Supplier that takes no argument and returns BackupActivity.currentAccount for the activity given
 * to the constructor, each time it is invoked.
 */
package backup.bindings;

import zalbevik.android.gradehelper.backup.BackupActivity;

import kotlin.jvm.functions.Function0;

public final class CurrentAccountSupplier implements Function0 {
    public final BackupActivity activity;

    public CurrentAccountSupplier(BackupActivity backupActivity) {
        this.activity = backupActivity;
    }

    @Override
    public final Object invoke() {
        return BackupActivity.currentAccount(this.activity);
    }
}
