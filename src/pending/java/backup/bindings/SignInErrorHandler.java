/*
 * Error callback that keeps a BackupActivity and the GoogleSignInAccount fixed at construction.
 * invoke casts its argument to Throwable and hands all three to BackupActivity.handleSignInError,
 * returning its result. A non-Throwable argument throws ClassCastException.
 */
package backup.bindings;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import callbacks.CountCallback;
import zalbevik.android.gradehelper.backup.BackupActivity;

public final class SignInErrorHandler implements CountCallback {
    public final BackupActivity activity;
    public final GoogleSignInAccount account;

    public SignInErrorHandler(BackupActivity backupActivity, GoogleSignInAccount googleSignInAccount) {
        this.activity = backupActivity;
        this.account = googleSignInAccount;
    }

    @Override
    public final Object invoke(Object object) {
        return BackupActivity.handleSignInError(this.activity, this.account, (Throwable)object);
    }
}
