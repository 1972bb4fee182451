/*
 * Animator listener that, on each animation update, passes the stored view and the running
 * ValueAnimator to ViewExtensionsKt.applyAnimatedBackground.
 */
package app.ui.extensions;

import android.animation.ValueAnimator;
import android.view.View;

public final class BackgroundColorUpdater implements ValueAnimator.AnimatorUpdateListener {

    public final View view;

    public BackgroundColorUpdater(View view) {
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator it) {
        ViewExtensionsKt.applyAnimatedBackground(this.view, it);
    }
}
