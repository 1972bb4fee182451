/*
 * A white card that shows which of the seven weekdays a subject is scheduled on and opens
 * TimetableActivity for that subject. setContents marks each day whose count is positive by giving
 * its label white text over one oval drawable. setColor tints that drawable, and the same colour
 * travels as the "Color" extra when the button is tapped. setSubject supplies the "Subject" extra.
 * Because every selected day shares one drawable, colour and selection can be set in either order.
 */
package zalbevik.android.gradehelper.Views.SubjectViews;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.presentation.timetable.TimetableActivity;
import zalbevik.android.gradehelper.utilities.FontUtils;

public class SubjectTimetableView extends FrameLayout {

    /**
     * One oval drawable is shared by every selected day label, so a single setColor call recolours
     * all of them at once.
     */
    private ShapeDrawable mDrawable;
    private Integer mColor = null;
    private String mSubject = null;
    private TextView tvMonday, tvTuesday, tvWednesday, tvThursday, tvFriday, tvSaturday, tvSunday;
    private int mColorSecondary;

    public SubjectTimetableView(Context context) {
        super(context);
        init();
    }

    public SubjectTimetableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SubjectTimetableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs from every constructor. The layout must be inflated before the findViewById lookups, or
     * they would find nothing.
     */
    private void init(){
        //Store shared data
        mColorSecondary = getResources().getColor(R.color.textSecondary);
        mDrawable = new ShapeDrawable(new OvalShape());

        //Inflate layout
        inflate(getContext(), R.layout.v_subject_timetable, this);
        setBackgroundColor(Color.WHITE);

        //Get components
        tvMonday = (TextView)findViewById(R.id.tvMonday);
        tvTuesday = (TextView)findViewById(R.id.tvTuesday);
        tvWednesday = (TextView)findViewById(R.id.tvWednesday);
        tvThursday = (TextView)findViewById(R.id.tvThursday);
        tvFriday = (TextView)findViewById(R.id.tvFriday);
        tvSaturday = (TextView)findViewById(R.id.tvSaturday);
        tvSunday = (TextView)findViewById(R.id.tvSunday);
        TextView btGo = (TextView)findViewById(R.id.btGo);

        //Set listeners
        btGo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getContext(), TimetableActivity.class);
                Bundle b = new Bundle();
                // When setColor was never called, the activity receives dark gray as its colour.
                b.putInt("Color", mColor != null ? mColor : Color.DKGRAY);
                b.putString("Subject", mSubject);
                i.putExtras(b);
                getContext().startActivity(i);
            }
        });

        //Set typeface for pre-Lollipop devices
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            btGo.setTypeface(FontUtils.INSTANCE.getMediumTypeface(getContext()));
            ((TextView)findViewById(R.id.tvHeader)).setTypeface(FontUtils.INSTANCE.getMediumTypeface(getContext()));
            tvMonday.setTypeface(FontUtils.INSTANCE.getMediumTypeface(getContext()));
            tvTuesday.setTypeface(FontUtils.INSTANCE.getMediumTypeface(getContext()));
            tvWednesday.setTypeface(FontUtils.INSTANCE.getMediumTypeface(getContext()));
            tvThursday.setTypeface(FontUtils.INSTANCE.getMediumTypeface(getContext()));
            tvFriday.setTypeface(FontUtils.INSTANCE.getMediumTypeface(getContext()));
            tvSaturday.setTypeface(FontUtils.INSTANCE.getMediumTypeface(getContext()));
            tvSunday.setTypeface(FontUtils.INSTANCE.getMediumTypeface(getContext()));
        }
    }

    /**
     * Only an array of exactly seven entries is applied; any other length is ignored and the
     * current marks stay. Index 0 is Monday and 6 is Sunday, so {1,0,0,2,0,0,0} marks Monday and
     * Thursday.
     */
    public void setContents(Integer[] contents){
        if(contents.length == 7) {
            for (int i = 0; i < contents.length; i++)
                setSelected(i, contents[i] > 0);
        }
    }

    /**
     * Indexes outside 0 to 6 leave tmp null and change nothing. A deselected day gets the
     * secondary text colour on a transparent background.
     */
    private void setSelected(int index, boolean selected){
        TextView tmp = null;
        switch (index){
            case 0: {tmp = tvMonday; break;}
            case 1: {tmp = tvTuesday; break;}
            case 2: {tmp = tvWednesday; break;}
            case 3: {tmp = tvThursday; break;}
            case 4: {tmp = tvFriday; break;}
            case 5: {tmp = tvSaturday; break;}
            case 6: {tmp = tvSunday; break;}
        }
        if(tmp != null){
            tmp.setTextColor(selected ? Color.WHITE : mColorSecondary);
            if(selected) {
                // setBackground needs API 16, so older devices use the deprecated
                // setBackgroundDrawable with the same drawable.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    tmp.setBackground(mDrawable);
                else
                    tmp.setBackgroundDrawable(mDrawable);
            } else
                tmp.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    public void setSubject(String subject){
        mSubject = subject;
    }

    /**
     * Stores the colour for the button's intent and repaints the shared oval, so days that are
     * already selected change colour immediately.
     */
    public void setColor(Integer color){
        mColor = color;
        if(mDrawable != null)
            mDrawable.getPaint().setColor(color);
    }
}
