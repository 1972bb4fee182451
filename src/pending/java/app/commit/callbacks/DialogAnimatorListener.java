/*
 * Feeds every frame of a ValueAnimator to BaseCommitFragment.animateView, together with the one
 * view captured when the listener was built.
 */
package app.commit.callbacks;

import android.animation.ValueAnimator;
import android.view.View;

import zalbevik.android.gradehelper.presentation.commit.fragment.BaseCommitFragment;

public final class DialogAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    /**
     * Set once in the constructor, so every frame of the animation targets this same view.
     */
    public final View view;

    public DialogAnimatorListener(View view) {
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        BaseCommitFragment.animateView(this.view, valueAnimator);
    }
}
