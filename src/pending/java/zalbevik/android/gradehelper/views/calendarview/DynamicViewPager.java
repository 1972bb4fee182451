/*
 * A ViewPager that, in portrait, sizes its own height to the current page and animates between
 * heights when that page changes size. onMeasure measures the current adapter view with an
 * unbounded height; the first time it sets the height directly, and later it starts a height
 * animation whose frames update the layout params and request layout. mAnimStarted, set when an
 * animation starts and cleared by the listener when it ends, stops onMeasure from starting another
 * one mid-way. Landscape is read once at construction and turns all of this off.
 */
package zalbevik.android.gradehelper.views.calendarview;

import android.content.Context;
import android.content.res.Configuration;
import android.support.v4.view.ViewPager;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.Transformation;

public class DynamicViewPager extends ViewPager {
    private static final int ANIM_DURATION = 225;

    protected boolean mLandscape;
    private boolean mAnimStarted;

    public DynamicViewPager(Context context) {
        super(context);
        init();
    }

    public DynamicViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mAnimStarted = false;
        mLandscape = getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The adapter must be a CalendarView.Adapter; any other adapter type fails this cast.
        CalendarView.Adapter adapter = (CalendarView.Adapter) getAdapter();

        if (!mLandscape && !mAnimStarted && adapter != null) {
            int targetHeight = 0;

            View child = (View) adapter.getViews().get(getCurrentItem());

            if (child != null) {
                // An UNSPECIFIED height lets the page report its full natural height.
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                targetHeight = child.getMeasuredHeight();
            }

            int currentHeight = getLayoutParams().height;
            int targetHeightSpec = MeasureSpec.makeMeasureSpec(targetHeight, MeasureSpec.EXACTLY);

            // A height of zero or less means no pixel height has been set yet (the match and wrap
            // constants are negative), so the target is applied at once without animating.
            if (currentHeight > 0) {
                if (currentHeight != targetHeight) {
                    Animation animation = getAnimation(currentHeight, targetHeight);
                    startAnimation(animation);
                    mAnimStarted = true;
                }
            } else {
                heightMeasureSpec = targetHeightSpec;
                getLayoutParams().height = targetHeight;
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void measureCurrentView() {
        if (!mLandscape) {
            // requestLayout makes onMeasure run again, which rechecks the current page's height.
            requestLayout();
        }
    }

    final AnimationListener listener = new AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            mAnimStarted = true;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            mAnimStarted = false;
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };

    final FastOutSlowInInterpolator interpolator = new FastOutSlowInInterpolator();

    private Animation getAnimation(int currentHeight, int targetHeight) {
        int heightChange = targetHeight - currentHeight;

        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // The final frame sets the exact target so that truncation by the int cast leaves
                // no gap.
                if (interpolatedTime >= 1) {
                    getLayoutParams().height = targetHeight;
                } else {
                    // interpolatedTime has already passed through the easing interpolator; e.g.
                    // going from 300 to 360 at 0.5 gives 300 + 30 = 330.
                    int stepHeight = (int) (heightChange * interpolatedTime);
                    getLayoutParams().height = currentHeight + stepHeight;
                }

                requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        animation.setAnimationListener(listener);
        animation.setInterpolator(interpolator);

        animation.setDuration(ANIM_DURATION);

        return animation;
    }

}
