/*
 * Draws a card as a transparent RelativeLayout holding one RoundedView child, which paints a
 * filled rounded rectangle in the card color. init reads the XML attributes once and pushes them
 * into that child. After that, the outer view keeps the requested state (default margins, margin
 * visibility and corner flags), while the child holds what is actually drawn. Each setter mirrors
 * its change into the child, which then invalidates. Hiding corners paints squares over the
 * rounded ones, and hide/show toggle the visibility of every child.
 */
package zalbevik.android.gradehelper.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import zalbevik.android.gradehelper.R;

public class CornerCardView_v2 extends RelativeLayout {

    //CornerCardView default params
    private static final float CORNER_RADIUS_DEFAULT = 4.0f;
    private static final int MAX_CORNER_RADIUS = 32;

    private DisplayMetrics mDisplayMetrics;

    //Params
    private boolean mTopCornersVisible;
    private boolean mBottomCornersVisible;
    /**
     * Boxed so null can mean unset; getBackgroundColor falls back to white then. init always
     * assigns it, so it is non-null afterwards.
     */
    private Integer mBackgroundColor = null;
    /**
     * Corner radius in px; getCardCornerRadius reads null as 0.
     */
    private Float mCardCornerRadius = null;
    /**
     * Default top margin in px, taken from XML or 0. This is the remembered value, and the child's
     * mMarginTop holds the value actually applied.
     */
    private Float mDefaultMarginTop;
    private Float mDefaultMarginBottom;
    /**
     * These flags choose whether each default margin or 0f is applied to the child.
     */
    private boolean mDefaultMarginTopVisible;
    private boolean mDefaultMarginBottomVisible;

    //->Views
    private RoundedView mCardView;

    //->Constructors
    public CornerCardView_v2(Context context) {
        super(context);
        init(context, null, 0);
    }
    public CornerCardView_v2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }
    public CornerCardView_v2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    /**
     * Method called at initialization
     * @param context of the view
     * @param attrs of the view
     * @param def
     */
    private void init(Context context, AttributeSet attrs, int def) {
        /**
         * Get attributes from xml
         */
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CornerCardView, 0, 0);
        //Top and bottom corners visibility
        mTopCornersVisible = a.getBoolean(5, true);
        // Styleable positions are read directly, and 4 is taken as the bottom-corner flag. Both
        // corner flags default to true when the attribute is absent.
        mBottomCornersVisible = a.getBoolean(4, true);
        //Background color
        mBackgroundColor = a.getColor(0, Color.WHITE);
        //Corner radius of the rounded view (the actual card)
        mCardCornerRadius = a.getDimension(1, CORNER_RADIUS_DEFAULT);
        //Default top margin
        if (a.hasValue(3)) {
            // getDimension returns px converted from the attribute's unit. An absent attribute
            // leaves the margin at 0f, so no space is reserved.
            mDefaultMarginTop = a.getDimension(3, 0);
        } else {
            mDefaultMarginTop = 0f;
        }
        //Default bottom margin
        if (a.hasValue(2)) {
            mDefaultMarginBottom = a.getDimension(2, 0);
        } else {
            mDefaultMarginBottom = 0f;
        }
        // Both margins start visible, so applyDefaultMargin below applies the full XML values.
        mDefaultMarginTopVisible = true;
        mDefaultMarginBottomVisible = true;
        // The TypedArray is released here and must not be read after this call.
        a.recycle();

        /*
        Creating the rounded view
         */
        mCardView = new RoundedView(getContext());
        // RoundedView overrides setBackgroundColor to set its Paint color, so this colors the
        // painted shape rather than a background drawable.
        mCardView.setBackgroundColor(getBackgroundColor());
        mCardView.setCornerRadius(getCardCornerRadius());
        mCardView.setCornersVisibility(mTopCornersVisible, mBottomCornersVisible);
        // The layout itself is made transparent, so only RoundedView's shape shows the card color
        // and the margin strips stay see-through.
        setBackgroundColor(Color.TRANSPARENT);
        // This must run after mCardView exists because it writes the margins into the child.
        applyDefaultMargin();
        //Adding views to root view
        addView(mCardView);
    }

    public boolean areTopCornersVisible() {
        return mTopCornersVisible;
    }

    public boolean areBottomCornersVisible() {
        return mBottomCornersVisible;
    }

    /**
     * Hide/show top and bottom corners of the card view
     * @param topCornersVisible
     * @param bottomCornersVisible
     */
    public void setCornersVisibility(boolean topCornersVisible, boolean bottomCornersVisible) {
        // The child is touched only when a flag actually changes.
        if ((mTopCornersVisible != topCornersVisible) || (mBottomCornersVisible != bottomCornersVisible)) {
            mTopCornersVisible = topCornersVisible;
            mBottomCornersVisible = bottomCornersVisible;
            mCardView.setCornersVisibility(topCornersVisible, bottomCornersVisible);
        }
    }

    /**
     * Set the background color
     * @param color
     */
    public void setCardBackgroundColor(int color) {
        // mBackgroundColor is unboxed for the comparison, and an unchanged color skips the child
        // update.
        if (mBackgroundColor != color) {
            mBackgroundColor = color;
            mCardView.setBackgroundColor(mBackgroundColor);
        }
    }

    /**
     * Obtain the background color
     * @return the backgroundColor if not null, Color.WHITE otherwise
     */
    public int getBackgroundColor() {
        return mBackgroundColor != null ? mBackgroundColor : Color.WHITE;
    }

    /**
     * Set the corner radius
     * @param cornerRadius in px
     */
    public void setCardCornerRadius(float cornerRadius) {
        // No equality check is needed here because RoundedView.setCornerRadius skips unchanged
        // values itself.
        mCardCornerRadius = cornerRadius;
        mCardView.setCornerRadius(mCardCornerRadius);
    }

    /**
     * Obtain the current corner radius
     * @return the corner radius in px
     */
    public float getCardCornerRadius() {
        return mCardCornerRadius != null ? mCardCornerRadius : 0f;
    }

    /**
     * Set default top margin
     * @param marginTop
     */
    public void setDefaultMarginTop(float marginTop) {
        // This writes the child's field directly instead of going through setMargins. The new
        // value is therefore drawn even if the top margin is hidden by
        // setDefaultMarginsVisibility, until applyDefaultMargin runs again.
        mDefaultMarginTop = marginTop;
        mCardView.mMarginTop = mDefaultMarginTop;
        mCardView.invalidate();
    }

    /**
     * Set default bottom margin
     * @param marginBottom
     */
    public void setDefaultMarginBottom(float marginBottom) {
        mDefaultMarginBottom = marginBottom;
        mCardView.mMarginBottom = mDefaultMarginBottom;
        mCardView.invalidate();
    }

    /**
     * Set margin right
     * @param marginRight
     */
    public void setMarginRight(int marginRight) {
        // The right margin has no stored default here; it only shrinks the painted shape from the
        // right edge by this many px.
        mCardView.mMarginRight = marginRight;
        mCardView.invalidate();
    }

    /**
     * Set params
     * @param marginTopVisible
     * @param marginBottomVisible
     * @param topCornersVisible
     * @param bottomCornersVisible
     */
    public void setParams(boolean marginTopVisible, boolean marginBottomVisible, boolean topCornersVisible, boolean bottomCornersVisible) {
        // The update is skipped only when both child margins are non-zero, both are requested
        // visible, and both corner flags already match. For example, with child margins 8 and 8
        // and corners unchanged, setParams(true, true, …) does nothing, but setParams(false, true,
        // …) applies.
        boolean updateParams = mCardView.mMarginTop == 0 || !marginTopVisible ||
                mCardView.mMarginBottom == 0 || !marginBottomVisible ||
                mCardView.mTopCornersVisible != topCornersVisible ||
                mCardView.mBottomCornersVisible != bottomCornersVisible;
        if (updateParams) {
            mDefaultMarginTopVisible = marginTopVisible;
            mDefaultMarginBottomVisible = marginBottomVisible;
            mTopCornersVisible = topCornersVisible;
            mBottomCornersVisible = bottomCornersVisible;

            // A hidden margin is applied as 0f while its default value is kept, so a later call
            // with visibility true restores it. The fields are written directly so the child
            // invalidates only once.
            mCardView.mMarginTop = marginTopVisible ? mDefaultMarginTop : 0f;
            mCardView.mMarginBottom = marginBottomVisible ? mDefaultMarginBottom : 0f;
            mCardView.mTopCornersVisible = topCornersVisible;
            mCardView.mBottomCornersVisible = bottomCornersVisible;
            mCardView.invalidate();
        }
    }

    /**
     * Only the children become GONE; the layout itself keeps its own visibility and space.
     */
    public void hide() {
        final int length = getChildCount();
        for (int i = 0; i < length; i++) {
            final View child = getChildAt(i);
            if (child != null) {
                child.setVisibility(GONE);
            }
        }
    }

    /**
     * This reverses hide by making every current child VISIBLE.
     */
    public void show() {
        final int length = getChildCount();
        for (int i = 0; i < length; i++) {
            final View child = getChildAt(i);
            if (child != null) {
                child.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Hide/show default top and bottom margins
     * @param topVisible
     * @param bottomVisible
     */
    public void setDefaultMarginsVisibility(boolean topVisible, boolean bottomVisible) {
        // The flags are remembered so that later calls to applyDefaultMargin keep honoring them.
        mDefaultMarginTopVisible = topVisible;
        mDefaultMarginBottomVisible = bottomVisible;
        applyDefaultMargin();
    }

    /**
     * Apply margin set as default
     */
    private void applyDefaultMargin() {
        // Despite the local names, these values become the child's top and bottom insets for
        // drawing, not view padding.
        float currentPaddingTop = mDefaultMarginTopVisible ? mDefaultMarginTop : 0f;
        float currentPaddingBottom = mDefaultMarginBottomVisible ? mDefaultMarginBottom : 0f;
        mCardView.setMargins(currentPaddingTop, currentPaddingBottom);
    }

    /**
     * View that draw round corners
     */
    public class RoundedView extends View {
        //view params
        private Integer mBackgroundColor = null;
        private Float mCornerRadius = null;
        /**
         * These are insets in px that pull the painted shape in from the view's top, bottom and
         * right edges; the left edge is always 0.
         */
        private float mMarginTop = 0f;
        private float mMarginBottom = 0f;
        private int mMarginRight = 0;
        private boolean mTopCornersVisible;
        private boolean mBottomCornersVisible;

        /**
         * The rect and the paint are created once and reused on every draw.
         */
        private RectF mBoundsRect;
        private Paint mPaint;

        public RoundedView(Context context) {
            super(context);
            mBoundsRect = new RectF();
            mPaint = new Paint();
            mPaint.setColor(Color.WHITE);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            final int width = canvas.getWidth();
            final int height = canvas.getHeight();
            final float cornerRadius = mCornerRadius != null ? mCornerRadius : 0;

            // Example: width 200, height 100, marginTop 8, marginBottom 0, marginRight 0 and
            // radius 4 give a rounded rect from (0,8) to (200,100).
            mBoundsRect.set(0, mMarginTop, width - mMarginRight, height - mMarginBottom);
            canvas.drawRoundRect(mBoundsRect, cornerRadius, cornerRadius, mPaint);
            // For each hidden corner, a radius-sized square is painted over the rounded corner to
            // fill it out square. With the numbers above, the top squares are (0,8,4,12) and
            // (196,8,200,12).
            if (!mTopCornersVisible) {
                canvas.drawRect(0, mMarginTop, cornerRadius, cornerRadius+mMarginTop, mPaint);
                canvas.drawRect(width - cornerRadius - mMarginRight, mMarginTop, width-mMarginRight, cornerRadius+mMarginTop, mPaint);
            }
            if (!mBottomCornersVisible) {
                canvas.drawRect(0, height - cornerRadius - mMarginBottom, cornerRadius, height-mMarginBottom, mPaint);
                canvas.drawRect(width - cornerRadius - mMarginRight, height - cornerRadius - mMarginBottom, width-mMarginRight, height-mMarginBottom, mPaint);
            }
        }

        /**
         * Set the background color
         * @param color
         */
        @Override
        public void setBackgroundColor(int color) {
            // The null test comes first, so the first call always applies. The later comparison
            // unboxes the stored color.
            if ((mBackgroundColor == null) || (mBackgroundColor != color)) {
                mBackgroundColor = color;
                mPaint.setColor(mBackgroundColor);
                invalidate();
            }
        }

        /**
         * Set the corner radius
         * @param cornerRadius
         */
        public void setCornerRadius(float cornerRadius) {
            // The first call always stores the radius, and later calls redraw only on a real
            // change.
            if ((mCornerRadius == null) || (mCornerRadius != cornerRadius)) {
                mCornerRadius = cornerRadius;
                invalidate();
            }
        }

        /**
         * Hide/show top and bottom corners
         * @param topCornersVisible
         * @param bottomCornersVisible
         */
        public void setCornersVisibility(boolean topCornersVisible, boolean bottomCornersVisible) {
            if ((mTopCornersVisible != topCornersVisible) || (mBottomCornersVisible != bottomCornersVisible)) {
                mTopCornersVisible = topCornersVisible;
                mBottomCornersVisible = bottomCornersVisible;
                invalidate();
            }
        }

        /**
         * Set the top and bottom margins
         * @param marginTop in px
         * @param marginBottom in px
         */
        public void setMargins(float marginTop, float marginBottom) {
            // An invalidate is issued only if either margin differs from the current value.
            if ((mMarginTop != marginTop) || (mMarginBottom != marginBottom)) {
                mMarginTop = marginTop;
                mMarginBottom = marginBottom;
                invalidate();
            }
        }
    }

}
