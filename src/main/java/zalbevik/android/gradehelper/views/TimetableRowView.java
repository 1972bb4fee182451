/*
 * Lays out a horizontal row of timetable day tiles: one for each weekday, plus Saturday and Sunday
 * when they are enabled in the app's shared preferences. Construction reads those preferences and
 * creates a card, a subject TextView and, optionally, a location TextView for each day, then
 * appends dividers between the days. onMeasure splits the exact width into equal tile widths and
 * stores the result, and onLayout reads that stored width to place the children, so layout depends
 * on a prior measure. Callers fetch a day's views by weekday index, which is remapped when
 * Saturday is hidden.
 */
package zalbevik.android.gradehelper.Views;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import zalbevik.android.gradehelper.MainActivity;
import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.utilities.FontUtils;
import zalbevik.android.gradehelper.views.CornerCardView_v2;

import java.util.ArrayList;

/**
 * Row of day cards, separated by dividers; the width of each tile is fitted to the available width.
 */
public class TimetableRowView extends ViewGroup {

    /**
     * These flags are read once in init, so changing the preferences afterwards does not alter an
     * existing view.
     */
    private boolean mSaturdayEnabled;
    private boolean mSundayEnabled;
    private boolean mShowLocations;

    private int mCount;
    /**
     * Tile width from the most recent onMeasure. It is null until the first measure, and onLayout
     * treats null as 0.
     */
    private Integer mCardWidth   = null;
    private Integer mDividerWidth;

    private DisplayMetrics mDisplayMetrics;

    private CornerCardView_v2[] mCardViews;
    private TextView[] mSubjectTvs;
    private TextView[] mLocationTvs;

    private static final int mSubtitleColor = Color.parseColor("#b2ffffff");
    private static final int mDividerColor = Color.parseColor("#f0f0f0");

    // Default card margins in DIP
    private static final int CARD_MARGIN_TOP = 5;
    private static final int CARD_MARGIN_LEFT = 5;
    private static final int CARD_MARGIN_RIGHT = 7;

    /**
     * Measured subject heights in layout order, rebuilt on each onLayout so that location text i
     * can be placed below subject i.
     */
    private ArrayList<Integer> tvHeights = new ArrayList<>();

    private Integer _cardMarginTop   = null;
    private Integer _cardMarginLeft  = null;
    private Integer _cardMarginRight = null;

    public TimetableRowView(Context context) {
        super(context);
        init();
    }

    public TimetableRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TimetableRowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        // Mode 0 opens the private preferences file named after MainActivity's simple class name,
        // and the defaults apply when a key is absent.
        SharedPreferences settings = getContext().getSharedPreferences(MainActivity.class.getSimpleName(), 0);

        mSaturdayEnabled = settings.getBoolean("saturdayEnabled", true);
        mSundayEnabled = settings.getBoolean("sundayEnabled", false);
        mShowLocations = settings.getBoolean("timetable_show_location", false);

        // Saturday on and Sunday off, for example, gives 5 + 1 + 0 = 6 tiles.
        mCount = 5 + (mSaturdayEnabled ? 1 : 0) +
                (mSundayEnabled ? 1 : 0);

        // Each day's children are added in the order card, subject, location, and all dividers
        // follow. onLayout relies on subject i being laid out before location i.
        addDayCards(mCount);
        addDividers(mCount);
    }

    private void addDayCards(int count){
        mCardViews = new CornerCardView_v2[count];
        mSubjectTvs = new TextView[count];
        mLocationTvs = new TextView[count];

        // Rounding up makes these small DIP values at least 1 px on any screen. The same 2dp value
        // also serves as the card's right margin and corner radius.
        int marginTop  = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getDisplayMetrics()));
        int marginBottom = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.5f, getDisplayMetrics()));

        for(int i = 0; i<count; i++){
            CornerCardView_v2 cardView = new CornerCardView_v2(getContext());
            cardView.setDefaultMarginTop(marginTop);
            cardView.setDefaultMarginBottom(marginBottom);
            cardView.setMarginRight(marginTop);
            cardView.setCardCornerRadius(marginTop);
            mCardViews[i] = cardView;

            TextView tvSubject = new TextView(getContext());
            tvSubject.setId(R.id.tvSubject);
            tvSubject.setTextSize(TypedValue.COMPLEX_UNIT_SP,13);
            tvSubject.setTextColor(Color.WHITE);
            tvSubject.setTypeface(FontUtils.INSTANCE.getMediumTypeface(getContext()));
            tvSubject.setMaxLines(5);
            mSubjectTvs[i] = tvSubject;

            // Location views exist only when locations are shown. Otherwise mLocationTvs keeps
            // null entries, which getLocationTextView then returns.
            TextView tvLocation = null;
            if(mShowLocations) {
                tvLocation = new TextView(getContext());
                tvLocation.setId(R.id.tvSubtitle);
                tvLocation.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                tvLocation.setTypeface(FontUtils.INSTANCE.getMediumTypeface(getContext()));
                tvLocation.setMaxLines(2);
                tvLocation.setTextColor(mSubtitleColor);
                mLocationTvs[i] = tvLocation;
            }

            addView(cardView);
            addView(tvSubject);
            if(tvLocation != null)
                addView(tvLocation);
        }
    }

    private void addDividers(int count){
        // Creates count - 1 dividers, one between each pair of neighbouring days. They are plain
        // Views, which onMeasure and onLayout recognise by their being neither cards nor
        // TextViews.
        for(int i = 0; i<count - 1; i++){
            View dividerView = new View(getContext());
            dividerView.setBackgroundColor(mDividerColor);
            addView(dividerView);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int availwidth  = MeasureSpec.getSize(widthMeasureSpec);

        // get measure spec mode
        int specMode = MeasureSpec.getMode(widthMeasureSpec);

        //check what type we are given to measure in width
        if (specMode == MeasureSpec.UNSPECIFIED) {
            // Equal tiles need a fixed width to divide, so an unspecified width spec is rejected.
            throw new IllegalStateException("View should never be left to decide it's size");
        }

        setMeasuredDimension(availwidth, MeasureSpec.getSize(heightMeasureSpec));

        /*
         * Reference width after spaces
         * No. of spaces between cells is N-1 (Dividers)
         * So, while giving the width of each cell taking into account available space, we subtract that.
         */
        int measureTileWidth = (availwidth - (mCount - 1) * getDividerWidth()) / mCount;
        // Stored for onLayout. The integer division above drops the remainder: at density 3.0,
        // with 1080 px, 7 tiles and 2 px dividers, (1080 - 6*2)/7 = 152 px, which leaves 4 px at
        // the right edge.
        mCardWidth = measureTileWidth;

        // measure each child
        int count = getChildCount();
        for(int i = 0 ; i < count; i++) {
            View child = getChildAt(i);
            if(child instanceof CornerCardView_v2){
                int width = MeasureSpec.makeMeasureSpec(measureTileWidth, MeasureSpec.EXACTLY);
                child.measure(width, heightMeasureSpec);
            }else if(child instanceof TextView){
                // Texts are inset by the left and right card margins. In the example above that
                // gives 152 - (15 + 21) = 116 px, and the UNSPECIFIED height lets the text grow up
                // to its maxLines.
                int width = MeasureSpec.makeMeasureSpec(measureTileWidth - (getCardMarginLeft() + getCardMarginRight()), MeasureSpec.EXACTLY);
                int height = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                child.measure(width, height);
            }else {
                int divWidth = MeasureSpec.makeMeasureSpec(getDividerWidth(), MeasureSpec.EXACTLY);
                child.measure(divWidth, heightMeasureSpec);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int count = getChildCount();

        int currentX;

        int cCount = 0;
        int dCount = 0;
        int stCount = 0;
        int slCount = 0;

        int cWidth = mCardWidth != null ? mCardWidth : 0;

        tvHeights.clear();

        for(int i = 0; i < count; i++){
            View child = getChildAt(i);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            if(child instanceof CornerCardView_v2){
                // Card n starts after n tiles and n dividers. With 152 px tiles and 2 px dividers,
                // card 2 starts at 2 * (2 + 152) = 308.
                currentX = cCount * (getDividerWidth() + childWidth);
                child.layout(currentX, 0, currentX + childWidth, childHeight);
                cCount++;
            }else if(child instanceof TextView){
                switch (child.getId()){
                    case R.id.tvSubject: {
                        currentX = (getDividerWidth() + cWidth) * stCount + getCardMarginLeft();
                        child.layout(currentX, getCardMarginTop(), currentX + childWidth, getCardMarginTop() + childHeight);
                        tvHeights.add(childHeight);
                        stCount++;
                        break;
                    }
                    case R.id.tvSubtitle: {
                        // Uses the height that the same day's subject recorded earlier in this
                        // pass. A 40 px subject with a 15 px top margin puts the location text's
                        // top at y = 55.
                        int height = tvHeights.get(slCount);
                        currentX = (getDividerWidth() + cWidth) * slCount + getCardMarginLeft();
                        child.layout(currentX, height + getCardMarginTop(), currentX + childWidth, height + getCardMarginTop() + childHeight);
                        slCount++;
                        break;
                    }
                }
            }else {
                // Divider n sits right after tile n, at cWidth + (2 + 152) * n, so divider 0 is at
                // 152 and divider 1 at 306.
                currentX = cWidth + (getDividerWidth() + cWidth) * dCount;
                child.layout(currentX, 0, currentX + childWidth, childHeight);
                dCount++;
            }
        }
    }

    public int getCount(){
        return mCount;
    }

    /**
     * Returns null when the remapped index lies beyond the array, for example index 5 with
     * Saturday disabled.
     */
    public CornerCardView_v2 getCard(int index){
        index = adaptIndex(index);
        return index < mCardViews.length ? mCardViews[index] : null;
    }

    public TextView getSubjectTextView(int index){
        index = adaptIndex(index);
        return index < mSubjectTvs.length ?  mSubjectTvs[index] : null;
    }

    public TextView getLocationTextView(int index){
        index = adaptIndex(index);
        return index < mLocationTvs.length ?  mLocationTvs[index] : null;
    }

    private int adaptIndex(int index){
        // When Saturday is hidden but Sunday shown, index 6 maps to array slot 5, because Sunday
        // then occupies the sixth slot. Index 5 with Saturday hidden becomes Integer.MAX_VALUE, so
        // the getters' bounds checks return null. Other indices pass through unchanged.
        if(index == 6 && !mSaturdayEnabled && mSundayEnabled){
            index = 5;
        } else if(index == 5 && !mSaturdayEnabled){
            index = Integer.MAX_VALUE;
        }
        return index;
    }

    public DisplayMetrics getDisplayMetrics(){
        if(mDisplayMetrics == null){
            mDisplayMetrics = getResources().getDisplayMetrics();
        }
        return mDisplayMetrics;
    }

    public int getDividerWidth(){
        // 0.5dp rounded up, so the divider is at least 1 px wide; at density 3.0 it is ceil(1.5) =
        // 2 px.
        if(mDividerWidth == null){
            mDividerWidth = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, getDisplayMetrics()));
        }
        return mDividerWidth;
    }

    private int getCardMarginTop(){
        if(_cardMarginTop == null){
            // Each margin getter converts its DIP constant once and caches the pixel value. At
            // density 3.0 the top, left and right margins become 15, 15 and 21 px.
            _cardMarginTop = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, CARD_MARGIN_TOP, getDisplayMetrics()));
        }
        return _cardMarginTop;
    }

    private int getCardMarginLeft(){
        if(_cardMarginLeft == null){
            _cardMarginLeft = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, CARD_MARGIN_LEFT, getDisplayMetrics()));
        }
        return _cardMarginLeft;
    }

    private int getCardMarginRight(){
        if(_cardMarginRight == null){
            _cardMarginRight = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, CARD_MARGIN_RIGHT, getDisplayMetrics()));
        }
        return _cardMarginRight;
    }
}
