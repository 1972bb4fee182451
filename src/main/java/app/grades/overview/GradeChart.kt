package app.grades.overview

import android.content.Context
import androidx.annotation.ColorInt
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import app.livedata.combine.ThemeAttributes
import app.planner.data.Grade
import app.ui.extensions.capitalize
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.utilities.FontUtils
import zalbevik.android.gradehelper.utilities.GradeCalculator
import zalbevik.android.gradehelper.utilities.MyApplication
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.time.temporal.TemporalAdjusters
import kotlin.math.roundToInt
import kotlin.math.roundToLong

object GradeChart {
    fun formatMonthLabel(
        formatter: DateTimeFormatter,
        value: Float,
        axis: AxisBase
    ) = formatMonth(formatter, value, axis)

    /**
     * Formatter so to print the correct label for a vertical bar.
     *
     * @param formatter The formatter to apply.
     * @param value     The value to convert into text.
     * @param axis      The axis the label belongs to.
     * @return Label for the corresponding item in the chart.
     */
    private fun formatMonth(
        formatter: DateTimeFormatter,
        value: Float,
        axis: AxisBase
    ): String {
        // Maps x positions 0..4 to month offsets -4..0, so 4 is the current month and 0 is four
        // months ago. This matches computeMonthlyAverages.
        return formatter.format(
            LocalDate.now().plusMonths((-5L + value + 1).roundToLong())
        ).capitalize()
    }

    private fun createLimitLine(limit: Float, width: Float, @ColorInt color: Int) =
        LimitLine(limit).apply {
            setLineWidth(width)
            setLineColor(color)
        }

    fun styleChart(context: Context, chart: LineChart) {
        // Create month formatter.
        val formatter = DateTimeFormatter.ofPattern("MMM", MyApplication.getLocale(context))

        // Define some constants.
        @ColorInt val lineColor = ThemeAttributes.resolveThemeAttribute(context, R.attr.colorDivider)
        @ColorInt val textColor = ThemeAttributes.resolveThemeAttribute(context, R.attr.colorTextPrimary)

        // Compose values for the axis.
        val monthFormatter = DateAxisFormatter(formatter)

        // Setup x axis.
        chart.xAxis.apply {
            setGranularity(1f)
            setAxisMinimum(0f)
            setAxisMaximum(4f)
            setTextColor(textColor)
            setTextSize(12f)
            setValueFormatter(monthFormatter)
            setPosition(XAxis.XAxisPosition.BOTTOM)
            setTypeface(FontUtils.getMediumTypeface(context))
            setDrawGridLines(false)
            setDrawAxisLine(false)
            setDrawLimitLinesBehindData(true)
        }

        // Setup left y axis.
        chart.axisLeft.apply {
            setGridColor(lineColor)
            setDrawGridLines(false)
            setDrawAxisLine(false)
            setDrawZeroLine(false)
            setDrawLabels(false)
            setDrawLimitLinesBehindData(true)
        }

        // Setup right y axis.
        chart.axisRight.setEnabled(false)

        // Add limit lines for the vertical bars.
        for (i in 0L until 5L) {
            chart.xAxis.addLimitLine(createLimitLine(i.toFloat(), 1f, lineColor))
        }

        // Disable some other stuff for the chart.
        chart.legend.setEnabled(false)
        chart.description.setEnabled(false)
        chart.setExtraBottomOffset(8f)
        chart.setTouchEnabled(false)
        chart.setPinchZoom(false)
    }

    /**
     * Returns five running averages, oldest month first. sublist is never cleared, so each month's
     * value covers every grade dated up to that month's end. Grades dated after the current
     * month's end are left out.
     */
    fun computeMonthlyAverages(grades: List<Grade>): Array<Float> {
        val remainingGrades = grades.toMutableList()
        val averages = ArrayList<Float>()
        val sublist = ArrayList<Grade>()
        // If today is in June, fst falls in January and the five bounds are the ends of February
        // through June.
        val fst = LocalDate.now().minusMonths(5)

        for (i in 1L..5L) {
            // Obtain the right boundary for the current month.
            val bound = LocalDateTime.of(
                fst.plusMonths(i).with(TemporalAdjusters.lastDayOfMonth()),
                LocalTime.MAX
            )

            // Split the list.
            run {
                val iter = remainingGrades.listIterator()

                while (iter.hasNext()) {
                    val grade = iter.next()
                    // A grade date taken at midnight is before the bound whenever it falls on or
                    // before the last day of that month.
                    val max = LocalDateTime.of(grade.date, LocalTime.MIN)

                    // Check if bound > max.
                    if (max.isBefore(bound)) {
                        iter.remove()
                        sublist.add(grade)
                    }
                }
            }

            averages.add(
                GradeCalculator
                    .calculateAverage(2, sublist)
                    .toFloat()
            )
        }

        return averages.toTypedArray()
    }

    /**
     * Only the first five values are used. A shorter array leaves the chart unchanged.
     */
    fun populateChart(chart: LineChart, data: Array<Float>, @ColorInt color: Int) {
        // Check for a valid data size.
        if (data.size < 5) return

        // Get the left axis.
        val axis = chart.axisLeft

        // If at least one average is not 0, let the axis range follow the data;
        // otherwise use a fixed range from -1 to 100.
        if (data.any { it.roundToInt() != 0 }) {
            axis.resetAxisMaximum()
            axis.resetAxisMinimum()
        } else {
            axis.setAxisMaximum(100f)
            axis.setAxisMinimum(-1f)
        }

        // Entries for the chart.
        val entries = ArrayList<Entry>()

        // x runs 0..4 so the points sit on the limit lines and match the month labels from
        // formatMonth.
        for (i in 0L until 5L) {
            // Add the entry for the chart.
            entries.add(Entry(i.toFloat(), data[i.toInt()]))
        }

        val dataSet = LineDataSet(entries, "").apply {
            setAxisDependency(YAxis.AxisDependency.LEFT)
            setLineWidth(1f)
            setColor(color)
            setFillFormatter(null)
            setCircleRadius(3f)
            setCircleColor(color)
            setFillAlpha(63)
            setMode(LineDataSet.Mode.HORIZONTAL_BEZIER)
            setFillColor(color)
            setDrawFilled(true)
            setDrawCircleHole(false)
            setDrawValues(false)
            setDrawCircles(true)
        }

        val dataSets = ArrayList<LineDataSet>()
        dataSets.add(dataSet)

        val lineData = LineData(dataSets)
        chart.data = lineData
        chart.invalidate()
    }
}
