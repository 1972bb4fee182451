/*
 * Adds helpers for renderers that draw the entries of data sets. They decide whether a set is
 * drawn, whether an entry's index lies below a limit scaled by chart.a(), and which index window
 * lies between the lowest and highest visible x values. The VisibleRange in bounds is created once
 * and refilled by each update call, so its fields always reflect the last set passed in.
 */
package chart.render;

import chartanimation.ChartAnimator;

import chartdata.DataSet;

import chartdatasets.IBarLineScatterCandleBubbleDataSet;
import chartdatasets.IDataSet;

import chartproviders.BarLineScatterCandleBubbleDataProvider;

import chartutils.ViewPortHandler;

import com.github.mikephil.charting.data.Entry;

public abstract class ChartDataRenderer extends ChartRenderer {
    protected VisibleRange bounds;

    public ChartDataRenderer(ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        this.bounds = new VisibleRange();
    }

    protected boolean isDataSetDrawable(IDataSet dataSet) {
        return dataSet.isVisible() && (dataSet.v() || dataSet.G());
    }

    protected boolean isValidEntry(Entry entry, IBarLineScatterCandleBubbleDataSet dataSet) {
        if(entry == null) {
            return false;
        }
        // An entry is valid only if its index from dataSet.c is below dataSet.U() times chart.a();
        // for example, U() of 100 and a() of 0.5 admit indices 0 to 49.
        return !(dataSet.c(entry) >= dataSet.U() * this.chart.a());
    }

    /** Index range of the entries between the lowest and highest visible x values. */
    protected class VisibleRange {
        public int lowIndex;
        public int highIndex;
        public int range;

        public void update(BarLineScatterCandleBubbleDataProvider provider, IBarLineScatterCandleBubbleDataSet dataSet) {
            // phase is chart.a() clamped to the range 0 to 1. range is the index span scaled by
            // phase and truncated; for example, indices 10 to 30 at phase 0.5 give a range of 10.
            float phase = Math.max(0.0f, Math.min(1.0f, ChartDataRenderer.this.chart.a()));
            float lowestVisibleX = provider.getLowestVisibleX();
            float highestVisibleX = provider.getHighestVisibleX();
            // The lookup rounds down at the low edge and up at the high edge, so the window can
            // reach the nearest entries just past either visible edge; NaN is passed as the y
            // value.
            Entry lowEntry = dataSet.getEntryForXValue(lowestVisibleX, Float.NaN, DataSet.Rounding.DOWN);
            Entry highEntry = dataSet.getEntryForXValue(highestVisibleX, Float.NaN, DataSet.Rounding.UP);
            int high = 0;
            // A missing entry at either end leaves that index at 0.
            lowIndex = lowEntry == null ? 0 : dataSet.c(lowEntry);
            if(highEntry != null) {
                high = dataSet.c(highEntry);
            }
            highIndex = high;
            range = (int)((high - lowIndex) * phase);
        }
    }
}
