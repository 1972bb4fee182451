/*
 * Click listener that passes the bound RecordingsFragment and the clicked view to the static
 * RecordingsFragment.onStopButtonClick on each click.
 */
package app.commit;

import android.view.View;

import zalbevik.android.gradehelper.RecordingsFragment;

public final class LessonPlayerClickForwarder implements View.OnClickListener {
    public final RecordingsFragment owner;

    public LessonPlayerClickForwarder(RecordingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        RecordingsFragment.onStopButtonClick(owner, view);
    }
}
