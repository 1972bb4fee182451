/*
 * Draws a circular progress ring by stacking three full-size child views in a FrameLayout: a
 * filled track disc, a filled pie wedge for the progress, and an inner disc on top that covers the
 * centre so only a ring shows. The outer class holds the shared progress, maximum and thickness
 * ratio that the children read in onDraw, while each child keeps its own color in its Paint.
 * Setters store a value and invalidate only the children that depend on it. setProperties applies
 * a Bundle of optional values and then redraws all three.
 */
package zalbevik.android.gradehelper.view.circularprogressview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class CustomCircularProgressView extends FrameLayout {
    /**
     * Bundle keys read by setProperties; the KEY_ constants below copy these values when the class
     * loads, so reassigning these non-final fields later does not change them.
     */
    public static String PROGRESS = "0";
    public static String PROGRESS_COLOR = "1";
    public static String TRACK_COLOR = "2";
    public static String INNER_COLOR = "3";
    public static String THICKNESS_RATIO = "4";
    public static final String KEY_PROGRESS = PROGRESS, KEY_PROGRESS_COLOR = PROGRESS_COLOR, KEY_TRACK_COLOR = TRACK_COLOR,
            KEY_BACKGROUND_COLOR = TRACK_COLOR, KEY_THICKNESS = THICKNESS_RATIO;

    private float mMaxProgress = 100f;
    private float mProgress = 0f;
    /**
     * Ring width as a fraction of the radius: with a 200px-wide view (radius 100) the default
     * 0.175 gives a 17.5px ring.
     */
    private float mThicknessRatio = 0.175f;

    private ProgressView mProgressView;
    private InnerView mInnerView;
    private TrackView mTrackView;

    public CustomCircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mTrackView = new TrackView(getContext());
        mTrackView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mInnerView = new InnerView(getContext());
        mInnerView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mProgressView = new ProgressView(getContext());
        mProgressView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // Add order sets the z-order, with later views drawn on top; the inner disc must come last
        // so it masks the centre of the progress wedge.
        addView(mTrackView);
        addView(mProgressView);
        addView(mInnerView);
    }

    /**
     * A missing key yields -1, which leaves that setting unchanged; as an int, -1 is also opaque
     * white, so that color is ignored here. Unlike setProgress, the progress is not clamped to the
     * maximum.
     */
    public void setProperties(Bundle properties){
        float progress = properties.getFloat(PROGRESS, -1f);
        int progressColor = properties.getInt(PROGRESS_COLOR, -1);
        int trackColor = properties.getInt(TRACK_COLOR, -1);
        int innerColor = properties.getInt(INNER_COLOR, -1);
        float thicknessRatio = properties.getFloat(THICKNESS_RATIO, -1);

        if(progress != -1) mProgress = progress;
        if(thicknessRatio != -1) mThicknessRatio = thicknessRatio;

        // Passing false stops each child from invalidating on its own, because all three are
        // invalidated together below.
        if(progressColor!=-1) mProgressView.setProgressColor(progressColor, false);
        if(trackColor!=-1) mTrackView.setTrackColor(trackColor, false);
        if(innerColor!=-1) mInnerView.setInnerColor(innerColor, false);

        mProgressView.invalidate();
        mTrackView.invalidate();
        mInnerView.invalidate();
    }

    /**
     * The current progress is not re-clamped against the new maximum.
     */
    public void setMaxProgress(float maxProgress){
        mMaxProgress = maxProgress;
        mProgressView.invalidate();
    }

    public float getMaxProgress(){
        return mMaxProgress;
    }

    public void setProgress(float progress){
        // Only values above the maximum are clamped: with a maximum of 100, 150 becomes 100;
        // negative values pass through.
        mProgress = (progress > mMaxProgress) ? mMaxProgress : progress;
        mProgressView.invalidate();
    }

    public float getProgress(){
        return mProgress;
    }

    /**
     * Passing true makes the child redraw itself, but only when the color actually changes.
     */
    public void setProgressColor(int color) { mProgressView.setProgressColor(color, true); }

    public int getProgressColor() { return mProgressView.getProgressColor(); }

    public void setInnerColor(int color) { mInnerView.setInnerColor(color, true); }

    public int getInnerColor() { return mInnerView.getInnerColor(); }

    public void setTrackColor(int color) { mTrackView.setTrackColor(color, true); }

    public int getTrackColor() { return mTrackView.getTrackColor(); }

    /**
     * The track is a plain full disc that does not depend on the ratio, so only the progress and
     * inner views are redrawn.
     */
    public void setThicknessRatio(float thicknessRatio){
        mThicknessRatio = thicknessRatio;
        mProgressView.invalidate();
        mInnerView.invalidate();
    }

    public float getThicknessRatio() {
        return mThicknessRatio;
    }

    private class ProgressView extends View{
        private RectF boundsRect = new RectF();

        private Paint mProgressPaint;

        private RectF startEllipseRect = new RectF();
        private RectF endEllipseRect = new RectF();

        public ProgressView(Context context) {
            super(context);
            mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mProgressPaint.setColor(Color.BLACK);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            // The radius comes from the width alone, so the geometry assumes a square view.
            boundsRect.set(0, 0, canvas.getWidth(), canvas.getHeight());

            // Sweep in degrees: 25 of 100 gives 90. Starting at 270 (12 o'clock, since Android
            // angles run clockwise from 3 o'clock), it ends at 3 o'clock.
            float endAngle = (mProgress / mMaxProgress) * 360f;
            float radius = boundsRect.width()/2f;

            // useCenter=true draws a filled pie wedge rather than a stroke; the inner disc later
            // hides its centre.
            canvas.drawArc(boundsRect, 270, endAngle, true, mProgressPaint);

            // Converts the sweep to canvas radians measured from 3 o'clock: endAngle·π/180 − π/2.
            // A 90° sweep gives 0, which is 3 o'clock; a 0° sweep gives −π/2, which is the top.
            double circleAngle = (endAngle/180d - 0.5) * Math.PI;
            float pathWidth = radius * mThicknessRatio;
            float ellipseSize = pathWidth;

            // Centre of the rounded end cap, placed midway across the ring at radius·(1 − ratio/2)
            // from the centre. With radius 100 and ratio 0.175 that distance is 91.25, so at angle
            // 0 the cap sits at (191.25, 100).
            float cx = radius * (1f + (1f-(mThicknessRatio/2f)) * (float) Math.cos(circleAngle));
            float cy = radius * (1f + (1f-(mThicknessRatio/2f)) * (float) Math.sin(circleAngle));

            // The start cap is fixed at the top centre as a pathWidth-sized circle whose top edge
            // touches the view's edge.
            startEllipseRect.set((radius-pathWidth/2f), 0, (radius-pathWidth/2f)+ellipseSize, ellipseSize);
            endEllipseRect.set((cx-pathWidth/2f), (cy-pathWidth/2f), (cx-pathWidth/2f)+ellipseSize, (cy-pathWidth/2f)+ellipseSize);

            canvas.drawOval(startEllipseRect, mProgressPaint);
            canvas.drawOval(endEllipseRect, mProgressPaint);
        }

        public void setProgressColor(int color, boolean invalidate) {
            if(getProgressColor() != color) {
                mProgressPaint.setColor(color);
                if(invalidate) invalidate();
            }
        }

        public void setProgressColor(int color) { setProgressColor(color, true); }

        public int getProgressColor() {
            return mProgressPaint.getColor();
        }
    }

    private class InnerView extends View{
        private RectF boundsRect = new RectF();
        private RectF overlayRect = new RectF();
        private Paint mInnerPaint;

        public InnerView(Context context) {
            super(context);
            mInnerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mInnerPaint.setColor(Color.WHITE);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            boundsRect.set(0, 0, canvas.getWidth(), canvas.getHeight());

            float radius = boundsRect.width()/2f;
            float strokeWidth = radius * mThicknessRatio;

            // Insetting by the ring width on every side leaves exactly that width of the layers
            // beneath visible around the disc.
            overlayRect.set(strokeWidth, strokeWidth, boundsRect.width()-strokeWidth, boundsRect.height()-strokeWidth);
            canvas.drawArc(overlayRect, 0, 360, true, mInnerPaint);
        }

        public void setInnerColor(int color, boolean invalidate) {
            if(getInnerColor() != color) {
                mInnerPaint.setColor(color);
                if(invalidate) invalidate();
            }
        }

        public void setInnerColor(int color) { setInnerColor(color, true); }

        public int getInnerColor() { return mInnerPaint.getColor(); }
    }

    private class TrackView extends View{
        private RectF boundsRect = new RectF();

        private Paint mTrackPaint;

        public TrackView(Context context) {
            super(context);
            mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // Default track color is a light gray.
            mTrackPaint.setColor(Color.parseColor("#F0F0F0"));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            boundsRect.set(0, 0, canvas.getWidth(), canvas.getHeight());
            canvas.drawArc(boundsRect, 0, 360, true, mTrackPaint);
        }

        public void setTrackColor(int color, boolean invalidate) {
            // The color is compared with the Paint's current color, so setting the same value does
            // nothing and causes no redraw.
            if(getTrackColor() != color) {
                mTrackPaint.setColor(color);
                if(invalidate) invalidate();
            }
        }

        public void setTrackColor(int color) { setTrackColor(color, true); }

        public int getTrackColor() { return mTrackPaint.getColor(); }
    }
}
