/*
 * Handles window-insets dispatch for a view by calling CommitActivity.configureInsets with the
 * held activity, the view and the incoming insets. It gives back that method's returned insets
 * unchanged as the listener's result.
 */
package app.commit;

import android.view.View;

import zalbevik.android.gradehelper.CommitActivity;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class CommitInsetsListener implements OnApplyWindowInsetsListener {
    public final CommitActivity activity;

    public CommitInsetsListener(CommitActivity commitActivity) {
        this.activity = commitActivity;
    }

    @Override // app.view.InsetsListener
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        return CommitActivity.configureInsets(this.activity, view, windowInsetsCompat);
    }
}
