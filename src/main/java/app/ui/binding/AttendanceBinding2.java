/*
 * Gives typed access to five views of the lr_attendance layout, rooted in a LinearLayout. inflate
 * creates the tree and delegates to bind. bind finds each child by ID in a fixed order and stops
 * at the first one absent. It then either builds the binding or throws with that view's resource
 * name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import zalbevik.android.gradehelper.R;

import androidx.viewbinding.ViewBindings;

public final class AttendanceBinding2 {
    private final LinearLayout rootView;

    public final ImageView ivJustified;
    public final TextView tvDate;
    public final TextView tvTime;
    public final TextView tvType;
    /**
     * vDivider is looked up as a plain View, so bind applies no cast to it and any view type with
     * that ID is accepted.
     */
    public final View vDivider;

    private AttendanceBinding2(final LinearLayout rootView,
            final ImageView ivJustified,
            final TextView tvDate,
            final TextView tvTime,
            final TextView tvType,
            final View vDivider) {
        this.rootView = rootView;
        this.ivJustified = ivJustified;
        this.tvDate = tvDate;
        this.tvTime = tvTime;
        this.tvType = tvType;
        this.vDivider = vDivider;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AttendanceBinding2 inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent,
            final boolean attachToParent) {
        // The root comes back unattached even when parent is given, because false is passed here;
        // attaching happens next, and only if requested.
        final View root = inflater.inflate(R.layout.lr_attendance, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AttendanceBinding2 bind(@NonNull final View rootView) {
        // Set before every lookup so that, after a break, it holds the ID of the view that was not
        // found.
        int id;
        missingId: {
            id = R.id.ivJustified;
            final ImageView ivJustified = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivJustified == null) {
                break missingId;
            }

            id = R.id.tvDate;
            final TextView tvDate = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvDate == null) {
                break missingId;
            }

            id = R.id.tvTime;
            final TextView tvTime = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvTime == null) {
                break missingId;
            }

            id = R.id.tvType;
            final TextView tvType = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvType == null) {
                break missingId;
            }

            id = R.id.vDivider;
            final View vDivider = ViewBindings.findChildViewById(rootView, id);
            if (vDivider == null) {
                break missingId;
            }

            // Reached only when all five lookups returned non-null views; the root cast needs a
            // LinearLayout root.
            return new AttendanceBinding2((LinearLayout) rootView, ivJustified, tvDate, tvTime, tvType, vDivider);
        }
        // getResourceName turns the missing ID into its full resource name for the message below.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
