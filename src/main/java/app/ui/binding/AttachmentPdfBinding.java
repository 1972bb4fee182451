/*
 * Gives typed access to the four views of the list_item_attachment_pdf layout: a card, two images
 * and a title. inflate builds the layout and passes its root to bind. bind looks up each child by
 * id in a fixed order and creates the holder only when all four exist. Otherwise it throws a
 * NullPointerException that names the missing id.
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

public final class AttachmentPdfBinding {
    @NonNull
    public final MaterialCardView cardView;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final ImageView pdf;
    @NonNull
    public final TextView title;
    @NonNull
    private final ConstraintLayout rootView;

    private AttachmentPdfBinding(@NonNull ConstraintLayout rootView,
            @NonNull MaterialCardView cardView,
            @NonNull ImageView icon, @NonNull ImageView pdf, @NonNull TextView title) {
        this.rootView = rootView;
        this.cardView = cardView;
        this.icon = icon;
        this.pdf = pdf;
        this.title = title;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AttachmentPdfBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false returns the layout's own root, and parent supplies
        // only layout parameters. Attaching by hand afterwards means bind still receives that
        // root. When attachToParent is true, parent must be non-null because addView is called on
        // it.
        View root = inflater.inflate(R.layout.list_item_attachment_pdf, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    public static AttachmentPdfBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the error.
        int id;
        // A failed lookup breaks out of this block, which skips the return and reaches the throw
        // below. At that point id still holds the view that was not found.
        missingId:
        {
            id = R.id.card_view;
            MaterialCardView cardView = ((MaterialCardView) ViewBindings.findChildViewById(rootView, id));
            if (cardView == null) {
                break missingId;
            }

            id = R.id.icon;
            ImageView icon = ((ImageView) ViewBindings.findChildViewById(rootView, id));
            if (icon == null) {
                break missingId;
            }

            id = R.id.pdf;
            ImageView pdf = ((ImageView) ViewBindings.findChildViewById(rootView, id));
            if (pdf == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ((TextView) ViewBindings.findChildViewById(rootView, id));
            if (title == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout, or this cast throws ClassCastException even
            // after every child was found.
            return new AttachmentPdfBinding((ConstraintLayout) rootView, cardView, icon, pdf, title);
        }
        // getResourceName returns the package-qualified name of the id, so the message points at
        // the exact view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
