/*
 * Runnable that calls AverageView.animateProgress with the captured view and the average when it
 * runs. The average is fixed at construction and cannot change afterward.
 */
package app.grades.overview;

import zalbevik.android.gradehelper.subjects.AverageView;

public final class AverageRunnable implements Runnable {

    public final AverageView view;
    public final double average;

    public AverageRunnable(AverageView view, double average) {
        this.view = view;
        this.average = average;
    }

    @Override
    public void run() {
        AverageView.animateProgress(view, average);
    }
}
