/*
 * Lays out a row of six consecutive day tiles over a full-width coloured band, plus a bookmark
 * image that slides under the tile matching the selected time. A tile click goes out through
 * onDateChanged to the outer listener. The selection is shown only when notifyDateChanged is
 * called: it restyles every DayView and then moves the bookmark. Moving the bookmark needs the
 * tile width that onMeasure computes. A notify that arrives before the first measure therefore
 * only sets mPending, and the end of onLayout replays it. Children are added in this order:
 * background, bookmark, then the six tiles. Later children draw on top, so the tiles draw above
 * the band.
 */
package zalbevik.android.gradehelper.views.horizontalcalendarview;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.utilities.ColorManager;
import zalbevik.android.gradehelper.utilities.MyApplication;
import zalbevik.android.gradehelper.views.calendarview.Interfaces.OnDateChangedListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * A {@link ViewGroup} that represents a pager view in a horizontal calendar
 */
public class PagerView extends ViewGroup implements OnDateChangedListener {
    /**
     * Sets both the number of tiles per page and the divisor of the width in onMeasure.
     */
    public static final int VIEW_COUNT = 6;
    /**
     * These tags let onMeasure and onLayout tell the two non-tile children apart.
     */
    private static final String TAG_BKG = "tag_bkg";
    private static final String TAG_BOOKMARK = "tag_bookmark";

    /**
     * Stays null until the first onMeasure; notifyDateChanged checks it to decide whether it can
     * place the bookmark yet.
     */
    private Integer mTileWidth;
    private long mTime;
    /**
     * Set when a selection arrives before measuring; onLayout replays it whenever the flag is set.
     */
    private boolean mPending;
    private OnDateChangedListener mListener;

    private View vBackground;
    private ImageView ivBookmark;
    private SimpleDateFormat dateFormat;

    public PagerView(Context context) {
        super(context);
        // Uses the current day and a time of -1. No midnight tile matches -1, so the replayed
        // notify hides the bookmark.
        init(context, null, -1, null);
    }

    public PagerView(Context context, Calendar c, long timeInMillis, @Nullable OnDateChangedListener listener) {
        super(context);
        init(context, c, timeInMillis, listener);
    }

    private void init(Context ctx, Calendar c, long timeInMillis, @Nullable OnDateChangedListener listener) {
        // "EEE" formats the abbreviated weekday name in the app's locale, for example a short day
        // name for each tile label.
        dateFormat = new SimpleDateFormat("EEE", MyApplication.getLocale(ctx));

        // A passed Calendar is changed in place by addViews (time cleared, then moved forward six
        // days), so the caller's instance ends up past the page.
        Calendar calendar = c == null ? Calendar.getInstance() : c;
        mListener = listener;

        mPending = false;

        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addViews(calendar, timeInMillis);
        // mTileWidth is still null at construction, so this call only records the time and sets
        // mPending.
        notifyDateChanged(timeInMillis);
    }

    private void addViews(Calendar c, long timeInMillis) {
        // Initialize views
        vBackground = new View(getContext());
        vBackground.setTag(TAG_BKG);
        vBackground.setBackgroundColor(ColorManager.Theme.getColorPrimary(getContext()));
        ivBookmark = new ImageView(getContext());
        ivBookmark.setTag(TAG_BOOKMARK);
        ivBookmark.setImageResource(R.drawable.ic_calendar_bookmark_76dp);
        ivBookmark.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // The bookmark starts INVISIBLE, so the first real selection takes the slide-up branch
        // rather than the horizontal move.
        ivBookmark.setVisibility(View.INVISIBLE);

        // Add views
        addView(vBackground);
        addView(ivBookmark);

        // Clear calendar
        c.set(Calendar.MILLISECOND, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.HOUR_OF_DAY, 0);

        // Add dayViews
        for (int i = 0; i < VIEW_COUNT; i++) {
            DayView dayView = new DayView(getContext());
            dayView.setTimeInMillis(c.getTimeInMillis());
            dayView.setDayOfWeek(dateFormat.format(c.getTime()));
            dayView.setDayOfMonth("" + c.get(Calendar.DAY_OF_MONTH));
            dayView.setOnDateChangedListener(this);
            dayView.notifyDateChanged(timeInMillis);

            addView(dayView);

            // Adding to DAY_OF_YEAR carries over into the month and year, so a page that starts at
            // the end of a month continues into the next one.
            c.add(Calendar.DAY_OF_YEAR, 1);
        }
    }

    void notifyDateChanged(long timeInMillis) {
        mTime = timeInMillis;

        if (mTileWidth == null) {
            mPending = true;
        } else {
            // "found" stays true while no tile matches yet, and extra counts the tiles before the
            // match. For example, if the third tile matches, extra = 2; after that, found is false
            // and extra stops growing.
            boolean found = true;
            int extra = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View v = getChildAt(i);
                if (v instanceof DayView) {
                    DayView dayView = (DayView) v;
                    boolean set = dayView.notifyDateChanged(mTime);
                    found = found && !set;
                    if (found) {
                        extra++;
                    }
                }
            }
            if (found) {
                // Hide bookmark
                ivBookmark.setVisibility(View.GONE);
            } else {
                // With extra = 2 and a tile width of 180 px, the bookmark shifts 360 px, under the
                // third tile.
                int offset = extra * mTileWidth;

                int visibility = ivBookmark.getVisibility();

                // An already visible bookmark slides sideways. An INVISIBLE or GONE bookmark is
                // placed at the new offset, pushed down by its own height, and slides up.
                if (visibility == View.VISIBLE) {
                    // Change position of bookmark
                    ivBookmark.animate()
                            .setInterpolator(new DecelerateInterpolator(2f))
                            .setDuration(300)
                            .translationX(offset);
                } else {
                    // Set position of bookmark
                    ivBookmark.setTranslationX(offset);
                    ivBookmark.setTranslationY(ivBookmark.getHeight());

                    // Make bookmark visible
                    ivBookmark.setVisibility(View.VISIBLE);

                    // Animate bookmark
                    ivBookmark.animate()
                            .setInterpolator(new DecelerateInterpolator(2f))
                            .setDuration(400)
                            .translationY(0);
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int specWidthSize = MeasureSpec.getSize(widthMeasureSpec);
        int specWidthMode = MeasureSpec.getMode(widthMeasureSpec);

        // Tiles take a sixth of the given width, so the width must be bounded. Both AT_MOST and
        // EXACTLY use the full spec size.
        if (specWidthMode == MeasureSpec.UNSPECIFIED) {
            throw new IllegalStateException("View should never be left to decide it's size");
        }

        Resources res = getResources();

        // Integer division leaves the remainder unused at the right edge, for example 1000 / 6 =
        // 166 with 4 px left over.
        int childWidth = specWidthSize / VIEW_COUNT;
        int childHeight = res.getDimensionPixelSize(R.dimen.hcv_tile_height);

        // Its own height is fixed by a dimension resource; heightMeasureSpec is ignored.
        int selfHeight = res.getDimensionPixelSize(R.dimen.hcv_height);

        setMeasuredDimension(specWidthSize, selfHeight);

        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);

            if (v instanceof DayView) {
                v.measure(
                        MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY)
                );
            } else {
                String tag;
                try {
                    tag = (String) v.getTag();
                } catch (Exception e) {
                    // A tag that is not a String falls back to an empty tag, which matches no
                    // case, so that child is not measured.
                    tag = "";
                }
                switch (tag) {
                    case TAG_BKG:
                        v.measure(
                                MeasureSpec.makeMeasureSpec(specWidthSize, MeasureSpec.EXACTLY),
                                MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY)
                        );
                        break;
                    case TAG_BOOKMARK:
                        v.measure(
                                MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                                MeasureSpec.makeMeasureSpec(selfHeight, MeasureSpec.EXACTLY)
                        );
                        break;
                }
            }
        }

        // Stored last so that notifyDateChanged can position the bookmark once measuring has
        // finished.
        mTileWidth = childWidth;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = getMeasuredHeight();

        int row = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            int width = v.getMeasuredWidth();
            int childHeight = v.getMeasuredHeight();

            if (v instanceof DayView) {
                // Tiles are bottom-aligned and placed left to right by index. With a width of 180
                // px, the third tile (row 2) spans 360 to 540.
                v.layout(row * width, height - childHeight, row * width + width, height);

                row++;
            } else {
                String tag;
                try {
                    tag = (String) v.getTag();
                } catch (Exception e) {
                    tag = "";
                }
                switch (tag) {
                    case TAG_BKG:
                        // The background fills a band at the bottom, as tall as a tile.
                        v.layout(0, height - childHeight, width, height);
                        break;
                    case TAG_BOOKMARK:
                        // The bookmark sits at the left edge and covers the full height; its
                        // horizontal position comes only from translationX.
                        v.layout(0, 0, width, childHeight);
                        break;
                }
            }
        }
        // Replays a selection that was recorded before a tile width existed, now that onMeasure
        // has set mTileWidth.
        if (mPending) {
            notifyDateChanged(mTime);
        }
    }

    @Override
    public void onDateChanged(long timeInMillis) {
        // Only forwards the click. The selection and the bookmark change only when
        // notifyDateChanged is called.
        if (mListener != null) {
            mListener.onDateChanged(timeInMillis);
        }
    }
}
