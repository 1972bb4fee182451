/*
 * Configures and fills a line chart of seven daily values. setUp must run first: it fixes the x
 * range to 0..6, labels each x with a short weekday name counted from the start date, hides the
 * right axis, legend, description and touch, and draws light limit lines at every day. setContents
 * then plots exactly seven values as one filled, curved line in the theme accent color and redraws
 * the chart.
 */
package zalbevik.android.gradehelper.home;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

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
import zalbevik.android.gradehelper.Utilities.ColorManager;
import zalbevik.android.gradehelper.utilities.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class GraphManager {
    public static void setUp(@NonNull final Context context, @NonNull final LineChart chart, @Nullable final Date start) {
        final int textColor = context.getResources().getColor(R.color.textPrimary);

        // Maps an x index to a weekday counted from start: start's converted day number plus the
        // index, wrapped by mod 7 with 0 turned into 7. For a start day of 5, x=3 gives 8, which
        // wraps to 1, so labels cycle through Day values 1 to 7.
        IAxisValueFormatter valueFormatter = new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The calendar is rebuilt on each call, so start is read whenever labels are
                // drawn, not once in setUp.
                Calendar cal = Calendar.getInstance();
                cal.setTime(start);
                int day = DateUtils.convertDayOfWeek(cal.get(Calendar.DAY_OF_WEEK)) + (int) value;
                DateUtils.Day iDay = null;
                // If Day rejects the number the label is left empty instead of breaking the chart
                // draw.
                try {
                    int mod = day % 7;
                    if (mod == 0) mod = 7;
                    iDay = new DateUtils.Day(mod);
                } catch (Exception e) {
                    // Do nothing
                }
                return iDay != null ? iDay.format(context, DateUtils.Day.Format.SHORT) : "";
            }
        };

        XAxis xAxis = chart.getXAxis();
        xAxis.setGranularity(1f);
        // The fixed 0..6 range with granularity 1 gives exactly one labelled slot per value that
        // setContents plots.
        xAxis.setAxisMinimum(0f);
        xAxis.setAxisMaximum(6f);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawLimitLinesBehindData(true);
        xAxis.setTextColor(textColor);
        xAxis.setTextSize(12f);
        xAxis.setValueFormatter(valueFormatter);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        YAxis yAxis = chart.getAxisLeft();
        yAxis.setDrawGridLines(false);
        yAxis.setDrawAxisLine(false);
        yAxis.setDrawZeroLine(false);
        // A minimum just below zero puts zero values slightly above the bottom of the plot rather
        // than on it.
        yAxis.setAxisMinimum(-0.01f);
        yAxis.setAxisLineColor(0xFFEAEAEA);
        yAxis.setDrawLabels(false);
        yAxis.setDrawLimitLinesBehindData(true);
        chart.getAxisRight().setEnabled(false);

        // Limit lines at zero on both axes
        LimitLine ll = getLimitLine(0f, 1f, 0xFFEAEAEA);
        yAxis.addLimitLine(ll);
        xAxis.addLimitLine(ll);

        // Limit lines between dates
        xAxis.addLimitLine(getLimitLine(1f, 1f, 0xFFEAEAEA));
        xAxis.addLimitLine(getLimitLine(2f, 1f, 0xFFEAEAEA));
        xAxis.addLimitLine(getLimitLine(3f, 1f, 0xFFEAEAEA));
        xAxis.addLimitLine(getLimitLine(4f, 1f, 0xFFEAEAEA));
        xAxis.addLimitLine(getLimitLine(5f, 1f, 0xFFEAEAEA));
        xAxis.addLimitLine(getLimitLine(6f, 1f, 0xFFEAEAEA));

        chart.getLegend().setEnabled(false);
        chart.getDescription().setEnabled(false);
        chart.setExtraBottomOffset(8f);
        // The chart is display-only; with touch off, pinch zoom has no effect either.
        chart.setTouchEnabled(false);
        chart.setPinchZoom(false);

    }

    public static void setContents(@NonNull final Context context, @NonNull final LineChart chart, @NonNull final float[] data) {
        // An array of any length other than seven is ignored, leaving the previous data on the
        // chart.
        if(data == null || data.length != 7) return;

        final int graphColor = ColorManager.Theme.getColorAccent(context);

        boolean isAllZeros = true;
        // The loop stops at the first nonzero value.
        for (int i = 0; isAllZeros && i < data.length; i++) {
            isAllZeros = data[i] == 0f;
        }
        YAxis yAxis = chart.getAxisLeft();
        // With all zeros, a maximum of Float.MAX_VALUE pins the flat line to the bottom; otherwise
        // the maximum is reset to follow the data.
        if (isAllZeros) yAxis.setAxisMaximum(Float.MAX_VALUE);
        else yAxis.resetAxisMaximum();

        List<Entry> entries = new ArrayList<>();

        // Entry x equals the array index, so data[0] is the start day and data[6] six days later,
        // matching the label formatter.
        entries.add(new Entry(0f, data[0]));
        entries.add(new Entry(1f, data[1]));
        entries.add(new Entry(2f, data[2]));
        entries.add(new Entry(3f, data[3]));
        entries.add(new Entry(4f, data[4]));
        entries.add(new Entry(5f, data[5]));
        entries.add(new Entry(6f, data[6]));

        LineDataSet dataSet = new LineDataSet(entries, "");
        dataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        dataSet.setLineWidth(1f);
        dataSet.setColor(graphColor);
        dataSet.setCircleColor(graphColor);
        dataSet.setDrawCircles(true);
        dataSet.setDrawCircleHole(false);
        dataSet.setFillDrawable(null);
        dataSet.setDrawValues(false);
        dataSet.setCircleRadius(3f);
        dataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        dataSet.setFillColor(graphColor);
        // Fill alpha 63 of 255 gives roughly a quarter-opaque area under the line.
        dataSet.setFillAlpha(63);
        dataSet.setDrawFilled(true);

        List<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(dataSet);

        LineData chartData = new LineData(dataSets);

        chart.setData(chartData);
        // Redraws the chart so the new data appears.
        chart.invalidate();
    }

    /**
     * Builds a limit line at the given axis value with the given width and color.
     */
    private static LimitLine getLimitLine(float offset, float width, int color) {
        LimitLine ll = new LimitLine(offset);
        ll.setLineWidth(width);
        ll.setLineColor(color);
        return ll;
    }
}
