package app.commit;

import android.view.View;

import zalbevik.android.gradehelper.CommitActivity;

import app.view.InsetsListener;
import app.view.WindowInsetsCompat;

public final class CommitInsetsListener implements InsetsListener {
    public final CommitActivity activity;

    public CommitInsetsListener(CommitActivity commitActivity) {
        this.activity = commitActivity;
    }

    @Override // app.view.InsetsListener
    public final WindowInsetsCompat apply(View view, WindowInsetsCompat windowInsetsCompat) {
        // The static handler's return value is returned as is; this class does not alter the
        // insets.
        return CommitActivity.configureInsets$lambda$2(this.activity, view, windowInsetsCompat);
    }
}
