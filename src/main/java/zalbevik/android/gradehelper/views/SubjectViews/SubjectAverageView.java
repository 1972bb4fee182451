/*
 * Displays a subject's overall, written and oral averages as grade labels, plus a circular
 * progress ring for the overall average. The layout is inflated first and its child views are
 * looked up once in init, so every setter depends on init having run. Each setter turns an average
 * into a grade string through the GradeHelper supplied by MyApplication, showing "-" when there is
 * no helper, the average is not above zero, or the lookup throws. Only setAverage drives the ring:
 * it scales the average by ten into a 0–1000 range, either at once or through a delayed animation
 * posted to the main looper.
 */
package zalbevik.android.gradehelper.Views.SubjectViews;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.utilities.FontUtils;
import zalbevik.android.gradehelper.utilities.gradehelper.GradeHelper;
import zalbevik.android.gradehelper.utilities.MyApplication;
import zalbevik.android.gradehelper.view.circularprogressview.CustomCircularProgressView;

public class SubjectAverageView extends FrameLayout {

    /**
     * Upper bound of the ring; because setAverage passes average * 10, an average of 100 fills it
     * and an average of 85 gives 850 of 1000.
     */
    private static final int PROGRESS_MAX = 1000;


    private TextView tvAverage;
    private TextView tvWrittenAverage;
    private TextView tvOralAverage;
    private CustomCircularProgressView pbAverage;


    public SubjectAverageView(Context context) {
        super(context);
        init();
    }

    public SubjectAverageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SubjectAverageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Inflation has to come first, since every findViewById call below searches the children
        // it adds.
        inflate(getContext(),R.layout.v_subject_average, this);

        setBackgroundColor(Color.WHITE);

        // Get views
        tvAverage = (TextView) findViewById(R.id.tvFAverage);
        tvWrittenAverage = (TextView) findViewById(R.id.tvFwAverage);
        tvOralAverage = (TextView) findViewById(R.id.tvFoAverage);

        pbAverage = (CustomCircularProgressView) findViewById(R.id.pbFirstAverageNew);
        // Must be set before any progress value arrives, so that average * 10 is measured against
        // 1000 and not against the view's own default maximum.
        pbAverage.setMaxProgress(PROGRESS_MAX);

        // Set fonts if Android version is older than Lollipop
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
            // Before Lollipop, all three grade labels and the header get the medium typeface from
            // FontUtils.
            Typeface tfLight = FontUtils.INSTANCE.getMediumTypeface(getContext());
            tvAverage.setTypeface(tfLight);
            tvWrittenAverage.setTypeface(tfLight);
            tvOralAverage.setTypeface(tfLight);
            ((TextView)findViewById(R.id.vHeader)).setTypeface(FontUtils.INSTANCE.getMediumTypeface(getContext()));
        }

    }


    /**
     * Updates the overall grade label and the ring; with animated set, the ring colour changes at
     * once and the fill follows after a short pause.
     */
    public void setAverage(final float average, boolean animated){

        GradeHelper gradeHelper = MyApplication.getGradeHelper(getContext());

        // Get grade based on average
        String grade = null;
        try {
            // Zero or negative averages skip the lookup, and any exception from getGrade is
            // swallowed, so in both cases grade stays null and the label shows "-".
            if(gradeHelper != null && average > 0) grade = gradeHelper.getGrade(average);
        } catch (Exception e) {}

        // Set grade
        tvAverage.setText((grade != null)?grade:"-");

        // The immediate path sends progress and colour together in one Bundle through
        // setProperties, so both take effect in a single call.
        if(!animated) {
            Bundle properties = new Bundle();
            properties.putFloat(CustomCircularProgressView.PROGRESS, average * 10);

            int progressColor;
            // Without a GradeHelper the ring falls back to the no_mark colour resource; the same
            // rule is repeated in the animated branch.
            if(gradeHelper != null) progressColor = gradeHelper.getColor(getContext(), average);
            else progressColor = getContext().getResources().getColor(R.color.no_mark);
            properties.putInt(CustomCircularProgressView.PROGRESS_COLOR, progressColor);

            pbAverage.setProperties(properties);
        }
        else{
            int progressColor;
            if(gradeHelper != null) progressColor = gradeHelper.getColor(getContext(), average);
            else progressColor = getContext().getResources().getColor(R.color.no_mark);
            pbAverage.setProgressColor(progressColor);

            // getProgress() is read when the runnable runs, not when it is built, so the animation
            // starts from whatever the ring shows at that moment, including a value left by an
            // earlier, unfinished animation.
            Runnable animateRunnable = new Runnable() {
                @Override
                public void run() {
                    // ObjectAnimator drives the property named "progress" through the view's
                    // matching setter, tweening from the current value to average * 10 over 600 ms
                    // and slowing down towards the end.
                    ObjectAnimator anim = ObjectAnimator.ofFloat(pbAverage, "progress", pbAverage.getProgress(), average*10);
                    anim.setInterpolator(new DecelerateInterpolator(1.25f));
                    anim.setDuration(600);
                    anim.start();
                }
            };
            // The 300 ms pause runs on a separate thread so the calling thread is not blocked; the
            // animator is then handed to the main looper, because views and animators have to be
            // touched on the UI thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(300);
                    } catch (InterruptedException e) {}
                    Handler mainHandler = new Handler(getContext().getMainLooper());
                    mainHandler.post(animateRunnable);
                }
            }).start();
        }

    }

    /**
     * Applies the same grade rule as setAverage to the oral label only; the ring is left
     * untouched.
     */
    public void setOralAverage(float average){

        String oralAverageGrade = null;
        try {
            GradeHelper helper = MyApplication.getGradeHelper(getContext());
            if(helper != null) {
                if (average > 0) oralAverageGrade = helper.getGrade(average);
            }
        }catch (Exception ex){}

        tvOralAverage.setText((oralAverageGrade != null)?oralAverageGrade:"-");

    }

    /**
     * Applies the same grade rule to the written label only.
     */
    public void setWrittenAverage(float average){

        String writtenAverageGrade = null;
        try {
            GradeHelper helper = MyApplication.getGradeHelper(getContext());
            if(helper != null) {
                if (average > 0) writtenAverageGrade = helper.getGrade(average);
            }
        }catch (Exception ex){}

        tvWrittenAverage.setText((writtenAverageGrade != null)?writtenAverageGrade:"-");

    }


    public void setColor(Integer color){
        // TODO : Set view color
    }

    /**
     * A string that Color.parseColor cannot read leaves parsedColor null, and that null is passed
     * on to setColor(Integer).
     */
    public void setColor(String color){
        Integer parsedColor = null;
        try{
            parsedColor = Color.parseColor(color);
        }catch (Exception ex){}

        setColor(parsedColor);
    }
}
