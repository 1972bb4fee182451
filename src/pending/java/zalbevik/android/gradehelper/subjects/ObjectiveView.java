/*
 * A card that shows the grade labels for a target value and the current average, with a progress
 * bar filled by the ratio of average to target. setProperties stores both values, converts each to
 * a label through the app's GradeHelper, then redraws the bar once, either at once or animated
 * after a short wait. Tapping the set button opens an input dialog whose positive action is the
 * callback given to onDialogPositiveCallback. Tapping the content opens a dialog that recomputes
 * requirements from the grades passed to setContents, the target and the user's count and weight
 * fields.
 */
package zalbevik.android.gradehelper.Subjects;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import zalbevik.android.gradehelper.Models.Grade;
import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.Utilities.Fontutils;
import zalbevik.android.gradehelper.Utilities.GradeHelper.GradeHelper;
import zalbevik.android.gradehelper.Utilities.MarksUtils;
import zalbevik.android.gradehelper.Utilities.MyApplication;

import java.util.ArrayList;

public class ObjectiveView extends CardView{

    /**
     * The bar works in thousandths rather than percent for a smoother fill, so an average of 7.5
     * against a target of 10 becomes 750.
     */
    private static final int PROGRESS_MAX = 1000;

    private View btSet;
    private ProgressBar pbObjective;
    private TextView tvYourAverage;
    private TextView tvYourObjective;
    private MaterialDialog.SingleButtonCallback mPositiveCallback;

    /**
     * Null means not set; the matching label then shows "-" and the bar stays empty.
     */
    private Float mObjective = null;
    private Float mAverage = null;

    /**
     * Read only by the info dialog, which hands it to MarksUtils.computeRequirements on every
     * recalculation.
     */
    private ArrayList<Grade> mContents;

    public ObjectiveView(Context context) {
        super(context);
        init();
    }

    public ObjectiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ObjectiveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Shared by all three constructors, so the layout is inflated and listeners are wired however
     * the view is created.
     */
    private void init() {
        inflate(getContext(), R.layout.layout_subject_objective, this);

        setCardBackgroundColor(Color.WHITE);
        setUseCompatPadding(true);

        pbObjective = (ProgressBar) findViewById(R.id.progressBar);
        tvYourAverage = (TextView) findViewById(R.id.tvYourAverage);
        tvYourObjective = (TextView) findViewById(R.id.tvYourObjective);
        btSet = findViewById(R.id.btSet);

        btSet.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });
        findViewById(R.id.vContent).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showInfoDialog();
            }
        });

        pbObjective.setMax(PROGRESS_MAX);
        // Below API 21 the medium font is applied in code to the three labels.
        if (Build.VERSION.SDK_INT < 21) {
            tvYourAverage.setTypeface(Fontutils.robotoMedium(getContext()));
            tvYourObjective.setTypeface(Fontutils.robotoMedium(getContext()));
            ((TextView) findViewById(R.id.tvSet)).setTypeface(Fontutils.robotoMedium(getContext()));
        }
    }

    /**
     * Computes the fill as average divided by target, capped at PROGRESS_MAX, and falls back to 0
     * when the target is null or zero or the average is null. For example, an average of 12
     * against a target of 10 gives 1.2, clamped to 1, so 1000.
     */
    private void updateProgress(boolean animated) {
        Float progress = null;

        if (mObjective != null && mObjective != 0 && mAverage != null) {
            float percent = mAverage/mObjective;

            // Capping keeps an average above the target from asking for more than the bar's
            // maximum.
            if (percent > 1)
                percent = 1;

            // The Float is truncated by intValue below, so 749.9 shows as 749.
            progress = PROGRESS_MAX * percent;
        }

        if (!animated) {
            pbObjective.setProgress(progress != null ? progress.intValue() : 0);
        }else{
            final Float finalProgress = progress;
            final Runnable animateRunnable = new Runnable() {
                @Override
                public void run() {
                    // The start value is read when the runnable runs, after the delay, so a new
                    // animation begins wherever the bar currently is.
                    ObjectAnimator animator = ObjectAnimator.ofInt(pbObjective, "progress", pbObjective.getProgress(), finalProgress != null ? finalProgress.intValue() : 0);
                    animator.setInterpolator(new DecelerateInterpolator(1.25f));
                    animator.setDuration(600);
                    animator.start();
                }
            };

            // Delay the animation off the UI thread, then post it back to the main looper
            Thread waitingThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // An interrupt only cuts the 300 ms wait short; the animation is still
                        // posted.
                        Thread.sleep(300);
                    } catch (InterruptedException e) {
                    }
                    // The animator and the progress bar must be touched on the main thread, so the
                    // runnable is posted to the main looper instead of run on this worker thread.
                    new Handler(getContext().getMainLooper()).post(animateRunnable);
                }
            });
            waitingThread.start();
        }
    }

    /**
     * Both setters get update=false so the bar is redrawn only once, after both values are in
     * place, with the caller's animation choice; otherwise setObjective would redraw it unanimated
     * against the old average.
     */
    public void setProperties(Float objective, Float average, boolean animated) {
        setObjective(objective, false);
        setAverage(average, false);
        updateProgress(animated);
    }

    private void setObjective(Float objective, boolean update) {
        this.mObjective = objective;

        String grade = null;
        try {
            GradeHelper helper = MyApplication.getGradeHelper(getContext());

            // A null objective fails to unbox here and throws, which the empty catch absorbs;
            // null, zero or negative values and any failure inside getGrade all leave the label as
            // "-".
            if (helper != null && objective > 0) {
                grade = helper.getGrade(objective);
            }
        } catch (Exception ex) { }

        tvYourObjective.setText(grade != null ? grade : "-");

        if(update) {
            updateProgress(false);
        }
    }

    private void setAverage(Float average, boolean update) {
        mAverage = average;

        String grade = null;
        try {
            GradeHelper helper = MyApplication.getGradeHelper(getContext());

            // Same rule as for the target: null, non-positive or a failed lookup shows "-".
            if (helper != null && average > 0) {
                grade = helper.getGrade(average);
            }
        } catch (Exception ex) { }

        tvYourAverage.setText(grade != null ? grade : "-");

        if(update) {
            updateProgress(false);
        }
    }

    /**
     * autoDismiss(false) keeps the dialog open after a button press, so the negative button
     * dismisses it itself and the positive callback has to dismiss it when done.
     */
    private void showDialog() {
        MaterialDialog dialog = new MaterialDialog.Builder(getContext())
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
                })
                .showListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {
                        // The field is looked up when the dialog is shown, because the custom view
                        // only exists once the dialog is built.
                        EditText etInput = (EditText) ((Dialog) dialogInterface).findViewById(R.id.tvObjective);
                        GradeHelper helper = MyApplication.getGradeHelper(getContext());

                        if (helper != null) {
                            // The keyboard is matched to the grading scale's input mode; when
                            // there is no helper, the layout's default input type stays.
                            switch (helper.getInputMode()) {
                                case NUMERIC:
                                    etInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                                    break;
                                case TEXT:
                                    etInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                                    break;
                                case TEXT_ALL_CAPS:
                                    etInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
                                    // The AllCaps filter uppercases text that the keyboard flag
                                    // alone would not, such as pasted lowercase input.
                                    etInput.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
                                    break;
                            }
                        }
                    }
                })
                .build();

        dialog.show();
    }

    /**
     * Builds a dialog with no standard buttons; it is closed through its own close button, and its
     * result text is recomputed whenever the count or weight changes.
     */
    private void showInfoDialog() {
        DialogInterface.OnShowListener listener = new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                final Dialog d = (Dialog) dialogInterface;
                final TextView tvContent = (TextView) d.findViewById(R.id.tvContent);

                final EditText etCount = (EditText) d.findViewById(R.id.etCount);
                final EditText etWeight = (EditText) d.findViewById(R.id.etWeight);
                final Button btToggle = (Button) d.findViewById(R.id.btToggle);
                final Button btClose = (Button) d.findViewById(R.id.btClose);

                final View vOptions = d.findViewById(R.id.vOptions);

                // Prefill stuff
                etWeight.setText("100");

                // Options start hidden, so the label set on the next line always reads as the
                // options label when the dialog first opens.
                vOptions.setVisibility(View.GONE);
                btToggle.setText(getResources().getString((vOptions.getVisibility() == View.VISIBLE) ? R.string.label_hide : R.string.label_options));

                // Click stuff
                btClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        d.dismiss();
                    }
                });
                btToggle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Flips visibility first, then reads it back so the button label matches
                        // the new state.
                        vOptions.setVisibility((vOptions.getVisibility() == View.VISIBLE) ? View.GONE : View.VISIBLE);
                        btToggle.setText(getResources().getString((vOptions.getVisibility() == View.VISIBLE) ? R.string.label_hide : R.string.label_options));
                    }
                });

                // Empty or non-numeric fields are caught and passed on as null instead of failing,
                // so partial input still yields a result.
                final Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        Integer count = null;
                        Integer weight = null;

                        try {
                            count = Integer.parseInt(etCount.getText().toString());
                        } catch (Exception ex) { }

                        try {
                            weight = Integer.parseInt(etWeight.getText().toString());
                        } catch (Exception ex) { }

                        // mContents and mObjective are read at each run, so they reflect the
                        // view's current state rather than their values when the dialog opened.
                        tvContent.setText(MarksUtils.computeRequirements(getContext(), mContents, mObjective, (weight != null ? weight.floatValue() : null), count));
                    }
                };

                TextWatcher onTextChanged = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // Runs after every edit to either field, so the text follows the input
                        // live.
                        runnable.run();
                    }
                };

                etCount.addTextChangedListener(onTextChanged);
                etWeight.addTextChangedListener(onTextChanged);

                // Runs once at show time so the content appears before any edit, using the
                // prefilled weight of 100 and a null count.
                runnable.run();

                if (Build.VERSION.SDK_INT < 21) {
                    btClose.setTypeface(Fontutils.robotoMedium(getContext()));
                    btToggle.setTypeface(Fontutils.robotoMedium(getContext()));
                }
            }
        };

        MaterialDialog dialog = new MaterialDialog.Builder(getContext())
                .customView(R.layout.dialog_objective_info, false)
                .showListener(listener)
                .build();

        dialog.show();
    }

    /**
     * Stored and read only when the set dialog is built, so a new callback takes effect from the
     * next opening.
     */
    public void onDialogPositiveCallback(MaterialDialog.SingleButtonCallback callback) {
        mPositiveCallback = callback;
    }

    /**
     * Tints only the bar's progress layer with SRC_IN, leaving the background layer untouched; a
     * null color falls back to dark gray.
     */
    public void setColor(Integer color) {
        LayerDrawable layerDrawable = (LayerDrawable) pbObjective.getProgressDrawable();
        Drawable progressDrawable = layerDrawable.findDrawableByLayerId(android.R.id.progress);

        if (progressDrawable != null) {
            progressDrawable.setColorFilter(color != null ? color : Color.DKGRAY, PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * If Color.parseColor throws, for a null, unknown or malformed string, c stays null and the
     * bar becomes dark gray.
     */
    public void setColor(String color) {
        Integer c = null;

        try {
            c = Color.parseColor(color);
        } catch (Exception ex) { }

        setColor(c);
    }

    /**
     * The list reference is kept and read each time the info dialog recalculates.
     */
    public void setContents(ArrayList<Grade> contents) {
        mContents = contents;
    }
}
