/*
 * Click listener that forwards each click, together with the captured ObjectiveView, to
 * ObjectiveView.onSetButtonTap.
 */
package app.grades.overview;

import android.view.View;

import zalbevik.android.gradehelper.subjects.ObjectiveView;

public final class ObjectiveClickListener implements View.OnClickListener {

    public final ObjectiveView view;

    public ObjectiveClickListener(ObjectiveView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        ObjectiveView.onSetButtonTap(view, v);
    }
}
