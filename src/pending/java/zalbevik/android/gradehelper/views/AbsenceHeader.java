/*
 * Shows a card with absence and delay counts against their maximums, each as text and as a
 * progress bar scaled to 1000. setContents tallies bundles by their Type string into the two
 * counts, and setMaxValues stores the limits. Both then call output, which hides the card until
 * both counts are non-null, and otherwise writes the two texts and animates both bars. The card's
 * button forwards clicks to the listener set with setOnClickCallback. Counts and maximums are
 * shared fields, so each update combines the latest values from both setters.
 */
package zalbevik.android.gradehelper.Views;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.Utilities.Fontutils;

import java.util.ArrayList;

public class AbsenceHeader extends LinearLayout {
    /**
     * Both bars run from 0 to this value, so progress moves in steps finer than whole percents.
     */
    private static final int PROGRESS_MAX = 1000;

    private View.OnClickListener mClickCallback;
    private int mMaxAbsences;
    private int mMaxDelays;
    /**
     * Stays null until setContents receives a non-empty list, and while null the card stays
     * hidden.
     */
    private Integer mAbsences = null;
    private Integer mDelays = null;

    private TextView tvYourAbsences;
    private TextView tvYourDelays;
    private ProgressBar progressBar;
    private ProgressBar delaysProgressBar;

    public AbsenceHeader(Context context) {
        super(context);
        init();
    }

    public AbsenceHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AbsenceHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflates the card layout into this view, finds the labels and bars, tints each bar's
     * progress layer and wires the button. The final output call hides the card because both
     * counts start null.
     */
    private void init() {
        mMaxAbsences = 0;
        mMaxDelays = 0;

        inflate(getContext(), R.layout.layout_attendance_card, this);

        tvYourAbsences = (TextView) findViewById(R.id.tvYourAbsences);
        tvYourDelays = (TextView) findViewById(R.id.tvYourDelays);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        delaysProgressBar = (ProgressBar) findViewById(R.id.delayProgressBar);

        progressBar.setMax(PROGRESS_MAX);
        delaysProgressBar.setMax(PROGRESS_MAX);

        // Only the layer with the platform progress id is tinted, so the track keeps its own
        // color. If that layer is missing, tinting is skipped.
        LayerDrawable layerDrawable = (LayerDrawable) progressBar.getProgressDrawable();
        Drawable progressDrawable = layerDrawable.findDrawableByLayerId(android.R.id.progress);
        if( progressDrawable != null )
            progressDrawable.setColorFilter(getContext().getResources().getColor(R.color.bad), PorterDuff.Mode.SRC_IN);

        LayerDrawable delaysLayerDrawable = (LayerDrawable) delaysProgressBar.getProgressDrawable();
        progressDrawable = delaysLayerDrawable.findDrawableByLayerId(android.R.id.progress);
        if( progressDrawable != null )
            progressDrawable.setColorFilter(getContext().getResources().getColor(R.color.other), PorterDuff.Mode.SRC_IN);

        // The wrapper reads mClickCallback at click time, so a callback set later still takes
        // effect, and a null callback makes clicks do nothing.
        findViewById(R.id.btSet).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if( mClickCallback != null )
                            mClickCallback.onClick(v);
                    }
                }
        );
        // Below API 21, the button label is given the medium Roboto typeface from Fontutils.
        if( android.os.Build.VERSION.SDK_INT < 21 ) {
            TextView tvSet = (TextView) findViewById(R.id.tvSet);
            tvSet.setTypeface(Fontutils.robotoMedium(getContext()));
        }

        output(true);
    }

    private void output(final boolean animated) {
        if( mAbsences !=null && mDelays!=null ) {
            setVisibility(VISIBLE);

            // Float division keeps the fraction. For example, 3 absences out of a maximum of 12
            // gives 3 / 12 * 1000 = 250.0, which is cast to 250 when applied to the bar.
            final float absencesProgress = (float) mAbsences / mMaxAbsences * PROGRESS_MAX;
            final float delaysProgress = (float) mDelays / mMaxDelays * PROGRESS_MAX;
            tvYourAbsences.setText(
                    String.format(
                            getContext().getString(R.string.attendance_header_progress_format),
                            mAbsences,
                            mMaxAbsences
                    )
            );
            tvYourDelays.setText(
                    String.format(
                            getContext().getString(R.string.attendance_header_progress_format),
                            mDelays,
                            mMaxDelays
                    )
            );
            // Every call in this class passes true, so the bars are always animated.
            if( !animated ) {
                progressBar.setProgress((int) absencesProgress);
                delaysProgressBar.setProgress((int) delaysProgress);
            } else {

                final Runnable animateRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // Each animator runs from the bar's current progress, so a repeated update
                        // moves on from the last value instead of restarting at zero.
                        ObjectAnimator progressAnimator = ObjectAnimator.ofInt(progressBar, "progress", progressBar.getProgress(), (int) absencesProgress);
                        progressAnimator.setInterpolator(new DecelerateInterpolator(1.25f));
                        progressAnimator.setDuration(600);
                        progressAnimator.start();

                        ObjectAnimator progressAnimator2 = ObjectAnimator.ofInt(delaysProgressBar, "progress", delaysProgressBar.getProgress(), (int) delaysProgress);
                        progressAnimator2.setInterpolator(new DecelerateInterpolator(1.25f));
                        progressAnimator2.setDuration(600);
                        progressAnimator2.start();
                    }
                };

                // Delay the animation, then run it on the main thread
                new Thread(
                        new Runnable() {
                            @Override
                            public void run() {
                                // The worker thread sleeps 300 ms and then posts to a Handler on
                                // the main looper, because the animators must start on the UI
                                // thread. An interrupt ends the wait early, but the animation is
                                // still posted.
                                try {
                                    Thread.sleep(300);
                                } catch(InterruptedException e) {
                                }
                                Handler handler = new Handler(getContext().getMainLooper());
                                handler.post(animateRunnable);
                            }
                        }
                ).start();

            }

        } else {
            setVisibility(GONE);
        }
    }

    /**
     * Stores both limits and refreshes the card. The card stays hidden until setContents has
     * supplied counts.
     */
    public void setMaxValues(int maxAbsences, int maxDelays) {
        mMaxAbsences = maxAbsences;
        mMaxDelays = maxDelays;
        output(true);
    }

    public void setContents(ArrayList<Bundle> absences) {
        String type;

        // A null or empty list clears both counts and hides the card. A non-empty list resets both
        // counts to zero before counting, so each call replaces the old totals instead of adding
        // to them.
        if( absences != null && absences.size() != 0 ) {
            mAbsences = 0;
            mDelays = 0;
            for (Bundle bundle : absences) {
                if (bundle != null) {
                    // A missing Type reads as an empty string. Like any type other than the two
                    // matched below, it is not counted, and null bundles are skipped.
                    type = bundle.getString("Type", "");

                    switch (type) {
                        case "Ritardo":
                            mDelays++;
                            break;
                        case "Assenza":
                            mAbsences++;
                            break;
                    }

                }
            }
            output(true);
        } else {
            mAbsences = null;
            mDelays = null;
            output(true);
        }
    }

    /**
     * Replaces any earlier callback. Passing null stops forwarding button clicks.
     */
    public void setOnClickCallback(OnClickListener callback) {
        mClickCallback = callback;
    }


}
