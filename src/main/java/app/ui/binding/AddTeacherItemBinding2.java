/*
 * Holds typed references to the views of the lr_add_teacher_item layout, whose root is a
 * ConstraintLayout. inflate builds the view tree and passes its root to bind. bind looks up five
 * child views by ID and either returns an instance holding all of them or throws, naming the first
 * one it could not find. The fields are final, so an instance does not change after construction.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import zalbevik.android.gradehelper.R;

import androidx.viewbinding.ViewBindings;

public final class AddTeacherItemBinding2 {
    /**
     * Root of the inflated layout; bind casts it to ConstraintLayout, so a root of any other type
     * fails with ClassCastException.
     */
    private final ConstraintLayout rootView;

    public final ImageView btnClear;
    public final View divider;
    public final EditText etInput;
    public final ImageView ivIcon;
    public final TextView txtContent;

    private AddTeacherItemBinding2(final ConstraintLayout rootView,
            final ImageView btnClear,
            final View divider,
            final EditText etInput,
            final ImageView ivIcon,
            final TextView txtContent) {
        this.rootView = rootView;
        this.btnClear = btnClear;
        this.divider = divider;
        this.etInput = etInput;
        this.ivIcon = ivIcon;
        this.txtContent = txtContent;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AddTeacherItemBinding2 inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent,
            final boolean attachToParent) {
        // Passing false makes inflate return the layout root rather than parent, while a non-null
        // parent still supplies layout params; the view is attached by hand below.
        final View root = inflater.inflate(R.layout.lr_add_teacher_item, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AddTeacherItemBinding2 bind(@NonNull final View rootView) {
        int id;
        // id keeps the ID last looked up, so breaking out of this block leaves it on the first
        // missing view. The checks run in this fixed order, so if both divider and et_input are
        // absent, the error names divider.
        missingId: {
            id = R.id.btn_clear;
            final ImageView btnClear = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (btnClear == null) {
                break missingId;
            }

            id = R.id.divider;
            final View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.et_input;
            final EditText etInput = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (etInput == null) {
                break missingId;
            }

            id = R.id.ivIcon;
            final ImageView ivIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivIcon == null) {
                break missingId;
            }

            id = R.id.txt_content;
            final TextView txtContent = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (txtContent == null) {
                break missingId;
            }

            return new AddTeacherItemBinding2((ConstraintLayout) rootView, btnClear, divider, etInput, ivIcon, txtContent);
        }
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
