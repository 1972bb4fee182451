/*
 * Relays each animator update to a static handler on LessonOccurrenceBottomSheetFragment, passing
 * the captured fragment together with the animator that fired.
 */
package app.categorypicker;

import android.animation.ValueAnimator;

public final class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
  public final LessonOccurrenceBottomSheetFragment host;

  public AnimationUpdateListener(final LessonOccurrenceBottomSheetFragment host) {
    this.host = host;
  }

  @Override
  public final void onAnimationUpdate(ValueAnimator animator) {
    LessonOccurrenceBottomSheetFragment.T2(this.host, animator);
  }
}
