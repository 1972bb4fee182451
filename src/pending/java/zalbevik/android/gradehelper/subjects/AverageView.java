/*
 * Card that shows a subject's overall, oral and written averages as grade text and fills a
 * circular progress ring from the overall average. Each constructor inflates the layout and caches
 * its views through init, which must run before any setter touches them. Grade text and ring color
 * come from the application's GradeHelper. When there is no GradeHelper, the average is not
 * positive, or the conversion throws, the text falls back to "-". setAverage either animates the
 * ring from its current value or sets it at once through a Bundle of properties.
 */
package zalbevik.android.gradehelper.Subjects;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.Utilities.Fontutils;
import zalbevik.android.gradehelper.Utilities.GradeHelper.GradeHelper;
import zalbevik.android.gradehelper.Utilities.MyApplication;
import zalbevik.android.gradehelper.Views.CircularProgressView.CustomCircularProgressView;

public class AverageView extends CardView {
    /**
     * The ring runs from 0 to 1000 and receives average * 10, so an average of 7.5 draws 75 of
     * 1000 and an average of 100 fills it.
     */
    private static final int PROGRESS_MAX = 1000;

    private TextView tvWrittenAverage;
    private TextView tvOralAverage;
    private TextView tvAverage;
    private CustomCircularProgressView pbAverage;

    public AverageView(Context context) {
        super(context);
        init();
    }

    public AverageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AverageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        inflate(getContext(), R.layout.layout_subject_average, this);
        setCardBackgroundColor(Color.WHITE);
        setUseCompatPadding(true);

        tvOralAverage = (TextView)findViewById(R.id.tvOralAverage);
        tvWrittenAverage = (TextView)findViewById(R.id.tvWrittenAverage);
        tvAverage = (TextView)findViewById(R.id.tvAverage);
        pbAverage = (CustomCircularProgressView)findViewById(R.id.pbAverage);
        pbAverage.setMaxProgress(PROGRESS_MAX);

        // Before API 21 the medium Roboto typeface is set explicitly on each text view.
        if(android.os.Build.VERSION.SDK_INT < 21){
            tvAverage.setTypeface(Fontutils.robotoMedium(getContext()));
            tvWrittenAverage.setTypeface(Fontutils.robotoMedium(getContext()));
            tvOralAverage.setTypeface(Fontutils.robotoMedium(getContext()));
            ((TextView)findViewById(R.id.tvHeader)).setTypeface(Fontutils.robotoMedium(getContext()));
        }
    }

    public void setAverage(final float average, boolean animated){
        String average_grade = null;
        GradeHelper helper = MyApplication.getGradeHelper(getContext());
        try{
            // Zero or negative averages count as no data and are shown as "-".
            if((helper != null) && (average > 0)){
                average_grade = helper.getGrade(average);
            }
        }catch (Exception ignored){}
        tvAverage.setText((average_grade != null) ? average_grade : "-");

        if(animated) {
            // Without a GradeHelper the ring uses the no_mark color.
            pbAverage.setProgressColor((helper != null)
                    ? helper.getColor(getContext(), average)
                    : getContext().getResources().getColor(R.color.no_mark));

            final Runnable animateRunnable = new Runnable() {
                @Override
                public void run() {
                    // Starting from the current progress lets repeated calls animate from the last
                    // shown value rather than from zero. For ObjectAnimator, the "progress" name
                    // needs a matching float setter on the view.
                    ObjectAnimator pbAnimator = ObjectAnimator.ofFloat(pbAverage, "progress", pbAverage.getProgress(), average * 10);
                    pbAnimator.setInterpolator(new DecelerateInterpolator(1.25f));
                    pbAnimator.setDuration(600);
                    pbAnimator.start();
                }
            };

            // Delay the animation start, then run it on the main thread
            Thread animateThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The 300 ms pause runs on a background thread so the UI thread is not
                        // blocked; an interrupt only shortens the wait.
                        Thread.sleep(300);
                    } catch (InterruptedException ignored) {}
                    // The animator is started through a Handler on the main looper because view
                    // animation must begin on the UI thread.
                    new Handler(getContext().getMainLooper()).post(animateRunnable);
                }
            });
            animateThread.start();
        }else{
            // Without animation, the progress and the color are applied together in one
            // setProperties call.
            Bundle args = new Bundle();
            args.putFloat(CustomCircularProgressView.PROGRESS, average * 10);
            args.putInt(CustomCircularProgressView.PROGRESS_COLOR, (helper != null) ? helper.getColor(getContext(), average) : getContext().getResources().getColor(R.color.no_mark));
            pbAverage.setProperties(args);
        }
    }

    /**
     * Same rules as the overall text: "-" unless a GradeHelper exists, the average is positive and
     * the conversion succeeds.
     */
    public void setOralAverage(float average){
        String oral_average = null;
        try{
            GradeHelper helper = null;
            if(((helper = MyApplication.getGradeHelper(getContext())) != null) && (average > 0)){
                oral_average = helper.getGrade(average);
            }
        } catch (Exception ignored) {}
        tvOralAverage.setText((oral_average != null) ? oral_average : "-");
    }

    /**
     * Mirrors setOralAverage for the written-average text view.
     */
    public void setWrittenAverage(float average){
        String written_average = null;
        try{
            GradeHelper helper = null;
            if(((helper = MyApplication.getGradeHelper(getContext())) != null) && (average > 0)){
                written_average = helper.getGrade(average);
            }
        } catch (Exception ignored) {}
        tvWrittenAverage.setText((written_average != null) ? written_average : "-");
    }
}
