package app.grades.overview;

import java.time.format.DateTimeFormatter;

public final class DateAxisFormatter implements ca.d_2 {

    public final DateTimeFormatter formatter;

    public DateAxisFormatter(DateTimeFormatter formatter) {
        this.formatter = formatter;
    }

    /**
     * The axis value arrives as a float and is formatted with the stored formatter.
     */
    @Override
    public String a(float v, aa.a_2 axis) {
        return GradeChart.formatMonthLabel(formatter, v, axis);
    }
}
