/*
 * Draws a five-month grade trend on a line chart. getGraphData turns a grade list into five
 * running averages, one for the end of each month from four months ago up to the current month.
 * setUp styles the chart and labels the x axis with month names. setContents plots the five values
 * as a filled curve. Both the sampling and the axis labels count months back from the current
 * time.
 */
package zalbevik.android.gradehelper.subjects;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.models.Grade;
import zalbevik.android.gradehelper.utilities.MarksUtils;
import zalbevik.android.gradehelper.utilities.MyApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;

class GraphManager {
    /**
     * Number of monthly samples. setUp hard-codes the matching x range of 0 to 4 and five limit
     * lines.
     */
    private static final int SAMPLE_COUNT = 5;

    static Float[] getGraphData(@NonNull ArrayList<Grade> contents) {
        // Works on a copy, because matched grades are removed from it as the loop goes.
        ArrayList<Grade> grades = new ArrayList<>(contents);
        ArrayList<Grade> selected = new ArrayList<>();

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Starts five months back, so the first month added inside the loop lands on four months
        // ago.
        calendar.add(Calendar.MONTH, -SAMPLE_COUNT);

        ArrayList<Float> results = new ArrayList<>();

        for (int i = 0; i < SAMPLE_COUNT; i++) {
            calendar.add(Calendar.MONTH, 1);
            // Moves the calendar to the last day and last millisecond of that month, so the cutoff
            // lies at the very end of it.
            calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
            calendar.set(Calendar.HOUR_OF_DAY, calendar.getActualMaximum(Calendar.HOUR_OF_DAY));
            calendar.set(Calendar.MINUTE, calendar.getActualMaximum(Calendar.MINUTE));
            calendar.set(Calendar.SECOND, calendar.getActualMaximum(Calendar.SECOND));
            calendar.set(Calendar.MILLISECOND, calendar.getActualMaximum(Calendar.MILLISECOND));

            long instant = calendar.getTimeInMillis();

            // Select grades before reference date
            ListIterator<Grade> iterator = grades.listIterator();

            // Grades are moved into selected, which is never cleared, so each average covers all
            // grades up to that month's end. Example: with one grade from four months ago and one
            // from last month, samples 0 to 2 average the first grade alone, and samples 3 and 4
            // average both.
            while (iterator.hasNext()) {
                Grade g = iterator.next();

                if (g.getDate().getTime() < instant) {
                    iterator.remove();

                    selected.add(g);
                }
            }

            results.add(MarksUtils.computeAverage(2, selected));
        }

        return results.toArray(new Float[results.size()]);
    }

    static void setUp(@NonNull Context context, @NonNull LineChart chart) {
        Resources res = context.getResources();
        Locale locale = MyApplication.getLocale(context);
        final Calendar cal = Calendar.getInstance();
        final SimpleDateFormat sdf = new SimpleDateFormat("MMM", locale);

        final int xAxisSize = 12;
        int lineLimitColor = 0xFFEAEAEA;

        int textPrimary = res.getColor(R.color.textPrimary);

        // X axis style and formatter
        IAxisValueFormatter formatter = new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                cal.setTimeInMillis(System.currentTimeMillis());
                // Maps an axis index to a month: value 4 gives the current month and value 0 four
                // months back, the same order in which getGraphData fills its samples.
                cal.add(Calendar.MONTH, (int) value - 5 + 1);

                return sdf.format(cal.getTime());
            }
        };

        XAxis xAxis = chart.getXAxis();
        xAxis.setGranularity(1);
        xAxis.setAxisMinimum(0);
        xAxis.setAxisMaximum(4);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawLimitLinesBehindData(true);
        xAxis.setTextColor(textPrimary);
        xAxis.setTextSize(xAxisSize);
        xAxis.setValueFormatter(formatter);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        // Y axis style
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawZeroLine(false);
        leftAxis.setAxisLineColor(lineLimitColor);
        leftAxis.setDrawLabels(false);
        leftAxis.setDrawLimitLinesBehindData(true);

        // Remove right axis
        chart.getAxisRight().setEnabled(false);

        // Line limits
        for (int i = 0; i < 5; i++)
            xAxis.addLimitLine(GraphManager.getLimitLine(i, 1f, lineLimitColor));

        chart.getLegend().setEnabled(false);
        chart.getDescription().setEnabled(false);
        chart.setExtraBottomOffset(8f);
        chart.setTouchEnabled(false);
        chart.setPinchZoom(false);
    }

    static void setContents(@NonNull LineChart chart, @NonNull Float[] data, int color) {
        int sampleCount = SAMPLE_COUNT;
        int strokeSize = 1;

        // With fewer than five values, the chart is left unchanged.
        if (data == null || data.length < sampleCount)
            return;

        // Check if every value is zero
        boolean allZeroes = true;

        for (int i = 0; allZeroes && i < data.length; i++)
            allZeroes = data[i] == 0f;

        YAxis leftAxis = chart.getAxisLeft();

        // When every average is zero, the axis is fixed from -1 to 100, so the flat line sits near
        // the bottom; otherwise the range follows the data.
        if (allZeroes) {
            leftAxis.setAxisMaximum(100f);
            leftAxis.setAxisMinimum(-1f);
        } else {
            leftAxis.resetAxisMaximum();
            leftAxis.resetAxisMinimum();
        }

        // Data input
        List<Entry> values = new ArrayList<>();

        for (int i = 0; i < sampleCount; i++)
            values.add(new Entry(i, data[i]));

        LineDataSet set = new LineDataSet(values, "");
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        set.setLineWidth(strokeSize);
        set.setColor(color);
        set.setCircleColor(color);
        set.setDrawCircles(true);
        set.setDrawCircleHole(false);
        set.setFillDrawable(null);
        set.setDrawValues(false);
        set.setCircleRadius(3f);
        set.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        set.setFillColor(color);
        // Fill alpha is on a 0 to 255 scale, so 63 is roughly a quarter of full opacity.
        set.setFillAlpha(63);
        set.setDrawFilled(true);

        List<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set);

        // Replaces any earlier data; invalidate makes the chart redraw with the new values.
        chart.setData(new LineData(dataSets));
        chart.invalidate();
    }

    /**
     * Builds a limit line at the given x value. setUp calls it for 0 to 4, drawing one vertical
     * guide per sample behind the data.
     */
    private static LimitLine getLimitLine(float limit, float width, int color) {
        LimitLine ll = new LimitLine(limit);
        ll.setLineWidth(width);
        ll.setLineColor(color);

        return ll;
    }
}
