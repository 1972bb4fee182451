/*
 * Gives typed fields for the five views of the lr_term_setup layout inside a LinearLayout root.
 * inflate builds the tree, optionally attaches it, and passes it to bind. bind looks up each ID in
 * turn, stops at the first miss, and throws a NullPointerException whose message carries that ID's
 * resource name. A binding that is returned therefore holds no null view.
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

public final class TermSetupBinding {
    private final LinearLayout rootView;

    public final ImageView btnDelete;
    public final TextView tvIndex;
    public final TextView tvSubtitle;
    public final TextView tvTitle;
    /**
     * Declared as View, so bind does not cast it and any view type with this ID fits; the other
     * fields need ImageView or TextView.
     */
    public final View vDivider;

    private TermSetupBinding(final LinearLayout rootView,
            final ImageView btnDelete,
            final TextView tvIndex,
            final TextView tvSubtitle,
            final TextView tvTitle,
            final View vDivider) {
        this.rootView = rootView;
        this.btnDelete = btnDelete;
        this.tvIndex = tvIndex;
        this.tvSubtitle = tvSubtitle;
        this.tvTitle = tvTitle;
        this.vDivider = vDivider;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TermSetupBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent,
            final boolean attachToParent) {
        // Inflating with false returns the layout root itself, which bind needs, and parent, if
        // given, still supplies layout params.
        final View root = inflater.inflate(R.layout.lr_term_setup, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TermSetupBinding bind(@NonNull final View rootView) {
        int id;
        // Example: with btn_delete present and tvIndex absent, id is R.id.tvIndex when the break
        // fires, so the message ends in id/tvIndex and the remaining three lookups are skipped.
        missingId: {
            id = R.id.btn_delete;
            final ImageView btnDelete = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (btnDelete == null) {
                break missingId;
            }

            id = R.id.tvIndex;
            final TextView tvIndex = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvIndex == null) {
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

            id = R.id.vDivider;
            final View vDivider = ViewBindings.findChildViewById(rootView, id);
            if (vDivider == null) {
                break missingId;
            }

            return new TermSetupBinding((LinearLayout) rootView, btnDelete, tvIndex, tvSubtitle, tvTitle, vDivider);
        }
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
