/*
 * Binds the icon and two text views of the lr_teacher_info layout, whose root is a RelativeLayout.
 * inflate builds the tree and calls bind. bind finds the three children by ID and returns a
 * binding only when all are present; otherwise it throws with the first missing ID's name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import zalbevik.android.gradehelper.R;

import androidx.viewbinding.ViewBindings;

public final class TeacherInfoBinding {
    private final RelativeLayout rootView;

    public final ImageView ivIcon;
    public final TextView tvSubtitle;
    public final TextView tvTitle;

    private TeacherInfoBinding(final RelativeLayout rootView,
            final ImageView ivIcon,
            final TextView tvSubtitle,
            final TextView tvTitle) {
        this.rootView = rootView;
        this.ivIcon = ivIcon;
        this.tvSubtitle = tvSubtitle;
        this.tvTitle = tvTitle;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TeacherInfoBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent,
            final boolean attachToParent) {
        // false keeps the layout root as the return value; a non-null parent still provides layout
        // params.
        final View root = inflater.inflate(R.layout.lr_teacher_info, parent, false);
        // If attachToParent is true, parent must not be null, because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TeacherInfoBinding bind(@NonNull final View rootView) {
        int id;
        // Checks run in the order ivIcon, tvSubtitle, tvTitle; the break leaves id on the view
        // that failed, which the code after the block reports.
        missingId: {
            id = R.id.ivIcon;
            final ImageView ivIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivIcon == null) {
                break missingId;
            }

            id = R.id.tvSubtitle;
            final TextView tvSubtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvSubtitle == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            final TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            return new TeacherInfoBinding((RelativeLayout) rootView, ivIcon, tvSubtitle, tvTitle);
        }
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
