package app.grades.overview;

import android.view.View;

import zalbevik.android.gradehelper.subjects.ObjectiveView;

public final class ObjectiveSubjectClickListener implements View.OnClickListener {

    public final g8.c_2 subject;

    public ObjectiveSubjectClickListener(g8.c_2 subject) {
        this.subject = subject;
    }

    /**
     * Only the g8.c_2 value is captured; no ObjectiveView instance takes part in this call.
     */
    @Override
    public void onClick(View v) {
        ObjectiveView.onCancelClick(subject, v);
    }
}
