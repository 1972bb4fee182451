/*
 * Shows a subject's room, teacher, time and note, each in its own row, with a "no info"
 * placeholder when no row is visible. Each setter hides its row for an empty string, otherwise
 * shows it, and then calls refreshVisibility to recompute the placeholder from the rows' current
 * visibility. At init the rows keep whatever visibility the layout gives them, and the first
 * refreshVisibility call reads that. Clicks on the edit button go to the listener the caller
 * passes in.
 */
package zalbevik.android.gradehelper.Views.SubjectViews;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import androidx.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.utilities.FontUtils;

public class SubjectInfoView extends FrameLayout {


    private View vNoInfo;
    private View vRoom;
    private TextView tvRoom;
    private View vTeacher;
    private TextView tvTeacher;
    private View vTime;
    private TextView tvTime;
    private View vNote;
    private TextView tvNote;
    private TextView btEdit;

    public SubjectInfoView(Context context) {
        super(context);
        init();
    }

    public SubjectInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SubjectInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init(){
        inflate(getContext(),R.layout.v_subject_info, this);

        // Set background color
        setBackgroundColor(Color.WHITE);

        // Get views
        vNoInfo = findViewById(R.id.vNoInfo);
        vRoom = findViewById(R.id.vRoom);
        vTeacher = findViewById(R.id.vTeacher);
        vTime = findViewById(R.id.vTime);
        vNote = findViewById(R.id.vNote);

        tvRoom = (TextView) findViewById(R.id.tvRoom);
        tvTeacher = (TextView) findViewById(R.id.tvTeacher);
        tvTime = (TextView) findViewById(R.id.tvTime);
        tvNote = (TextView) findViewById(R.id.tvNote);
        btEdit = (TextView) findViewById(R.id.btEdit);


        // Set fonts if Android version is older than Lollipop
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            btEdit.setTypeface(FontUtils.INSTANCE.getMediumTypeface(getContext()));
        }

        // Refresh the views visibility
        refreshVisibility();
    }

    /**
     * The placeholder appears only when all four rows are GONE; a single visible row is enough to
     * hide it.
     */
    private void refreshVisibility(){
        boolean show = true;

        // Check visibility of each view
        if(vRoom.getVisibility() == GONE &&
                vTeacher.getVisibility() == GONE &&
                vTime.getVisibility() == GONE &&
                vNote.getVisibility() == GONE){

            show = false;
        }

        // Set visibility of the "no info" view
        if(show) vNoInfo.setVisibility(GONE);
        else vNoInfo.setVisibility(VISIBLE);
    }



    /**
     * room must not be null, since isEmpty() on null throws a NullPointerException. setRoom("")
     * hides the row and puts "-" in its text, while setRoom("A1") shows the row with that text.
     */
    public void setRoom(@NonNull String room){
        vRoom.setVisibility(room.isEmpty() ? GONE : VISIBLE);
        tvRoom.setText(room.isEmpty() ? "-" : room);
        refreshVisibility();
    }

    /**
     * Same rule as setRoom, applied to the teacher row.
     */
    public void setTeacher(@NonNull String teacher){
        vTeacher.setVisibility(teacher.isEmpty() ? GONE : VISIBLE);
        tvTeacher.setText(teacher.isEmpty() ? "-" : teacher);
        refreshVisibility();

    }

    /**
     * Same rule as setRoom, applied to the time row.
     */
    public void setTime(@NonNull String time){
        vTime.setVisibility(time.isEmpty() ? GONE : VISIBLE);
        tvTime.setText(time.isEmpty() ? "-" : time);
        refreshVisibility();

    }

    /**
     * Same rule as setRoom, applied to the note row.
     */
    public void setNote(@NonNull String note){
        vNote.setVisibility(note.isEmpty() ? GONE : VISIBLE);
        tvNote.setText(note.isEmpty() ? "-" : note);
        refreshVisibility();
    }



    public void setColor(Integer color){
        // TODO : Set view color
    }

    /**
     * An unparseable colour string becomes null before it is passed to setColor(Integer).
     */
    public void setColor(String color){
        Integer parsedColor = null;
        try{
            parsedColor = Color.parseColor(color);
        }catch (Exception ex){}

        setColor(parsedColor);
    }



    /**
     * The caller's listener replaces any earlier one on the edit button; the view itself does
     * nothing on the click.
     */
    public void setOnEditClickListener(OnClickListener listener){
        btEdit.setOnClickListener(listener);
    }
}
