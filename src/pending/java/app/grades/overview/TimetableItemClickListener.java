/*
 * Click listener that captures a GradeAdapter and one Grade at construction. It passes both, with
 * the clicked View, to GradeAdapter.GradeViewHolder.onClick, so each listener always acts on the
 * same grade.
 */
package app.grades.overview;

import android.view.View;

import app.planner.data.Grade;

public final class TimetableItemClickListener implements View.OnClickListener {

    public final GradeAdapter dialog;
    public final Grade item;

    public TimetableItemClickListener(GradeAdapter dialog, Grade item) {
        this.dialog = dialog;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        GradeAdapter.GradeViewHolder.onClick(dialog, item, v);
    }
}
