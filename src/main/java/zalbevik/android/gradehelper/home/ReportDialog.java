/*
 * Builds a summary dialog for a list of day items, showing a line chart and total counts of
 * homework, exams and reminders. createInstance counts the totals up front with getData and
 * registers a show listener. Only when the dialog is shown does that listener look up the inflated
 * views, prepare the chart with GraphManager, and fill it through setContents. setContents plots
 * one point per day item for each of the three kinds, and getLineDataSet gives the three lines a
 * shared style.
 */
package zalbevik.android.gradehelper.Home;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import androidx.annotation.NonNull;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.afollestad.materialdialogs.customview.DialogCustomViewExtKt;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import zalbevik.android.gradehelper.models.Exam;
import zalbevik.android.gradehelper.models.Homework;
import zalbevik.android.gradehelper.models.Item;
import zalbevik.android.gradehelper.models.Reminder;
import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.home.GraphManager;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class ReportDialog {
    /**
     * Returns the configured but unshown dialog; the caller must show it, since every view lookup
     * and the chart filling happen in the show listener.
     */
    static MaterialDialog createInstance(@NonNull final Context context, @NonNull final ArrayList<ListAdapter.DataItem> items, @NonNull final Date start) {
        // Totals are computed once here, so the three text fields show counts from creation time,
        // while the chart reads the list again at show time.
        final int[] data = getData(items);

        MaterialDialog dialog = DialogCustomViewExtKt.customView(new MaterialDialog(context, MaterialDialog.getDEFAULT_BEHAVIOR())
                .title(R.string.overview_card_report_title, null), R.layout.dialog_overview_details, null, true, false, false, true)
                .negativeButton(R.string.label_close, null, null);
        // Sets the close button's text to a fixed opaque grey in ARGB form.
        DialogActionExtKt.getActionButton(dialog, WhichButton.NEGATIVE).updateTextColor(0xff757575);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {
                        // Views are looked up on the shown dialog because the custom layout is
                        // only attached by then.
                        Dialog d = (Dialog) dialogInterface;

                        LineChart lcGraph = (LineChart) d.findViewById(R.id.lcGraph);
                        TextView tvHomework = (TextView) d.findViewById(R.id.tvHomework);
                        TextView tvTests = (TextView) d.findViewById(R.id.tvTests);
                        TextView tvEvents = (TextView) d.findViewById(R.id.tvEvents);

                        // GraphManager prepares the chart using the start date before setContents
                        // adds the data.
                        GraphManager.setUp(context, lcGraph, start);
                        setContents(context, lcGraph, items);

                        String format = context.getString(R.string.home_summary_scheduled_format);

                        // The same format string is filled with each total; index 0 is homework, 1
                        // is exams and 2 is reminders, matching getData.
                        String hText = MessageFormat.format(format, data[0]);
                        String eText = MessageFormat.format(format, data[1]);
                        String rText = MessageFormat.format(format, data[2]);

                        tvHomework.setText(hText);
                        tvTests.setText(eText);
                        tvEvents.setText(rText);
                    }
                });
        return dialog;
    }

    /**
     * Each list index becomes an x position, so a list of seven days gives points at x = 0 through
     * 6.
     */
    private static void setContents(@NonNull final Context context, @NonNull final LineChart chart, @NonNull final ArrayList<ListAdapter.DataItem> items) {
        ArrayList<Float[]> data = new ArrayList<>();
        int i;

        boolean allZero = true;
        for (i = 0; i < items.size(); i++) {
            // Per-day counters: h counts homework, dh counts finished homework, e counts exams, r
            // counts reminders.
            float h = 0, dh = 0, e = 0, r = 0;
            ArrayList<Item> contents = items.get(i).getItems();

            for (Item obj : contents) {
                if (obj instanceof Homework) {
                    h++;
                    if (((Homework) obj).isFinished()) dh++;
                } else if (obj instanceof Exam) {
                    e++;
                } else if (obj instanceof Reminder) {
                    r++;
                }
            }
            // Rows are stored as {h, dh, e, r}; the chart below reads only positions 0, 2 and 3.
            data.add(new Float[]{h, dh, e, r});

            // allZero stays true only if no day has any homework, exam or reminder; an empty list
            // also leaves it true.
            if (allZero && h != 0 || e != 0 || r != 0) allZero = false;
        }

        Resources res = context.getResources();
        int hColor = res.getColor(R.color.homework);
        int eColor = res.getColor(R.color.tests);
        int rColor = res.getColor(R.color.events);

        YAxis leftAxis = chart.getAxisLeft();
        // With nothing counted, the left axis maximum is pinned to Float.MAX_VALUE; otherwise it
        // is reset so the chart computes it from the data.
        if (allZero) leftAxis.setAxisMaximum(Float.MAX_VALUE);
        else leftAxis.resetAxisMaximum();

        List<Entry> hValues = new ArrayList<>();
        for (i = 0; i < data.size(); i++) {
            hValues.add(new Entry((float) i, data.get(i)[0]));
        }

        List<Entry> eValues = new ArrayList<>();
        for (i = 0; i < data.size(); i++) {
            eValues.add(new Entry((float) i, data.get(i)[2]));
        }

        List<Entry> rValues = new ArrayList<>();
        for (i = 0; i < data.size(); i++) {
            rValues.add(new Entry((float) i, data.get(i)[3]));
        }

        LineDataSet hSet = getLineDataSet(hValues, hColor);
        LineDataSet eSet = getLineDataSet(eValues, eColor);
        LineDataSet rSet = getLineDataSet(rValues, rColor);

        // The lines are added in the order homework, exams, reminders, each in its own resource
        // color.
        List<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(hSet);
        dataSets.add(eSet);
        dataSets.add(rSet);

        chart.setData(new LineData(dataSets));
        // Forces the chart to redraw with the new data.
        chart.invalidate();
    }

    private static LineDataSet getLineDataSet(@NonNull List<Entry> list, int strokeColor) {
        // The empty label gives the data set no legend text.
        LineDataSet dataSet = new LineDataSet(list, "");
        dataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        dataSet.setLineWidth(2f);
        dataSet.setColor(strokeColor);
        dataSet.setCircleColor(strokeColor);
        dataSet.setDrawCircles(true);
        dataSet.setDrawCircleHole(false);
        dataSet.setFillDrawable(null);
        dataSet.setDrawValues(false);
        dataSet.setCircleRadius(4f);

        return dataSet;
    }

    /**
     * Returns totals across all day items as {homework, exams, reminders}; for example, one day
     * with two homework and one exam plus one day with one reminder gives {2, 1, 1}.
     */
    private static int[] getData(@NonNull ArrayList<ListAdapter.DataItem> list) {
        int[] data = {0, 0, 0};

        for (ListAdapter.DataItem item : list) {
            ArrayList<Item> contents = item.getItems();

            // The else-if chain counts each item at most once, and items of any other type are
            // ignored.
            for (Item obj : contents) {
                if (obj instanceof Homework) {
                    data[0]++;
                } else if (obj instanceof Exam) {
                    data[1]++;
                } else if (obj instanceof Reminder) {
                    data[2]++;
                }
            }
        }

        return data;
    }
}
