/*
 * Click listener that forwards every click, with the captured TimetableView, to
 * TimetableView.onViewClicked.
 */
package app.grades.overview;

import android.view.View;

import zalbevik.android.gradehelper.subjects.TimetableView;

public final class TimetableClickListener implements View.OnClickListener {

    public final TimetableView view;

    public TimetableClickListener(TimetableView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        TimetableView.onViewClicked(view, v);
    }
}
