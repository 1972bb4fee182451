/*
 * Draws a card whose top and bottom rounded corners can each be shown or squared off, and keeps
 * optional top and bottom outer margins on itself. Inside a transparent RelativeLayout it stacks a
 * plain View under a CardView of the same colour. Where a side's corners are hidden, the View
 * reaches that edge and fills the gaps the rounded corners leave; where they are shown, it stops
 * VIEW_OFFSET dp short. The corner setters rebuild the View's margins, while the margin setters
 * edit this view's own layout params.
 */
package zalbevik.android.gradehelper.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import androidx.cardview.widget.CardView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import zalbevik.android.gradehelper.R;

public class CornerCardView extends RelativeLayout {
    /**
     * Inset in dp of the backing View from each edge whose corners are visible. The radius cap
     * equals it, so a rounded corner never reaches past where the backing View stops.
     */
    private static final int VIEW_OFFSET = 32;
    private static final int MAX_CORNER_RADIUS = VIEW_OFFSET;
    private static final float CORNER_RADIUS_DEFAULT = 4f;

    /**
     * Null means no default margin was set. The values are in pixels, whether read from XML or
     * converted by the setters, and the visibility flags below can zero a margin without losing
     * the stored value.
     */
    private Float mDefaultMarginTop;
    private Float mDefaultMarginBottom;
    private boolean mDefaultMarginTopVisible;
    private boolean mDefaultMarginBottomVisible;

    private boolean mTopCornersVisible;
    private boolean mBottomCornersVisible;

    private Integer mBackgroundColor = null;
    private Float mCardCornerRadius = null;

    private CardView mCardView;
    private View mView;

    private DisplayMetrics mDisplayMetrics;

    public CornerCardView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public CornerCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public CornerCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * Reads the styled attributes, then builds the two children and adds them in order: the
     * backing View goes first, so the card draws on top of it. When an attribute is absent,
     * corners default to visible and the colour to white.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.CornerCardView, 0, 0
        );

        mTopCornersVisible = a.getBoolean(R.styleable.CornerCardView_corner_card_view_top_corner_visibility, true);
        mBottomCornersVisible = a.getBoolean(R.styleable.CornerCardView_corner_card_view_bottom_corner_visibility, true);

        mBackgroundColor = a.getColor(R.styleable.CornerCardView_corner_card_view_background, 0xFFFFFFFF);

        mCardCornerRadius = a.getDimension(R.styleable.CornerCardView_corner_card_view_corner_radius, CORNER_RADIUS_DEFAULT);

        if (a.hasValue(R.styleable.CornerCardView_corner_card_view_default_margin_top))
            mDefaultMarginTop = a.getDimension(R.styleable.CornerCardView_corner_card_view_default_margin_top, 0);
        if (a.hasValue(R.styleable.CornerCardView_corner_card_view_default_margin_bottom))
            mDefaultMarginBottom = a.getDimension(R.styleable.CornerCardView_corner_card_view_default_margin_bottom, 0);

        mDefaultMarginTopVisible = true;
        mDefaultMarginBottomVisible = true;

        a.recycle();

        // The backing View must exist before applyMargins runs, because that method sets its
        // layout params.
        mView = new View(getContext());
        mView.setBackgroundColor(this.getBackgroundColor());
        applyMargins();

        mCardView = new CardView(getContext());
        mCardView.setCardBackgroundColor(this.getBackgroundColor());
        mCardView.setUseCompatPadding(true);
        mCardView.setCardElevation(0);
        mCardView.setMaxCardElevation(0);
        mCardView.setPreventCornerOverlap(false);
        mCardView.setRadius(this.getCardCornerRadius());
        mCardView.setLayoutParams(new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));

        // The container stays transparent, so whatever lies behind it shows through the rounded
        // corners that the backing View does not cover.
        setBackgroundColor(Color.TRANSPARENT);

        // Usually does nothing here, because layout params are not yet attached while the view is
        // being constructed; setLayoutParams and the setters apply the margins later.
        applyDefaultMargin();

        addView(mView);
        addView(mCardView);
    }

    /**
     * Gives the backing View fresh full-size params each time, inset VIEW_OFFSET dp at the top and
     * bottom only where those corners are visible. For example, at density 2 with only the top
     * corners visible, the margins become 64 px at the top and 0 at the bottom, so the bottom
     * corners look square.
     */
    private void applyMargins() {
        LayoutParams viewParams = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        int offset = (int) (convertToPx(VIEW_OFFSET));
        int top = mTopCornersVisible ? offset : 0;
        int bottom = mBottomCornersVisible ? offset : 0;
        viewParams.setMargins(0, top, 0, bottom);
        mView.setLayoutParams(viewParams);
    }

    /**
     * Display metrics are fetched on first use and reused after that; for example, 4 dp at density
     * 3 gives 12 px.
     */
    private float convertToPx(float dp) {
        if (mDisplayMetrics == null)
            mDisplayMetrics = getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, mDisplayMetrics);
    }

    /**
     * Rebuilds the backing View's margins only when the value actually changes;
     * setCornersVisibility does the same for both sides in one pass.
     */
    public void setTopCornersVisibility(boolean visible) {
        if (mTopCornersVisible != visible) {
            mTopCornersVisible = visible;
            applyMargins();
        }
    }

    public boolean areTopCornersVisible() {
        return mTopCornersVisible;
    }

    public void setBottomCornersVisibility(boolean visible) {
        if (mBottomCornersVisible != visible) {
            mBottomCornersVisible = visible;
            applyMargins();
        }
    }

    public boolean areBottomCornersVisible() {
        return mBottomCornersVisible;
    }

    public void setCornersVisibility(boolean displayTop, boolean displayBottom) {
        if (mTopCornersVisible != displayTop || mBottomCornersVisible != displayBottom) {
            mTopCornersVisible = displayTop;
            mBottomCornersVisible = displayBottom;
            applyMargins();
        }
    }

    /**
     * init always sets mBackgroundColor, so the unboxing comparison has a value. Both children are
     * recoloured together so the backing View stays unseen against the card.
     */
    public void setCardBackgroundColor(int color) {
        if (mBackgroundColor != color) {
            mBackgroundColor = color;
            mCardView.setCardBackgroundColor(color);
            mView.setBackgroundColor(color);
        }
    }

    public int getBackgroundColor() {
        return (mBackgroundColor != null ? mBackgroundColor : Color.WHITE);
    }

    /**
     * Takes dp and clamps it to MAX_CORNER_RADIUS before converting, so a request for 40 dp
     * becomes 32 dp, which stores 64 px at density 2.
     */
    public void setCardCornerRadius(float radiusDp) {
        if (radiusDp > MAX_CORNER_RADIUS) radiusDp = MAX_CORNER_RADIUS;
        mCardCornerRadius = convertToPx(radiusDp);
        mCardView.setRadius(mCardCornerRadius);
    }

    public float getCardCornerRadius() {
        return (mCardCornerRadius != null ? mCardCornerRadius : convertToPx(CORNER_RADIUS_DEFAULT));
    }

    /**
     * The visibility flags only choose between the stored margin and zero, so the stored value is
     * kept for when the margin is shown again.
     */
    public void setDefaultMarginTopVisibility(boolean visible) {
        mDefaultMarginTopVisible = visible;
        applyDefaultMargin();
    }

    public void setDefaultMarginBottomVisibility(boolean visible) {
        mDefaultMarginBottomVisible = visible;
        applyDefaultMargin();
    }

    public void setDefaultMarginsVisibility(boolean visibleTop, boolean visibleBottom) {
        mDefaultMarginTopVisible = visibleTop;
        mDefaultMarginBottomVisible = visibleBottom;
        applyDefaultMargin();
    }

    /**
     * Takes dp and stores pixels, the same unit as the values read from XML.
     */
    public void setDefaultMarginTop(float margin) {
        mDefaultMarginTop = convertToPx(margin);
        applyDefaultMargin();
    }

    public void setDefaultMarginBottom(float margin) {
        mDefaultMarginBottom = convertToPx(margin);
        applyDefaultMargin();
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        // The parent hands the params over only after construction, so margins from XML are
        // applied here.
        if (mDefaultMarginTop != null || mDefaultMarginBottom != null) applyDefaultMargin();
    }

    private void applyDefaultMargin() {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            // The stored Float is unboxed and truncated, so 12.7 px becomes a 12 px margin; a
            // hidden or unset side gets 0.
            int top = mDefaultMarginTopVisible && mDefaultMarginTop != null ? (int) (float) mDefaultMarginTop : 0;
            int bottom = mDefaultMarginBottomVisible && mDefaultMarginBottom != null ? (int) (float) mDefaultMarginBottom : 0;

            // Left and right margins are read back so that only the top and bottom change. Layout
            // params of any other type are left as they are.
            if (params instanceof FrameLayout.LayoutParams) {
                int left = ((FrameLayout.LayoutParams) params).leftMargin;
                int right = ((FrameLayout.LayoutParams) params).rightMargin;
                ((FrameLayout.LayoutParams) params).setMargins(left, top, right, bottom);
            } else if (params instanceof LinearLayout.LayoutParams) {
                int left = ((LinearLayout.LayoutParams) params).leftMargin;
                int right = ((LinearLayout.LayoutParams) params).rightMargin;
                ((LinearLayout.LayoutParams) params).setMargins(left, top, right, bottom);
            } else if (params instanceof LayoutParams) {
                int left = ((LayoutParams) params).leftMargin;
                int right = ((LayoutParams) params).rightMargin;
                ((LayoutParams) params).setMargins(left, top, right, bottom);
            }
            // The params are changed in place, so the parent must lay the view out again.
            requestLayout();
        }
    }
}
