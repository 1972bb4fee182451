/*
 * Click listener that forwards every click to ObjectiveView.onInfoButtonTap, passing the captured
 * ObjectiveView first and the clicked View second.
 */
package app.grades.overview;

import android.view.View;

import zalbevik.android.gradehelper.subjects.ObjectiveView;

public final class ObjectiveActionClickListener implements View.OnClickListener {

    public final ObjectiveView view;

    public ObjectiveActionClickListener(ObjectiveView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        ObjectiveView.onInfoButtonTap(view, v);
    }
}
