package app.grades.overview;

import android.view.View;

import zalbevik.android.gradehelper.subjects.ObjectiveView;

public final class ObjectiveSubjectClickListener implements View.OnClickListener {

    public final com.afollestad.materialdialogs.MaterialDialog subject;

    public ObjectiveSubjectClickListener(com.afollestad.materialdialogs.MaterialDialog subject) {
        this.subject = subject;
    }

    /**
     * Only the com.afollestad.materialdialogs.MaterialDialog value is captured; no ObjectiveView instance takes part in this call.
     */
    @Override
    public void onClick(View v) {
        ObjectiveView.onCancelClick(subject, v);
    }
}
