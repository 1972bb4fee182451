/*
 * A card that shows a subject's room, teacher and note rows, or an empty placeholder when none of
 * them is shown. Every constructor calls init, which inflates the layout and caches the child
 * views. Each setter shows or hides its own row, writes its text, then calls refreshVisibility so
 * the placeholder and the container swap.
 */
package zalbevik.android.gradehelper.Subjects;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.Utilities.Fontutils;

public class InfoView extends CardView {

    private View vEmpty, vContainer, vRoom, vTeacher, vNote;
    private TextView tvRoom, tvTeacher, tvNote;
    private View btEdit;

    public InfoView(Context context) {
        super(context);
        init();
    }

    public InfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public InfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The findViewById lookups must come after inflate, because the child views only exist once
     * the layout is attached to this card.
     */
    private void init() {
        inflate(getContext(), R.layout.layout_subject_info, this);

        setCardBackgroundColor(Color.WHITE);
        setUseCompatPadding(true);

        vEmpty = findViewById(R.id.vEmpty);
        vContainer = findViewById(R.id.vContainer);

        vRoom = findViewById(R.id.vRoom);
        vTeacher = findViewById(R.id.vTeacher);
        vNote = findViewById(R.id.vNote);

        tvRoom = (TextView) findViewById(R.id.tvRoom);
        tvTeacher = (TextView) findViewById(R.id.tvTeacher);
        tvNote = (TextView) findViewById(R.id.tvNote);
        btEdit = findViewById(R.id.btEdit);

        // The edit label gets the Fontutils.robotoMedium typeface only on versions before
        // Lollipop.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            ((TextView) findViewById(R.id.tvEdit)).setTypeface(Fontutils.robotoMedium(getContext()));

        // The starting state follows whatever visibilities the inflated layout declares for the
        // three rows.
        refreshVisibility();
    }

    /**
     * Only GONE counts as hidden here, so a row left INVISIBLE still keeps the container showing.
     */
    private void refreshVisibility() {
        if (vRoom.getVisibility() == View.GONE && vTeacher.getVisibility() == View.GONE && vNote.getVisibility() == View.GONE) {
            vEmpty.setVisibility(View.VISIBLE);
            vContainer.setVisibility(View.GONE);
        } else {
            vEmpty.setVisibility(View.GONE);
            vContainer.setVisibility(View.VISIBLE);
        }
    }

    public void setRoom(@NonNull String room) {
        // An empty room hides its row and sets the text to "-"; after setRoom(""), setTeacher("")
        // and setNote(""), only vEmpty stays visible.
        vRoom.setVisibility((room.isEmpty()) ? GONE : VISIBLE);
        tvRoom.setText((room.isEmpty()) ? "-" : room);
        refreshVisibility();
    }

    public void setTeacher(@NonNull String teacher) {
        vTeacher.setVisibility((teacher.isEmpty()) ? GONE : VISIBLE);
        tvTeacher.setText((teacher.isEmpty()) ? "-" : teacher);
        refreshVisibility();
    }

    public void setNote(@NonNull String note) {
        vNote.setVisibility((note.isEmpty()) ? GONE : VISIBLE);
        tvNote.setText((note.isEmpty()) ? "-" : note);
        refreshVisibility();
    }

    /**
     * The caller's listener goes straight to btEdit, so this card holds no click handling of its
     * own.
     */
    public void setOnEditClickListener(OnClickListener l) {
        btEdit.setOnClickListener(l);
    }
}
