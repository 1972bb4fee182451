/*
 * Holds the card container and title text of the color_picker_dialog_pack_item layout. inflate
 * creates the tree, optionally adds it to parent, and delegates to bind. bind resolves both views
 * by ID in order and returns an instance, or throws for the first one that is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;
import zalbevik.android.gradehelper.R;

public final class ColorPickerDialogPackItemBinding {
    private final ConstraintLayout rootView;
    public final ConstraintLayout card;
    public final TextView titleText;

    private ColorPickerDialogPackItemBinding(ConstraintLayout rootView, ConstraintLayout card,
            TextView titleText) {
        this.rootView = rootView;
        this.card = card;
        this.titleText = titleText;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ColorPickerDialogPackItemBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.color_picker_dialog_pack_item, parent, false);
        // Because attaching happens after inflation, a null parent with attachToParent true fails
        // here with NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ColorPickerDialogPackItemBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.card;
            // A view that has this ID but another type throws ClassCastException instead of
            // reaching the missing-ID error.
            ConstraintLayout card = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (card == null) {
                break missingId;
            }

            id = R.id.txt_title;
            TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            return new ColorPickerDialogPackItemBinding((ConstraintLayout) rootView, card,
                    titleText);
        }
        // getResourceName gives the full package:type/entry name used in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
