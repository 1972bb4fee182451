/*
 * A card widget that shows seven weekday labels, Monday to Sunday, and highlights the days a
 * subject meets with a filled oval and white text. Callers mark days either with a seven-element
 * count array or with a set of java.time DayOfWeek values, and both routes go through one
 * index-based highlighter. The go button opens the timetable screen, passing the stored color and
 * subject name as extras. The same oval drawable backs every highlighted label, so the color given
 * to setColor applies to all of them.
 */
package zalbevik.android.gradehelper.subjects;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.os.Bundle;
import androidx.cardview.widget.CardView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.presentation.timetable.TimetableActivity;
import zalbevik.android.gradehelper.utilities.FontUtils;

public class TimetableView extends CardView {

    /**
     * Shared by every highlighted label; setColor sets its paint color.
     */
    private ShapeDrawable mDrawable;
    private int mColorSecondary;

    private TextView tvMonday, tvTuesday, tvWednesday, tvThursday, tvFriday, tvSaturday, tvSunday;
    /**
     * Stays null until setColor is called, and the go button then falls back to dark gray.
     */
    private Integer mColor = null;
    private String mSubject = null;

    public TimetableView(Context context) {
        super(context);
        init();
    }

    public TimetableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TimetableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Called from every constructor; the layout must be inflated into this card before the label
     * views can be found among its children.
     */
    private void init() {
        mColorSecondary = getResources().getColor(R.color.textSecondary);
        mDrawable = new ShapeDrawable(new OvalShape());

        inflate(getContext(), R.layout.layout_subject_timetable, this);
        setCardBackgroundColor(Color.WHITE);
        setUseCompatPadding(true);

        tvMonday = (TextView) findViewById(R.id.tvMonday);
        tvTuesday = (TextView) findViewById(R.id.tvTuesday);
        tvWednesday = (TextView) findViewById(R.id.tvWednesday);
        tvThursday = (TextView) findViewById(R.id.tvThursday);
        tvFriday = (TextView) findViewById(R.id.tvFriday);
        tvSaturday = (TextView) findViewById(R.id.tvSaturday);
        tvSunday = (TextView) findViewById(R.id.tvSunday);

        findViewById(R.id.btGo).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getContext(), TimetableActivity.class);
                Bundle b = new Bundle();
                // Without a color set, the timetable screen receives Color.DKGRAY. Without a
                // subject set, it receives a null "Subject" string.
                b.putInt("Color", mColor != null ? mColor : Color.DKGRAY);
                b.putString("Subject", mSubject);
                i.putExtras(b);
                getContext().startActivity(i);
            }
        });

        // Before Lollipop, the medium typeface is applied by hand to the header, the button text
        // and each day label.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ((TextView) findViewById(R.id.tvGo)).setTypeface(FontUtils.INSTANCE.getMediumTypeface(getContext()));
            ((TextView) findViewById(R.id.tvHeader)).setTypeface(FontUtils.INSTANCE.getMediumTypeface(getContext()));
            tvMonday.setTypeface(FontUtils.INSTANCE.getMediumTypeface(getContext()));
            tvTuesday.setTypeface(FontUtils.INSTANCE.getMediumTypeface(getContext()));
            tvWednesday.setTypeface(FontUtils.INSTANCE.getMediumTypeface(getContext()));
            tvThursday.setTypeface(FontUtils.INSTANCE.getMediumTypeface(getContext()));
            tvFriday.setTypeface(FontUtils.INSTANCE.getMediumTypeface(getContext()));
            tvSaturday.setTypeface(FontUtils.INSTANCE.getMediumTypeface(getContext()));
            tvSunday.setTypeface(FontUtils.INSTANCE.getMediumTypeface(getContext()));
        }
    }

    public void setContents(Integer[] contents) {
        // An array of any other length is ignored and leaves the labels unchanged. Index 0 is
        // Monday, and any element above zero marks that day.
        if (contents.length == 7) {
            for (int i = 0; i < contents.length; i++) {
                setSelected(i, contents[i] > 0);
            }
        }
    }

    /**
     * Maps indices 0 to 6 onto Monday to Sunday. Any other index leaves tmp null, so the call does
     * nothing.
     */
    private void setSelected(int index, boolean selected) {
        TextView tmp = null;

        switch (index) {
            case 0: tmp = tvMonday; break;
            case 1: tmp = tvTuesday; break;
            case 2: tmp = tvWednesday; break;
            case 3: tmp = tvThursday; break;
            case 4: tmp = tvFriday; break;
            case 5: tmp = tvSaturday; break;
            case 6: tmp = tvSunday; break;
        }

        if (tmp != null) {
            // Selected labels get white text on the colored oval. Unselected labels get the
            // secondary text color and background color 0, which is fully transparent and clears
            // any oval.
            tmp.setTextColor(selected ? Color.WHITE : mColorSecondary);
            if (selected) {
                // setBackground exists only from Jelly Bean, the level after
                // ICE_CREAM_SANDWICH_MR1, so older devices use setBackgroundDrawable.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                    tmp.setBackground(mDrawable);
                }
                else tmp.setBackgroundDrawable(mDrawable);
            }
            else tmp.setBackgroundColor(0);
        }
    }

    /**
     * DayOfWeek.of(1) is MONDAY, so i + 1 lines up with setContents' indexing. For example,
     * {MONDAY, FRIDAY} highlights indices 0 and 4 and clears the other five.
     */
    public void setDaysOfWeek(java.util.Set<java.time.DayOfWeek> daysOfWeek) {
        for (int i = 0; i < 7; i++) {
            setSelected(i, daysOfWeek.contains(java.time.DayOfWeek.of(i + 1)));
        }
    }

    public void setSubject(String subject) {
        mSubject = subject;
    }

    public void setColor(Integer color) {
        mColor = color;
        if (mDrawable != null) {
            // Changing the shared paint recolors the oval behind every label that is already
            // highlighted.
            mDrawable.getPaint().setColor(color);
        }
    }

}
