/*
 * Holds the delete button, divider and two text views of the holiday_list_item layout under a
 * ConstraintLayout root. inflate creates the tree and calls bind. bind resolves the four views by
 * ID and returns an instance, or throws an error naming the first ID that is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;
import zalbevik.android.gradehelper.R;

public final class HolidayListItemBinding {
    private final ConstraintLayout rootView;
    public final ImageButton deleteButton;
    public final View divider;
    public final TextView subtitleText;
    public final TextView titleText;

    private HolidayListItemBinding(ConstraintLayout rootView, ImageButton deleteButton,
            View divider, TextView subtitleText, TextView titleText) {
        this.rootView = rootView;
        this.deleteButton = deleteButton;
        this.divider = divider;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static HolidayListItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // With attachToParent false the root is returned unattached, with layout params built from
        // parent when one is given.
        View root = inflater.inflate(R.layout.holiday_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static HolidayListItemBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.btn_delete;
            ImageButton deleteButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (deleteButton == null) {
                break missingId;
            }

            id = R.id.divider;
            // The divider is kept as a plain View, so only its presence is checked and no cast can
            // fail.
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.txt_subtitle;
            // Lookup order decides which ID is reported: if both text views are missing,
            // txt_subtitle is named.
            TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = R.id.txt_title;
            TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout for this cast to succeed.
            return new HolidayListItemBinding((ConstraintLayout) rootView, deleteButton, divider,
                    subtitleText, titleText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
