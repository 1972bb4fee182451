/*
 * Adapts a DateTimeFormatter to the chart library's axis-formatter interface. Each float axis
 * value becomes a label by delegating to GradeChart.formatMonthLabel with the stored formatter and
 * the axis.
 */
package app.grades.overview;

import java.time.format.DateTimeFormatter;

public final class DateAxisFormatter implements com.github.mikephil.charting.formatter.IAxisValueFormatter {

    public final DateTimeFormatter formatter;

    public DateAxisFormatter(DateTimeFormatter formatter) {
        this.formatter = formatter;
    }

    @Override
    public String getFormattedValue(float v, com.github.mikephil.charting.components.AxisBase axis) {
        return GradeChart.INSTANCE.formatMonthLabel(formatter, v, axis);
    }
}
