/*
 * Draws one day tile of a month grid: a divider strip across the top, a circle behind the day
 * number when the day is highlighted or selected, and up to three colored dots under the circle.
 * The owning MonthView supplies the shared Calendar and Locale through setCallback, which must
 * come before setTime so the day number text can be built. The selection and highlight setters
 * repaint only when their value actually changes, and onDraw reads all of this state again on each
 * pass.
 */
package zalbevik.android.gradehelper.views.calendarview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.view.View;

import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.utilities.ColorManager;
import zalbevik.android.gradehelper.utilities.Fontutils;

import java.util.ArrayList;
import java.util.Calendar;

class DayView extends View {
    /**
     * Caps both the stored colors and the dots drawn; setItems drops any extra list entries.
     */
    private static final int MAX_INDICATOR_COUNT = 3;

    /**
     * Sizes in dp; init converts them to pixels with the screen density, rounding to whole pixels
     * (e.g. 30 at density 2.75 gives 83).
     */
    private static final float TILE_SIZE = 30.0f;
    private static final float INDICATOR_SIZE = 4.0f;
    private static final float DIVIDER_SIZE = 1.0f;
    private static final float MARGIN_TOP = 2.0f;

    private Paint mFillPaint;
    /**
     * Reused for every shape in onDraw: first the day circle, then moved below it for each
     * indicator dot.
     */
    private RectF mRect;
    private TextPaint mTextPaint;

    private MonthView mCallback;
    private long mTime;

    private int colorPrimary;
    private int colorDivider;
    private int colorTextNormal;
    private int colorTextSelected;
    private int colorHighlight;

    private boolean mSelected;
    private boolean mHighlighted;

    private int tileSize, indicatorSize, dividerSize, marginTop;

    private String mText;
    private int mIndicatorCount;
    /**
     * Only the first mIndicatorCount entries are meaningful; values left over from a longer
     * earlier list stay in place but are ignored.
     */
    private int[] mColors;

    public DayView(Context context) {
        super(context);
        init();
    }

    private void init() {
        mSelected = false;
        mHighlighted = false;
        mIndicatorCount = 0;
        mColors = new int[MAX_INDICATOR_COUNT];

        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        float density = dm.density;
        tileSize = Math.round(TILE_SIZE * density);
        indicatorSize = Math.round(INDICATOR_SIZE * density);
        dividerSize = Math.round(DIVIDER_SIZE * density);
        marginTop = Math.round(MARGIN_TOP * density);

        colorPrimary = ColorManager.Theme.getColorPrimary(getContext());
        colorDivider = res.getColor(R.color.colorDivider);
        colorTextNormal = res.getColor(R.color.textPrimary);
        colorTextSelected = Color.WHITE;
        colorHighlight = 0xffe0e0e0;

        initPaint();
    }

    private void initPaint() {
        mRect = new RectF();

        mFillPaint = new Paint();
        mFillPaint.setAntiAlias(true);
        mFillPaint.setStyle(Paint.Style.FILL);

        mTextPaint = new TextPaint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(14 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = canvas.getWidth();

        // Draw divider line
        mFillPaint.setColor(colorDivider);
        canvas.drawRect(0, 0, width, dividerSize, mFillPaint);

        // Set tile rectangle
        mRect.left = (width - tileSize) / 2f;
        mRect.top = dividerSize + marginTop;
        mRect.right = mRect.left + tileSize;
        mRect.bottom = mRect.top + tileSize;

        // Draw highlight
        if (mHighlighted && !mSelected) {
            mFillPaint.setColor(colorHighlight);
            canvas.drawOval(mRect, mFillPaint);
        }

        // Draw selection
        if (mSelected) {
            mFillPaint.setColor(colorPrimary);
            canvas.drawOval(mRect, mFillPaint);
        }

        // Draw text
        mTextPaint.setColor(mSelected ? colorTextSelected : colorTextNormal);
        mTextPaint.setTypeface(mSelected ? Fontutils.robotoMedium(getContext()) : Fontutils.robotoRegular(getContext()));

        float x = mRect.left + (mRect.right - mRect.left) / 2f;
        // ascent is negative, so subtracting half of descent plus ascent moves the baseline down
        // until the glyphs are centered vertically on the circle.
        float y = mRect.top + (mRect.bottom - mRect.top) / 2f - (mTextPaint.descent() + mTextPaint.ascent()) / 2f;

        canvas.drawText(mText != null ? mText : "", x, y, mTextPaint);

        // Draw items indicators
        if (mIndicatorCount > 0) {
            // Total width of the dot row, with marginTop as the gap; e.g. three 4px dots give 3*4
            // + 2*2 = 16px, so on a 40px-wide view the row starts at 12.
            float size = (indicatorSize * mIndicatorCount) + (marginTop * (mIndicatorCount - 1));

            mRect.left = (width - size) / 2f;
            // mRect.bottom still holds the circle's bottom here, so the dots sit one marginTop
            // below the circle.
            mRect.top = mRect.bottom + marginTop;
            mRect.bottom = mRect.top + indicatorSize;

            for (int i = 0; i < mIndicatorCount && i < MAX_INDICATOR_COUNT; i++) {
                // The first dot stays at the row start and each later one shifts right by one dot
                // plus one gap, giving lefts 12, 18 and 24 in the example above.
                mRect.left += Math.min(i, 1) * (indicatorSize + marginTop);
                mRect.right = mRect.left + indicatorSize;

                mFillPaint.setColor(mColors[i]);
                canvas.drawOval(mRect, mFillPaint);
            }
        }
    }

    void setCallback(@Nullable MonthView callback) {
        this.mCallback = callback;
    }

    /**
     * Rewrites the callback's shared Calendar to mTime, so a caller that reuses that Calendar must
     * reset it afterwards. Without a callback the text is empty.
     */
    void setTime(long time) {
        mTime = time;

        if (mCallback != null) {
            Calendar c = mCallback.getCalendar();
            c.setTimeInMillis(mTime);

            mText = String.format(mCallback.getLocale(), "%d", c.get(Calendar.DAY_OF_MONTH));
        } else {
            mText = "";
        }
    }

    long getTime() {
        return mTime;
    }

    @Override
    public void setSelected(boolean selected) {
        if (mSelected != selected) {
            mSelected = selected;
            invalidate();
        }
    }

    @Override
    public boolean isSelected() {
        return mSelected;
    }

    public void setHighlighted(boolean highlighted) {
        if (mHighlighted != highlighted) {
            mHighlighted = highlighted;
            invalidate();
        }
    }

    public boolean isHighlighted() {
        return mHighlighted;
    }

    /**
     * A null list clears the dots, repainting only if some were shown, and an empty list also ends
     * with no dots. Longer lists are cut to three entries and null colors fall back to dark gray.
     */
    public void setItems(ArrayList<Integer> list) {
        if (list == null && mIndicatorCount != 0) {
            mIndicatorCount = 0;
            invalidate();
        } else if (list != null) {
            mIndicatorCount = Math.min(list.size(), MAX_INDICATOR_COUNT);

            for (int i = 0; i < mIndicatorCount; i++) {
                Integer c = list.get(i);
                mColors[i] = (c != null ? c : Color.DKGRAY);
            }

            invalidate();
        }
    }

}
