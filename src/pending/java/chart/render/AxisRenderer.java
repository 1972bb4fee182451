/*
 * Computes where axis labels go and holds the paints for the axis line, grid, labels and limit
 * lines. computeAxis may replace the requested range with values mapped back from the viewport
 * edges through the transformer. computeAxisValues then derives a rounded step, fills axis.l with
 * evenly spaced values and stores their count in axis.n. It writes a value derived from the step
 * to axis.o, and when axis.y() holds it also fills axis.m with values shifted by half a step. The
 * arrays on the axis are reused and only grow, so they can be longer than axis.n.
 */
package chart.render;

import android.graphics.Paint;

import chartcomponents.AxisBase;

import chartutils.MPPointD;
import chartutils.Transformer;
import chartutils.Utils;
import chartutils.ViewPortHandler;

public abstract class AxisRenderer extends BaseRenderer {
    protected AxisBase axis;
    protected Paint axisLabelPaint;
    protected Paint axisLinePaint;
    protected Paint gridPaint;
    protected Paint limitLinePaint;
    protected Transformer transformer;

    public AxisRenderer(ViewPortHandler viewPortHandler, Transformer transformer, AxisBase axis) {
        super(viewPortHandler);
        this.transformer = transformer;
        this.axis = axis;
        // With a null this.viewPortHandler no paints are created, so every paint field stays null,
        // including the one getAxisLabelPaint returns.
        if(this.viewPortHandler != null) {
            // Flag 1 is Paint.ANTI_ALIAS_FLAG, which gives smoothed label text and limit lines.
            Paint labelPaint = new Paint(1);
            this.axisLabelPaint = labelPaint;
            Paint grid = new Paint();
            this.gridPaint = grid;
            grid.setColor(-7829368);
            this.gridPaint.setStrokeWidth(1.0f);
            this.gridPaint.setStyle(Paint.Style.STROKE);
            // setColor also sets the alpha channel, so the alpha of 90 must come after it or the
            // color call would overwrite it.
            this.gridPaint.setAlpha(90);
            Paint axisLine = new Paint();
            this.axisLinePaint = axisLine;
            axisLine.setColor(-16777216);
            this.axisLinePaint.setStrokeWidth(1.0f);
            this.axisLinePaint.setStyle(Paint.Style.STROKE);
            Paint limitLine = new Paint(1);
            this.limitLinePaint = limitLine;
            limitLine.setStyle(Paint.Style.STROKE);
        }
    }

    public void computeAxis(float min, float max, boolean inverted) {
        float newMin;
        float newMax;
        ViewPortHandler handler = this.viewPortHandler;
        // The range is read back from the viewport only when handler.k() is above 10 and
        // handler.v() is false; otherwise the caller's min and max are used unchanged.
        if(handler != null && handler.k() > 10.0f && !this.viewPortHandler.v()) {
            // Both points use the same h() coordinate but differ in j() versus f(); the d
            // component of each becomes a bound, and inverted swaps which one is the minimum.
            MPPointD firstPoint = this.transformer.d(this.viewPortHandler.h(), this.viewPortHandler.j());
            MPPointD secondPoint = this.transformer.d(this.viewPortHandler.h(), this.viewPortHandler.f());
            if(!inverted) {
                newMin = (float)secondPoint.d;
                newMax = (float)firstPoint.d;
            }
            else {
                newMin = (float)firstPoint.d;
                newMax = (float)secondPoint.d;
            }
            // Both points are recycled only after their d values have been copied into newMin and
            // newMax.
            MPPointD.recycleInstance(firstPoint);
            MPPointD.recycleInstance(secondPoint);
            min = newMin;
            max = newMax;
        }
        this.computeAxisValues(min, max);
    }

    protected void computeAxisValues(float min, float max) {
        int labelCount = this.axis.u();
        double range = Math.abs(max - min);
        // With zero labels, equal bounds or an infinite span, the axis gets empty arrays and a
        // count of 0, and the method returns before axis.o or axis.m are touched.
        if(labelCount == 0 || range <= 0.0 || Double.isInfinite(range)) {
            AxisBase axisBase = this.axis;
            axisBase.l = new float[0];
            axisBase.m = new float[0];
            axisBase.n = 0;
            return;
        }
        // The raw step is range / labelCount passed through Utils.w; for example, a range of 100
        // with 6 labels gives about 16.67 before that call.
        double interval = Utils.w(range / labelCount);
        // When axis.E() holds, the step is raised to at least axis.q().
        if(this.axis.E() && interval < this.axis.q()) {
            interval = this.axis.q();
        }
        // magnitude is 10 raised to the truncated log10 of the step. A step of 16.67 gives log10
        // of about 1.22, so magnitude 10 and a leading digit of 1, and the step is kept. A step of
        // 70 gives a leading digit of 7, which is above 5, so the step becomes floor(10 * 10) =
        // 100.
        double magnitude = Utils.w(Math.pow(10.0, ((int)Math.log10(interval))));
        if(((int)(interval / magnitude)) > 5) {
            interval = Math.floor(magnitude * 10.0);
        }
        // count starts at 1 when axis.y() holds, which makes room for the extra value that is
        // added one step below the first multiple.
        int count = this.axis.y() ? 1 : 0;
        // When axis.D() holds, exactly labelCount values are laid out from min using the step
        // range / (labelCount - 1), and the rounded step from above is discarded. For example, a
        // range of 100 with 5 labels gives a step of 25 and values min, min+25, and so on up to
        // min+100.
        if(this.axis.D()) {
            interval = (float)range / (labelCount - 1);
            AxisBase axisBase = this.axis;
            axisBase.n = labelCount;
            if(axisBase.l.length < labelCount) {
                axisBase.l = new float[labelCount];
            }
            for(int index = 0; index < labelCount; ++index) {
                this.axis.l[index] = min;
                min = (float)(min + interval);
            }
        }
        else {
            double first;
            if(interval == 0.0) {
                first = 0.0;
            }
            else {
                // first is the smallest multiple of the step that is not below min; for example,
                // min 3 with step 10 gives 10.
                first = Math.ceil(min / interval) * interval;
            }
            // With axis.y() the start moves down one step, and the initial count of 1 covers that
            // extra value.
            if(this.axis.y()) {
                first -= interval;
            }
            // last is the largest multiple of the step that is not above max, passed through
            // Utils.u; for example, max 95 with step 10 gives 90.
            double last = interval == 0.0 ? 0.0 : Utils.u(Math.floor(max / interval) * interval);
            if(interval != 0.0) {
                // Counts the multiples from first to last inclusive. For example, first 10, last
                // 90 and step 10 add 9, giving 9 values, or 10 when axis.y() holds.
                for(double value = first; value <= last; value += interval) {
                    ++count;
                }
            }
            labelCount = count;
            AxisBase axisBase = this.axis;
            axisBase.n = labelCount;
            // The array is replaced only when it is too short, so slots past axis.n can hold
            // values left over from an earlier call.
            if(axisBase.l.length < labelCount) {
                axisBase.l = new float[labelCount];
            }
            for(int index = 0; index < labelCount; ++index) {
                // Turns a negative zero into a plain zero.
                if(first == 0.0) {
                    first = 0.0;
                }
                this.axis.l[index] = (float)first;
                first += interval;
            }
        }
        // For steps below 1, axis.o is ceil(-log10(step)): 0.25 gives ceil(0.60) = 1 and 0.05
        // gives ceil(1.30) = 2. Steps of 1 or more give 0.
        if(interval < 1.0) {
            this.axis.o = (int)Math.ceil(-Math.log10(interval));
        }
        else {
            this.axis.o = 0;
        }
        if(this.axis.y()) {
            AxisBase axisBase = this.axis;
            if(axisBase.m.length < labelCount) {
                axisBase.m = new float[labelCount];
            }
            // Each axis.m value is its axis.l counterpart plus half a step; for example, 10 with
            // step 10 gives 15.
            float offset = ((float)interval) / 2.0f;
            for(int index = 0; index < labelCount; ++index) {
                AxisBase entriesAxis = this.axis;
                entriesAxis.m[index] = entriesAxis.l[index] + offset;
            }
        }
    }

    public Paint getAxisLabelPaint() {
        return this.axisLabelPaint;
    }
}
