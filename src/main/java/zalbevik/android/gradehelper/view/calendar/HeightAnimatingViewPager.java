/*
 * Makes a ViewPager's height follow its current page in portrait, animating from the old height to
 * the new one instead of jumping. onMeasure measures the current page with no height limit. On the
 * first pass it sets the layout height directly; after that it starts an animation that rewrites
 * the layout height on each frame. A shared animating flag, set by onMeasure and by the listener,
 * keeps measure passes from starting another animation until the running one ends. Orientation is
 * read once at construction, and in landscape the pager measures as a plain ViewPager.
 */
package zalbevik.android.gradehelper.view.calendar;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import androidx.viewpager.widget.ViewPager;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

public abstract class HeightAnimatingViewPager extends ViewPager {

    private boolean animating;
    protected boolean landscape;

    final Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation a) {
            animating = true;
        }

        @Override
        public void onAnimationEnd(Animation a) {
            animating = false;
        }

        @Override
        public void onAnimationRepeat(Animation a) {}
    };

    final FastOutSlowInInterpolator interpolator = new FastOutSlowInInterpolator();

    /**
     * Each frame writes an interpolated height into the layout params and asks for layout; e.g.
     * from 400 to 600 at half time the height is 500.
     */
    private Animation createHeightAnimation(final int fromHeight, final int toHeight) {
        final int heightDelta = toHeight - fromHeight;
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // The last frame sets the exact target, since truncating the delta times a
                // fraction just below 1 could leave it a pixel short.
                if (interpolatedTime >= 1) {
                    getLayoutParams().height = toHeight;
                } else {
                    int stepHeight = (int) (heightDelta * interpolatedTime);
                    getLayoutParams().height = fromHeight + stepHeight;
                }
                requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        a.setAnimationListener(animationListener);
        a.setInterpolator(interpolator);
        a.setDuration(225);
        return a;
    }

    public boolean isLandscape() {
        return landscape;
    }

    public HeightAnimatingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        animating = false;
        Configuration config = getResources().getConfiguration();
        landscape = config.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public void refreshHeight() {
        if (!landscape)
            requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The adapter must be a CalendarView.CalendarPagerAdapter, because its page list is read
        // to find the current page.
        CalendarView.CalendarPagerAdapter adapter = (CalendarView.CalendarPagerAdapter) getAdapter();
        // In portrait the pager follows the height of the current page
        if (!landscape && !animating && adapter != null) {
            View child = adapter.getPages().get(getCurrentItem());

            int totalHeight = 0;

            if (child != null) {
                // The page is measured with the pager's width but no height limit, so its measured
                // height is its natural content height.
                int makeMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                child.measure(widthMeasureSpec, makeMeasureSpec);
                totalHeight = child.getMeasuredHeight();
            }

            int currentHeight = getLayoutParams().height;
            int exactHeightSpec = MeasureSpec.makeMeasureSpec(totalHeight, MeasureSpec.EXACTLY);

            // A non-positive height means no fixed pixel height yet, so the target is applied at
            // once and measured exactly with no animation.
            if (currentHeight <= 0) {
                getLayoutParams().height = totalHeight;
                heightMeasureSpec = exactHeightSpec;
            } else if (currentHeight != totalHeight) {
                Animation a = createHeightAnimation(currentHeight, totalHeight);
                startAnimation(a);
                // Set at once, not only by the listener, so a measure pass before the animation's
                // first frame does not start a second animation.
                animating = true;
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
