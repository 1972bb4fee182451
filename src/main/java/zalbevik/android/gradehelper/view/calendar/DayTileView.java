/*
 * Draws one day cell of a month grid: the day number inside a circle, and up to three coloured
 * indicator dots below it. The circle is filled in the theme's primary colour when the day is
 * selected, or with a faint tint of it when the day is today. The owning MonthView calls
 * setMonthView before setDate so the number can be formatted in its locale. It then feeds today,
 * selection and indicator state through setters that repaint. onDraw reads all of that state and
 * reuses one rectangle for the circle and for every dot.
 */
package zalbevik.android.gradehelper.view.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.view.View;

import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.utilities.FontUtils;

import java.time.LocalDate;

import java.util.List;

import androidx.core.graphics.ColorUtils;
import app.livedata.combine.ThemeAttributes;

class DayTileView extends View {
    private LocalDate date;
    private MonthView monthView;
    private String dayText;

    private boolean selected;
    private boolean today;
    /**
     * Fixed three slots; only the first indicatorCount entries are current, and older values past
     * that count are left in place but never drawn.
     */
    private int[] indicatorColors;
    private int indicatorCount;

    private int defaultTextColor;
    private int selectedColor;
    private int selectedTextColor;
    private int todayColor;

    private int circleSize;
    private int dotSize;
    private int spacing;
    private int borderWidth;

    /**
     * Shared scratch rectangle: onDraw first sets it to the day circle, then moves it along for
     * each dot, so it is fully reset at the start of every draw.
     */
    private RectF circleBounds;

    private Paint circlePaint;

    private TextPaint textPaint;

    public DayTileView(Context context) {
        super(context);
        init();
    }

    private void init() {
        selected = false;
        today = false;
        indicatorCount = 0;
        indicatorColors = new int[3];

        float density = getResources().getDisplayMetrics().density;
        // Sizes are given in dp and turned into pixels, e.g. at density 2 the circle is 60 px and
        // a dot 8 px.
        circleSize = Math.round(30.0F * density);
        dotSize = Math.round(4.0F * density);
        borderWidth = Math.round(1.0F * density);
        spacing = Math.round(2.0F * density);

        selectedColor = ThemeAttributes.getColor(getContext(), R.attr.colorPrimary);
        selectedTextColor = ThemeAttributes.getColor(getContext(), R.attr.colorOnPrimary);
        // The alpha rounds to 31 of 255, so today's circle is a light wash of the selection
        // colour.
        todayColor = ColorUtils.setAlphaComponent(selectedColor, Math.round(30.599998F));
        defaultTextColor = ThemeAttributes.getColor(getContext(), R.attr.colorTextPrimary);

        initPaints();
    }

    private void initPaints() {
        circleBounds = new RectF();

        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.FILL);

        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(getResources().getDisplayMetrics().density * 14.0F);
    }

    LocalDate getDate() {
        return date;
    }

    void setMonthView(MonthView monthView) {
        this.monthView = monthView;
    }

    public void setToday(boolean today) {
        if (this.today != today) {
            this.today = today;
            invalidate();
        }
    }

    /**
     * A null list clears the dots, but only repaints if some were shown; an empty list sets the
     * count to zero and repaints. Null entries inside the list draw as dark grey, and entries past
     * the third are ignored.
     */
    public void setIndicatorColors(List<Integer> indicatorColors) {
        if (indicatorColors == null && indicatorCount != 0) {
            indicatorCount = 0;
            invalidate();
        } else if (indicatorColors != null) {
            // At most three indicator dots are shown
            indicatorCount = Math.min(indicatorColors.size(), 3);
            for (int i = 0; i < indicatorCount; i++) {
                Integer currColor = indicatorColors.get(i);
                this.indicatorColors[i] = currColor != null ? currColor : Color.DKGRAY;
            }
            invalidate();
        }
    }

    void setDate(LocalDate date) {
        // Without a MonthView the text stays empty, so setMonthView has to come first for the
        // number to appear.
        this.date = date;
        if (monthView != null) {
            dayText = String.format(monthView.getLocale(), "%d", date.getDayOfMonth());
        } else {
            dayText = "";
        }
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = canvas.getWidth() / 2f;

        // The circle is centred horizontally and inset from the top by spacing plus border, e.g.
        // 100 px wide, 60 px circle, 4 px spacing and 2 px border give left 20, right 80, top 6,
        // bottom 66.
        circleBounds.left = centerX - circleSize / 2f;
        circleBounds.top = spacing + borderWidth;
        circleBounds.right = circleBounds.left + circleSize;
        circleBounds.bottom = circleBounds.top + circleSize;

        if (selected) {
            circlePaint.setColor(selectedColor);
            textPaint.setColor(selectedTextColor);
            textPaint.setTypeface(FontUtils.INSTANCE.getBoldTypeface(getContext()));
            canvas.drawOval(circleBounds, circlePaint);
        } else if (today) {
            circlePaint.setColor(todayColor);
            textPaint.setColor(selectedColor);
            textPaint.setTypeface(FontUtils.INSTANCE.getBoldTypeface(getContext()));
            canvas.drawOval(circleBounds, circlePaint);
        } else {
            textPaint.setColor(defaultTextColor);
            textPaint.setTypeface(FontUtils.INSTANCE.getRegularTypeface(getContext()));
        }

        float textX = circleBounds.left + (circleBounds.right - circleBounds.left) / 2f;
        // Subtracting the average of descent and ascent puts the baseline so the glyphs sit
        // centred on the circle's middle rather than resting on it.
        float textY = circleBounds.top + (circleBounds.bottom - circleBounds.top) / 2f
                - (textPaint.descent() + textPaint.ascent()) / 2f;

        String text = dayText != null ? dayText : "";
        canvas.drawText(text, textX, textY, textPaint);

        // Indicator dots are centered in a row below the day circle
        if (indicatorCount > 0) {
            // Example: 3 dots of 8 px with 4 px spacing span 32 px, so in a 100 px cell the row
            // starts at 34 and the dots sit at 34, 46 and 58, from 70 to 78 px down.
            float allDotWidth = indicatorCount * dotSize + (indicatorCount - 1) * spacing;
            circleBounds.left = (canvas.getWidth() - allDotWidth) / 2f;

            circleBounds.top = circleBounds.bottom + spacing;
            circleBounds.bottom = circleBounds.top + dotSize;

            for (int i = 0; i < indicatorCount && i < 3; i++) {
                // The first dot stays at the row start; each later one moves one dot plus one gap
                // to the right of the one before.
                circleBounds.left += Math.min(i, 1) * (spacing + dotSize);
                circleBounds.right = circleBounds.left + dotSize;

                circlePaint.setColor(indicatorColors[i]);
                canvas.drawOval(circleBounds, circlePaint);
            }
        }
    }

    @Override
    public void setSelected(boolean isSelected) {
        if (selected == isSelected)
            return;
        selected = isSelected;
        invalidate();
    }
}
