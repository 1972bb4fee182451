/*
 * Holds twelve child views under a ConstraintLayout root: two image buttons, four icons and six
 * text views. Only bind is offered, so the caller must inflate the layout itself and pass its root
 * in. bind resolves each view by ID in a fixed order and builds the instance once all lookups
 * succeed. The first null lookup ends the block, and a NullPointerException is thrown naming that
 * ID.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;
import zalbevik.android.gradehelper.R;

public final class ReminderItemBinding {
    private final ConstraintLayout rootView;
    public final ImageButton otherButton;
    public final ImageButton checkboxButton;
    public final TextView dateText;
    public final ImageView dateIcon;
    public final ImageView remindAtIcon;
    public final ImageView stepsIcon;
    public final ImageView subjectIcon;
    public final TextView noteText;
    public final TextView titleText;
    public final TextView remindAtText;
    public final TextView stepsText;
    public final TextView subjectText;

    /**
     * Private, so every instance comes from bind with all twelve views found.
     */
    private ReminderItemBinding(ConstraintLayout rootView, ImageButton otherButton,
            ImageButton checkboxButton, TextView dateText, ImageView dateIcon,
            ImageView remindAtIcon, ImageView stepsIcon, ImageView subjectIcon, TextView noteText,
            TextView titleText, TextView remindAtText, TextView stepsText, TextView subjectText) {
        this.rootView = rootView;
        this.otherButton = otherButton;
        this.checkboxButton = checkboxButton;
        this.dateText = dateText;
        this.dateIcon = dateIcon;
        this.remindAtIcon = remindAtIcon;
        this.stepsIcon = stepsIcon;
        this.subjectIcon = subjectIcon;
        this.noteText = noteText;
        this.titleText = titleText;
        this.remindAtText = remindAtText;
        this.stepsText = stepsText;
        this.subjectText = subjectText;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * The given view must be the layout's root: lookups search only beneath it, and it is cast to
     * ConstraintLayout on success.
     */
    public static ReminderItemBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.btn_other;
            // Lookups run in alphabetical order of the IDs, which also decides which missing ID is
            // reported first.
            ImageButton otherButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (otherButton == null) {
                break missingId;
            }

            id = R.id.checkbox;
            // checkbox is bound as an ImageButton, so any view under this ID that is not an
            // ImageButton throws ClassCastException.
            ImageButton checkboxButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (checkboxButton == null) {
                break missingId;
            }

            // date is a TextView while its icon uses iv_date, and both IDs must exist for the
            // binding to succeed.
            id = R.id.date;
            TextView dateText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (dateText == null) {
                break missingId;
            }

            id = R.id.iv_date;
            ImageView dateIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (dateIcon == null) {
                break missingId;
            }

            id = R.id.iv_remind_at;
            ImageView remindAtIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (remindAtIcon == null) {
                break missingId;
            }

            id = R.id.iv_steps;
            ImageView stepsIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (stepsIcon == null) {
                break missingId;
            }

            id = R.id.iv_subject;
            ImageView subjectIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (subjectIcon == null) {
                break missingId;
            }

            id = R.id.note;
            TextView noteText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (noteText == null) {
                break missingId;
            }

            // Uses the ID title, not txt_title; a layout that uses the other name fails here and
            // the message names title.
            id = R.id.title;
            TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.txt_remind_at;
            TextView remindAtText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (remindAtText == null) {
                break missingId;
            }

            id = R.id.txt_steps;
            TextView stepsText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (stepsText == null) {
                break missingId;
            }

            id = R.id.txt_subject;
            TextView subjectText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (subjectText == null) {
                break missingId;
            }

            // Reached only after all twelve lookups returned non-null views; the root cast throws
            // ClassCastException if the root is another class.
            return new ReminderItemBinding((ConstraintLayout) rootView, otherButton, checkboxButton,
                    dateText, dateIcon, remindAtIcon, stepsIcon, subjectIcon, noteText, titleText,
                    remindAtText, stepsText, subjectText);
        }
        // id still holds the ID of the failed lookup; for example, if note is missing but the
        // seven IDs before it exist, the message names note.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
