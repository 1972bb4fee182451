/*
 * Holds the three button views of the color_picker_dialog_item layout. inflate builds the tree and
 * hands its root to bind. bind looks up each button by ID and either returns an instance or throws
 * an error that names the first ID it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.LinearLayoutCompat;

import androidx.viewbinding.ViewBindings;
import zalbevik.android.gradehelper.R;

public final class ColorPickerDialogItemBinding {
    private final LinearLayoutCompat rootView;
    public final View btnLeft;
    public final View btnMid;
    public final View btnRight;

    private ColorPickerDialogItemBinding(LinearLayoutCompat rootView, View btnLeft, View btnMid,
            View btnRight) {
        this.rootView = rootView;
        this.btnLeft = btnLeft;
        this.btnMid = btnMid;
        this.btnRight = btnRight;
    }

    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    public static ColorPickerDialogItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attachToRoot false keeps root as the inflated view rather than the
        // parent, while the parent still supplies layout params.
        View root = inflater.inflate(R.layout.color_picker_dialog_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ColorPickerDialogItemBinding bind(View rootView) {
        int id;
        // A failed lookup breaks out of this block while id still holds the ID being sought, so a
        // missing btn_mid yields a message naming btn_mid.
        missingId: {
            id = R.id.btn_left;
            View btnLeft = ViewBindings.findChildViewById(rootView, id);
            if (btnLeft == null) {
                break missingId;
            }

            id = R.id.btn_mid;
            View btnMid = ViewBindings.findChildViewById(rootView, id);
            if (btnMid == null) {
                break missingId;
            }

            id = R.id.btn_right;
            View btnRight = ViewBindings.findChildViewById(rootView, id);
            if (btnRight == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a LinearLayoutCompat.
            return new ColorPickerDialogItemBinding((LinearLayoutCompat) rootView, btnLeft, btnMid,
                    btnRight);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
