/*
 * Draws a ring-shaped multi-segment progress chart. The track is painted as a full disc, and each
 * entry adds a pie wedge clockwise from the top, sized by its percentage. Small dots are drawn at
 * segment ends to round them, then an inner disc covers the middle so only a ring of thickness
 * radius × ratio stays visible. Entries come from setEntries and are read again on each draw.
 */
package zalbevik.android.gradehelper.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import androidx.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;

import zalbevik.android.gradehelper.R;

import java.util.ArrayList;

public class LayeredProgressView extends View {
    /**
     * This is the default ring thickness as a fraction of the radius.
     */
    private static final float THICKNESS_RATIO = 0.175f;
    private static final int TRACK_COLOR = Color.parseColor("#f0f0f0");
    private static final int INNER_COLOR = Color.WHITE;

    private int mTrackColor;
    private int mInnerColor;
    private float mThicknessRatio;
    private float mProgressMultiplier;
    private RectF boundsRect;
    private RectF rect;
    private Paint colorPaint;
    private ArrayList<Entry> mEntries;

    public LayeredProgressView(Context context) {
        super(context);
        init(context, null);
    }

    public LayeredProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public LayeredProgressView(Context context, AttributeSet attrs, int defaultValue) {
        super(context, attrs, defaultValue);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LayeredProgressView, 0, 0);

        // Inner color, track color and thickness ratio
        mInnerColor = a.getColor(0, INNER_COLOR);
        mTrackColor = a.getColor(2, TRACK_COLOR);
        // Styleable positions are read directly, with index 1 used as the thickness ratio.
        mThicknessRatio = a.getFloat(1, THICKNESS_RATIO);

        a.recycle();

        // The list starts empty, so a draw before setEntries shows only the track and the inner
        // disc.
        mEntries = new ArrayList<>();
        boundsRect = new RectF();
        rect = new RectF();
        colorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * The list reference itself is kept and nothing is invalidated here, so the new entries appear
     * on the next draw pass.
     */
    public void setEntries(@NonNull ArrayList<Entry> entries) {
        mEntries = entries;
    }

    public void setProgressMultiplier(float multiplier) {
        mProgressMultiplier = multiplier;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int w = canvas.getWidth();
        final int h = canvas.getHeight();
        // r is half the width, and th is the ring thickness. For example, w = 200 and ratio 0.175
        // give r = 100 and th = 17.5.
        final float r = (float)w/2;
        final float th = r * mThicknessRatio;


        //Track
        boundsRect.set(0, 0, w, h);
        colorPaint.setColor(mTrackColor);
        // The track is a full disc; the inner disc drawn last covers its middle, leaving a ring.
        canvas.drawArc(boundsRect, 0, 360, true, colorPaint);

        //Entries
        float startingAngle = 270;
        for (Entry entry : mEntries) {
            // Percent is converted to degrees, so 25 becomes 90.
            float currentSweep = (entry.getPercentage() / 100f) * 360f;
            colorPaint.setColor(entry.getColor());

            canvas.drawArc(boundsRect, startingAngle, currentSweep, true, colorPaint);
            startingAngle += currentSweep;
        }

        //Rounded entries
        //Starting one
        if ((mEntries.size() > 0) && (Entry.getPercentageSum(mEntries) < 100f)) {
            colorPaint.setColor(mEntries.get(0).getColor());
            //Add circle
            rect.set(r - th/2f, 0, r - th/2f + th, th);
            canvas.drawOval(rect, colorPaint);
        }

        //Next ones
        startingAngle = 270;
        for (Entry entry : mEntries) {
            float currentSweep = (entry.getPercentage() / 100f) * 360f;
            startingAngle += currentSweep;

            // The end angle is converted to a fraction of π. The dot centre lies at radius r × (1
            // − ratio/2), mid-ring. For example, with r = 100 and a 25% entry, the angle is 360,
            // giving a centre of (191.25, 100).
            double xCoordBase = startingAngle / 180f;
            float xCoord = r * (1 + ((1 - mThicknessRatio / 2) * ((float) Math.cos(Math.PI * xCoordBase))));
            float yCoord = r * (1 + ((1 - mThicknessRatio / 2) * ((float) Math.sin(Math.PI * xCoordBase))));
            //Draw circle
            rect.set(xCoord - th / 2f, yCoord - th / 2f, xCoord - th / 2f + th, yCoord - th / 2f + th);
            colorPaint.setColor(entry.getColor());
            canvas.drawOval(rect, colorPaint);
        }

        //Inner
        rect.set(th, th, w - th, h - th);
        colorPaint.setColor(mInnerColor);

        canvas.drawArc(rect, 0, 360, true, colorPaint);
    }

    public static class Entry {
        private float percentage;
        private int color;

        public Entry(float percentage, int color) {
            this.percentage = percentage;
            this.color = color;
        }

        public float getPercentage() {
            return percentage;
        }

        public int getColor() {
            return color;
        }

        /**
         * This sums the raw percentages; onDraw compares the result against 100 to decide on the
         * start cap.
         */
        public static float getPercentageSum(ArrayList<Entry> entries) {
            float result = 0;

            for (Entry entry : entries) {
                result += entry.getPercentage();
            }

            return result;
        }
    }
}
