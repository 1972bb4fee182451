/*
 * Serves as the base for chart data renderers, keeping the animator and the paints for filled
 * shapes, plain drawing, value text and highlights. It also declares the drawing steps that
 * subclasses implement. All paints are created once in the constructor with defaults.
 * applyValueTextStyle and drawValue then change the shared value paint in place, so its typeface,
 * size and color carry over to later calls until they are set again.
 */
package chart.render;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import chartanimation.ChartAnimator;

import chartdatasets.IDataSet;

import chartformatter.IValueFormatter;

import charthighlight.Highlight;

import chartproviders.ChartInterface;

import chartutils.Utils;
import chartutils.ViewPortHandler;

import com.github.mikephil.charting.data.Entry;

public abstract class ChartRenderer extends BaseRenderer {
    protected ChartAnimator chart;
    protected Paint fillPaint;
    protected Paint drawPaint;
    protected Paint highlightPaint;
    protected Paint valuePaint;

    public ChartRenderer(ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(viewPortHandler);
        this.chart = animator;
        // Paints built with flag 1 (Paint.ANTI_ALIAS_FLAG) draw smoothed edges, while drawPaint
        // uses flag 4 (Paint.DITHER_FLAG).
        Paint fill = new Paint(1);
        this.fillPaint = fill;
        fill.setStyle(Paint.Style.FILL);
        this.drawPaint = new Paint(4);
        Paint value = new Paint(1);
        this.valuePaint = value;
        value.setColor(Color.rgb(0x3F, 0x3F, 0x3F));
        this.valuePaint.setTextAlign(Paint.Align.CENTER);
        // The text size starts at 9 passed through Utils.e, and applyValueTextStyle later replaces
        // it with each data set's own size.
        this.valuePaint.setTextSize(Utils.e(9.0f));
        Paint highlight = new Paint(1);
        this.highlightPaint = highlight;
        highlight.setStyle(Paint.Style.STROKE);
        this.highlightPaint.setStrokeWidth(2.0f);
        this.highlightPaint.setColor(Color.rgb(0xFF, 0xBB, 0x73));
    }

    protected void applyValueTextStyle(IDataSet dataSet) {
        this.valuePaint.setTypeface(dataSet.q());
        this.valuePaint.setTextSize(dataSet.J());
    }

    public abstract void drawData(Canvas canvas);

    /**
     * drawValue overwrites the paint color before drawing, so each caller passes the color for
     * that value. The text comes from the formatter, which is given the value, entry, set index
     * and viewport handler.
     */
    public void drawValue(Canvas canvas, IValueFormatter formatter, float value, Entry entry, int dataSetIndex, float x, float y, int color) {
        this.valuePaint.setColor(color);
        canvas.drawText(formatter.getFormattedValue(value, entry, dataSetIndex, this.viewPortHandler), x, y, this.valuePaint);
    }

    public abstract void drawValues(Canvas canvas);

    public abstract void drawHighlighted(Canvas canvas, Highlight[] highlights);

    public abstract void drawExtras(Canvas canvas);

    protected boolean hasEnoughData(ChartInterface chartInterface) {
        // This is true only while getData().g() stays below getMaxVisibleCount() times
        // viewPortHandler.q(); for example, a maximum of 100 and q() of 2 allow values up to 199.
        return chartInterface.getData().g() < chartInterface.getMaxVisibleCount() * this.viewPortHandler.q();
    }

    public abstract void initBuffers();
}
