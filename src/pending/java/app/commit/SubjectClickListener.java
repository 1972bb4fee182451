/*
 * Click listener that forwards the held SubjectActivity and the clicked view to
 * SubjectActivity.setupWindow$lambda$3. It does nothing else with either.
 */
package app.commit;

import android.view.View;

import zalbevik.android.gradehelper.SubjectActivity;

public final class SubjectClickListener implements View.OnClickListener {
    public final SubjectActivity subject;

    public SubjectClickListener(SubjectActivity subjectActivity) {
        this.subject = subjectActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        SubjectActivity.setupWindow$lambda$3(this.subject, view);
    }
}
