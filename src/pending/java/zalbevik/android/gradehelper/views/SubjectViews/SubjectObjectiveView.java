/*
 * A white card that compares a subject's average with a target grade. The average-to-target ratio
 * fills a progress bar, and both values are shown as grade text produced by the app's GradeHelper.
 * Tapping the set button opens an input dialog whose positive action is supplied from outside
 * through onDialogPositiveCallback. Tapping the content area opens an info dialog, which
 * recomputes the marks still needed from the bundles given to setContents whenever its count or
 * weight fields change. setProperties is the public way to load values and refresh the bar in one
 * step.
 */
package zalbevik.android.gradehelper.Views.SubjectViews;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.NonNull;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.utilities.FontUtils;
import zalbevik.android.gradehelper.utilities.gradehelper.GradeHelper;
import zalbevik.android.gradehelper.utilities.MarksUtils;
import zalbevik.android.gradehelper.utilities.MyApplication;

import java.util.ArrayList;

public class SubjectObjectiveView extends FrameLayout {

    /**
     * The progress bar uses a scale of 0 to 1000 instead of 0 to 100, so the ratio keeps a finer
     * resolution.
     */
    private final static int PROGRESS_MAX = 1000;

    private MaterialDialog.SingleButtonCallback mPositiveCallback;
    private ProgressBar pbObjective;
    private TextView tvYourAverage, tvYourObjective;
    private TextView btSet;
    /**
     * These are null until setProperties is called, and both are read again when the progress bar
     * or the info dialog is refreshed.
     */
    private Float mObjective = null, mAverage = null;

    /**
     * Kept as the same list reference and read only when the info dialog computes requirements.
     */
    private ArrayList<Bundle> mContents;

    public SubjectObjectiveView(Context context) {
        super(context);
        init();
    }

    public SubjectObjectiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SubjectObjectiveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        //Inflate layout
        inflate(getContext(), R.layout.v_subject_objective, this);
        setBackgroundColor(Color.WHITE);

        //Get components
        pbObjective = (ProgressBar)findViewById(R.id.progressBar);
        tvYourAverage = (TextView)findViewById(R.id.tvYourAverage);
        tvYourObjective = (TextView)findViewById(R.id.tvYourObjective);

        //Set listeners
        btSet = (TextView)findViewById(R.id.btSet);
        btSet.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog();
            }
        });
        // Tapping the card body opens the requirements info dialog, while btSet opens the
        // objective input dialog.
        findViewById(R.id.vContent).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showInfoDialog();
            }
        });

        //Customize ProgressBar
        pbObjective.setMax(PROGRESS_MAX);

        //Set typeface for pre-Lollipop devices
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            tvYourAverage.setTypeface(FontUtils.INSTANCE.getMediumTypeface(getContext()));
            tvYourObjective.setTypeface(FontUtils.INSTANCE.getMediumTypeface(getContext()));
            btSet.setTypeface(FontUtils.INSTANCE.getMediumTypeface(getContext()));
        }
    }

    /**
     * The bar position is average divided by objective, capped at 1 and scaled to PROGRESS_MAX.
     * For example, average 7.5 and objective 10 give 0.75, so the bar is at 750. Average 12
     * against objective 10 caps at 1000. A null or zero objective, or a null average, resets the
     * bar to 0.
     */
    private void updateProgress(boolean animation){
        final Float value;
        if(mObjective != null && mObjective != 0 && mAverage != null){
            float proportion = ((float) mAverage / (float) mObjective);
            if(proportion > 1)
                proportion = 1;
            value = proportion*PROGRESS_MAX;
        } else
            value = null;

        if(!animation)
            pbObjective.setProgress(value != null ? value.intValue() : 0);
        else {
            // Animates from the bar's current progress, not from zero, so changing values slide
            // from where the bar already is.
            final Runnable animateRunnable = new Runnable() {
                @Override
                public void run() {
                    ObjectAnimator animator = ObjectAnimator.ofInt(pbObjective, "progress", pbObjective.getProgress(), value != null ? value.intValue() : 0);
                    animator.setInterpolator(new DecelerateInterpolator(1.25f));
                    animator.setDuration(600);
                    animator.start();
                }
            };
            // A background thread waits 300 ms and then posts the animation to the main looper.
            // This delays the 600 ms animation without blocking the UI thread, and the animator
            // itself runs on the main thread.
            Runnable timeRunnable = new Runnable() {
                @Override
                public void run() {
                    int time = 300;
                    try {Thread.sleep(time);} catch (InterruptedException e) {}
                    new Handler(getContext().getMainLooper()).post(animateRunnable);
                }
            };
            new Thread(timeRunnable).start();
        }
    }

    /**
     * Both setters are called with update false, so the bar is recalculated once with both new
     * values instead of twice with a half-updated pair.
     */
    public void setProperties(Float objective, Float average, boolean animation){
        setObjective(objective, false);
        setAverage(average, false);
        updateProgress(animation);
    }

    /**
     * The label shows "-" when there is no GradeHelper, when the value is zero or negative, or
     * when any exception occurs. A null objective also ends as "-", because unboxing it in the
     * comparison throws and the exception is caught.
     */
    private void setObjective(Float objective, boolean update){
        mObjective = objective;
        String grade = null;
        try {
            GradeHelper gradeHelper = MyApplication.getGradeHelper(getContext());
            if (gradeHelper != null && objective > 0)
                grade = gradeHelper.getGrade(objective);
        } catch (Exception e){}
        tvYourObjective.setText(grade == null ? "-" : grade);
        if(update) updateProgress(false);
    }

    /**
     * Follows the same rules as setObjective: "-" for a missing helper, a value that is not
     * positive, a null value or any failure.
     */
    private void setAverage(Float average, boolean update){
        mAverage = average;
        String grade = null;
        try {
            GradeHelper gradeHelper = MyApplication.getGradeHelper(getContext());
            if (gradeHelper != null && average > 0)
                grade = gradeHelper.getGrade(average);
        } catch (Exception e){}
        tvYourAverage.setText(grade == null ? "-" : grade);
        if(update) updateProgress(false);
    }

    /**
     * autoDismiss(false) keeps the dialog open after a button press, so cancel dismisses it
     * explicitly and the externally supplied positive callback is responsible for closing it. That
     * callback has to be registered through onDialogPositiveCallback before the dialog is shown.
     */
    private void showDialog(){

        new MaterialDialog.Builder(getContext())
                .customView(R.layout.objective_dialog, true)
                .title(R.string.avg_activity_dialog_set_objective)
                .positiveText(R.string.label_set)
                .negativeText(R.string.label_cancel)
                .autoDismiss(false)
                .onPositive(mPositiveCallback)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                }).showListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        EditText etInput = (EditText)((Dialog)dialog).findViewById(R.id.tvObjective);
                        GradeHelper gradeHelper = MyApplication.getGradeHelper(getContext());
                        if (gradeHelper != null) {
                            // The keyboard is matched to how the GradeHelper expects grades to be
                            // typed. The all-caps mode also adds an AllCaps filter, so pasted or
                            // typed lowercase text is still upper-cased.
                            switch (gradeHelper.getInputMode()){
                                case NUMERIC:{
                                    etInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                                    break;
                                }
                                case TEXT:{
                                    etInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                                    break;
                                }
                                case TEXT_ALL_CAPS:{
                                    etInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                                    etInput.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
                                    break;
                                }
                            }
                        }
                    }
                }).show();
    }

    private void showInfoDialog(){
        DialogInterface.OnShowListener listener = new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                final Dialog d = (Dialog)dialog;

                final TextView tvContent = (TextView)d.findViewById(R.id.tvContent);

                final EditText etCount = (EditText)d.findViewById(R.id.etCount);
                final EditText etWeight = (EditText)d.findViewById(R.id.etWeight);

                final Button btToggle = (Button)d.findViewById(R.id.btToggle);
                final Button btClose = (Button)d.findViewById(R.id.btClose);

                final View vOptions = d.findViewById(R.id.vOptions);

                // The weight field is prefilled with 100 and the options section is hidden before
                // the text watchers are attached, so these setup changes do not trigger an extra
                // recomputation.
                etWeight.setText("100");
                vOptions.setVisibility(GONE);
                btToggle.setText(getResources().getString(vOptions.getVisibility() == VISIBLE ? R.string.label_hide : R.string.label_options));

                btClose.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        d.dismiss();
                    }
                });
                btToggle.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        vOptions.setVisibility(vOptions.getVisibility() == VISIBLE ? GONE : VISIBLE);
                        btToggle.setText(getResources().getString(vOptions.getVisibility() == VISIBLE ? R.string.label_hide : R.string.label_options));
                    }
                });

                // A field that is empty or not a whole number parses to null. Null is passed on to
                // computeRequirements, which works out what is still needed from the stored
                // contents and objective.
                final Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        Integer count = null, weight = null;
                        try { count = Integer.parseInt(etCount.getText().toString()); } catch (Exception e){}
                        try { weight = Integer.parseInt(etWeight.getText().toString()); } catch (Exception e){}
                        tvContent.setText(MarksUtils.computeRequirements(getContext(), mContents, mObjective, weight != null ? weight.floatValue() : null, count));
                    }
                };
                TextWatcher onTextChanged = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
                    @Override
                    public void afterTextChanged(Editable editable) {
                        runnable.run();
                    }
                };
                etCount.addTextChangedListener(onTextChanged);
                etWeight.addTextChangedListener(onTextChanged);
                // Fills the content once when the dialog opens, because the watchers only fire on
                // later edits.
                runnable.run();

                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
                    btClose.setTypeface(FontUtils.INSTANCE.getMediumTypeface(getContext()));
                    btToggle.setTypeface(FontUtils.INSTANCE.getMediumTypeface(getContext()));
                }
            }
        };
        new MaterialDialog.Builder(getContext())
                .customView(R.layout.dialog_objective_info, false)
                .showListener(listener)
                .show();
    }

    /**
     * Must be set before the user taps set, since showDialog reads the field when it builds the
     * dialog.
     */
    public void onDialogPositiveCallback(MaterialDialog.SingleButtonCallback callback){
        mPositiveCallback = callback;
    }

    /**
     * Only the layer with android.R.id.progress is tinted, which leaves the track untouched.
     * SRC_IN replaces that layer's colour, and null falls back to dark gray. The progress drawable
     * must be a LayerDrawable, or the cast fails.
     */
    public void setColor(Integer color){
        Drawable draw = ((LayerDrawable)pbObjective.getProgressDrawable()).findDrawableByLayerId(android.R.id.progress);
        if(draw != null)
            draw.setColorFilter(color != null ? color : Color.DKGRAY, PorterDuff.Mode.SRC_IN);
    }

    /**
     * Any parse failure leaves c null, which the Integer overload turns into dark gray.
     */
    public void setColor(String color){
        Integer c = null;
        try { c = Color.parseColor(color); } catch (Exception e) {}
        setColor(c);
    }

    /**
     * Takes effect the next time the info dialog opens or its fields are edited, because nothing
     * is redrawn here.
     */
    public void setContents(ArrayList<Bundle> contents){
        mContents = contents;
    }
}
