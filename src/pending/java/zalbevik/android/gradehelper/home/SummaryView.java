/*
 * Shows a white summary card that counts homework, exams and reminders from a ContentsCallback.
 * Each of the three slots shows either a count badge or an icon. Construction inflates the layout,
 * reads the title attribute, wires three buttons to one listener and outlines each badge in the
 * theme accent colour. update() must be called after setContentsCallback to tally the items. Every
 * button asks the callback for the same homework navigation target.
 */
package zalbevik.android.gradehelper.Home;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import zalbevik.android.gradehelper.Models.Exam;
import zalbevik.android.gradehelper.Models.Homework;
import zalbevik.android.gradehelper.Models.Item;
import zalbevik.android.gradehelper.Models.Reminder;
import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.Utilities.ColorManager;
import zalbevik.android.gradehelper.Utilities.Fontutils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Locale;

public class SummaryView extends FrameLayout {

    /**
     * Converts 1dp to pixels for the badge outlines. It is computed after the super constructor
     * sets the context and before init runs. At density 2.0 this gives 2px; at 1.5 the int cast
     * truncates it to 1px.
     */
    private final int strokeWidth = (int) TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 1, getContext().getResources().getDisplayMetrics());

    private TextView tvTitle, tvSubtitle, tvHomework, tvTests, tvEvents;
    private ImageView ivHomework, ivTests, ivEvents;

    private ContentsCallback mCallback;

    public SummaryView(Context context) {
        super(context);
        init(context, null);
    }

    public SummaryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SummaryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * defStyle is not passed in here, so only attrs supplies attribute values.
     */
    private void init(Context context, AttributeSet attrs) {
        // Attributes
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SummaryView, 0, 0);
        String mTitle = a.getString(0);
        a.recycle();

        inflate(context, R.layout.layout_today_summary, this);
        setBackgroundColor(Color.WHITE);

        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvSubtitle = (TextView) findViewById(R.id.tvSubtitle);
        tvHomework = (TextView) findViewById(R.id.tvHomework);
        tvTests = (TextView) findViewById(R.id.tvTests);
        tvEvents = (TextView) findViewById(R.id.tvEvents);
        ivHomework = (ImageView) findViewById(R.id.ivHomework);
        ivTests = (ImageView) findViewById(R.id.ivTests);
        ivEvents = (ImageView) findViewById(R.id.ivEvents);

        tvTitle.setText(mTitle != null ? mTitle : "");

        // All three buttons share one listener, so they behave the same.
        findViewById(R.id.btHomework).setOnClickListener(buttonClickListener);
        findViewById(R.id.btTests).setOnClickListener(buttonClickListener);
        findViewById(R.id.btEvents).setOnClickListener(buttonClickListener);

        // initViews casts each badge background to GradientDrawable, so the layout must give these
        // TextViews shape-drawable backgrounds, or the cast throws during construction.
        initViews();

        // Set typeface on older devices
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            tvTitle.setTypeface(Fontutils.robotoMedium(context));
        }
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setTitle(int rid) {
        tvTitle.setText(rid);
    }

    public void setSubtitle(String subtitle) {
        tvSubtitle.setText(subtitle);
    }

    public void setContentsCallback(ContentsCallback callback) {
        this.mCallback = callback;
    }

    /**
     * Without a callback or a list, nothing is touched and the badges and icons keep their earlier
     * state.
     */
    public void update() {
        if (mCallback != null) {
            int cHomework = 0, cTests = 0, cEvents = 0, cHomeworkDone = 0;
            ArrayList<Item> items = mCallback.getItems();
            if (items != null) {
                // Items of any other type are skipped and not counted.
                for (Item item : items) {
                    if (item instanceof Homework) {
                        cHomework++;
                        if (((Homework) item).getFinished() != null)
                            cHomeworkDone++;
                    } else if (item instanceof Exam) {
                        cTests++;
                    } else if (item instanceof Reminder) {
                        cEvents++;
                    }
                }

                Resources res = getResources();

                // The badge shows only while some homework is unfinished; no homework, or all of
                // it finished, shows the icon. With 3 homework and 1 finished, the format gets 1
                // and then 3. Locale.ENGLISH keeps the digits Western.
                if (cHomework > 0 && cHomeworkDone < cHomework) {
                    tvHomework.setVisibility(VISIBLE);
                    ivHomework.setVisibility(GONE);
                    String strHomework = String.format(Locale.ENGLISH, res.getString(R.string.home_summary_out_of_format), cHomeworkDone, cHomework);
                    tvHomework.setText(strHomework);
                } else {
                    tvHomework.setVisibility(GONE);
                    ivHomework.setVisibility(VISIBLE);
                }

                if (cTests > 0) {
                    tvTests.setVisibility(VISIBLE);
                    ivTests.setVisibility(GONE);
                    // This string uses MessageFormat placeholders, so the count fills argument
                    // {0}, unlike the String.format call above.
                    String format = res.getText(R.string.home_summary_scheduled_format).toString();
                    String strTests = MessageFormat.format(format, cTests);
                    tvTests.setText(strTests);
                } else {
                    tvTests.setVisibility(GONE);
                    ivTests.setVisibility(VISIBLE);
                }

                // Reminders reuse the same scheduled format string as exams.
                if (cEvents > 0) {
                    tvEvents.setVisibility(VISIBLE);
                    ivEvents.setVisibility(GONE);
                    String format = res.getText(R.string.home_summary_scheduled_format).toString();
                    String strEvents = MessageFormat.format(format, cEvents);
                    tvEvents.setText(strEvents);
                } else {
                    tvEvents.setVisibility(GONE);
                    ivEvents.setVisibility(VISIBLE);
                }
            }
        }
    }

    private void initViews() {
        // Each badge outline uses the width strokeWidth and the theme accent colour.
        int ca = ColorManager.Theme.getColorAccent(getContext());
        ((GradientDrawable) tvHomework.getBackground()).setStroke(strokeWidth, ca);
        ((GradientDrawable) tvTests.getBackground()).setStroke(strokeWidth, ca);
        ((GradientDrawable) tvEvents.getBackground()).setStroke(strokeWidth, ca);
    }

    /**
     * Whichever button is tapped, the same homework navigation target is requested, and only when
     * a callback is set.
     */
    final View.OnClickListener buttonClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (mCallback != null) {
                mCallback.onNavigationRequest(R.id.navigation_homework);
            }
        }
    };
}
