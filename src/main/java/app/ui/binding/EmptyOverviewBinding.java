/*
 * Gives typed access to the lr_overview_empty layout: a card, three images and three text views.
 * inflate creates the layout from its resource and hands the root to bind. bind resolves the seven
 * children by id, one after another. If all are present, it wraps them with the root in a new
 * holder. The first child that cannot be found stops the lookups and raises a NullPointerException
 * carrying that view's resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import zalbevik.android.gradehelper.R;

public final class EmptyOverviewBinding {
    @NonNull
    public final MaterialCardView cardView;
    @NonNull
    public final ImageView ivEmpty;
    @NonNull
    public final ImageView ivIcon;
    @NonNull
    public final ImageView ivIconBackground;
    @NonNull
    public final TextView textView2;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final TextView txtHeader;
    @NonNull
    private final ConstraintLayout rootView;

    private EmptyOverviewBinding(@NonNull ConstraintLayout rootView,
            @NonNull MaterialCardView cardView,
            @NonNull ImageView ivEmpty, @NonNull ImageView ivIcon,
            @NonNull ImageView ivIconBackground,
            @NonNull TextView textView2, @NonNull TextView tvTitle, @NonNull TextView txtHeader) {
        this.rootView = rootView;
        this.cardView = cardView;
        this.ivEmpty = ivEmpty;
        this.ivIcon = ivIcon;
        this.ivIconBackground = ivIconBackground;
        this.textView2 = textView2;
        this.tvTitle = tvTitle;
        this.txtHeader = txtHeader;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EmptyOverviewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that the returned view is the layout root and not parent. The
        // manual addView that follows requires a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.lr_overview_empty, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    public static EmptyOverviewBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the error.
        int id;
        // The checks run in the order written, so only the first missing view is reported. If both
        // ivEmpty and txt_header were absent, the break after the ivEmpty lookup fires first and
        // the message names ivEmpty. txt_header is never reached.
        missingId:
        {
            id = R.id.card_view;
            MaterialCardView cardView = ((MaterialCardView) ViewBindings.findChildViewById(rootView, id));
            if (cardView == null) {
                break missingId;
            }

            id = R.id.ivEmpty;
            // findChildViewById searches below rootView, not rootView itself. A child with the
            // wrong class makes the cast throw ClassCastException instead of the missing-view
            // error.
            ImageView ivEmpty = ((ImageView) ViewBindings.findChildViewById(rootView, id));
            if (ivEmpty == null) {
                break missingId;
            }

            id = R.id.iv_icon;
            ImageView ivIcon = ((ImageView) ViewBindings.findChildViewById(rootView, id));
            if (ivIcon == null) {
                break missingId;
            }

            id = R.id.iv_icon_background;
            ImageView ivIconBackground = ((ImageView) ViewBindings.findChildViewById(rootView, id));
            if (ivIconBackground == null) {
                break missingId;
            }

            id = R.id.textView2;
            TextView textView2 = ((TextView) ViewBindings.findChildViewById(rootView, id));
            if (textView2 == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = ((TextView) ViewBindings.findChildViewById(rootView, id));
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.txt_header;
            TextView txtHeader = ((TextView) ViewBindings.findChildViewById(rootView, id));
            if (txtHeader == null) {
                break missingId;
            }

            // The root is cast only after every lookup has succeeded. A root that is not a
            // ConstraintLayout therefore fails here and not earlier.
            return new EmptyOverviewBinding((ConstraintLayout) rootView, cardView, ivEmpty, ivIcon,
                    ivIconBackground, textView2, tvTitle, txtHeader);
        }
        // Reached only through a break, with id set by the lookup that returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
