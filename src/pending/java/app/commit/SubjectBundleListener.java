/*
 * Listener bound to a CoordinatorLayout and a SubjectActivity at construction. Each result's
 * String and Bundle go, with both held objects, to SubjectActivity.setupObservers$lambda$7. The
 * layout comes first, then the activity, then the string and Bundle.
 */
package app.commit;

import android.os.Bundle;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.fragment.viewmodel.BundleResultListener;

import zalbevik.android.gradehelper.SubjectActivity;

public final class SubjectBundleListener implements BundleResultListener {
    /**
     * This layout is fixed per listener, so every result reaches the same layout instance.
     */
    public final CoordinatorLayout toolbarContainer;
    public final SubjectActivity subject;

    public SubjectBundleListener(CoordinatorLayout coordinatorLayout, SubjectActivity subjectActivity) {
        this.toolbarContainer = coordinatorLayout;
        this.subject = subjectActivity;
    }

    @Override // app.fragment.viewmodel.BundleResultListener
    public final void onResult(String str, Bundle bundle) {
        SubjectActivity.setupObservers$lambda$7(this.toolbarContainer, this.subject, str, bundle);
    }
}
