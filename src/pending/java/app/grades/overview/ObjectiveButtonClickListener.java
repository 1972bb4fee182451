/*
 * Click listener that captures a View, a Button and an ObjectiveView at construction. On each
 * click it passes all three in that order, followed by the clicked View, to
 * ObjectiveView.toggleOptions.
 */
package app.grades.overview;

import android.view.View;
import android.widget.Button;

import zalbevik.android.gradehelper.subjects.ObjectiveView;

public final class ObjectiveButtonClickListener implements View.OnClickListener {

    public final View view;
    public final Button button;
    public final ObjectiveView view2;

    public ObjectiveButtonClickListener(View view, Button button, ObjectiveView view2) {
        this.view = view;
        this.button = button;
        this.view2 = view2;
    }

    @Override
    public void onClick(View v) {
        ObjectiveView.toggleOptions(view, button, view2, v);
    }
}
