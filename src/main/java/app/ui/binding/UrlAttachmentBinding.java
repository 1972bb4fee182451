/*
 * Gives typed access to the list_item_attachment_url layout: a ConstraintLayout root and one
 * TextView, text. inflate builds the layout and passes the root to bind. bind throws a
 * NullPointerException naming text when that child is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import zalbevik.android.gradehelper.R;

public final class UrlAttachmentBinding {
    @NonNull
    public final TextView text;
    @NonNull
    private final ConstraintLayout rootView;

    private UrlAttachmentBinding(@NonNull ConstraintLayout rootView, @NonNull TextView text) {
        this.rootView = rootView;
        this.text = text;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static UrlAttachmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that bind gets the layout root. parent must be non-null when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.list_item_attachment_url, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    public static UrlAttachmentBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the error.
        int id;
        missingId:
        {
            id = R.id.text;
            // findChildViewById searches below the root only. A view of another class under this
            // id throws ClassCastException.
            TextView text = ((TextView) ViewBindings.findChildViewById(rootView, id));
            if (text == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout for this cast to succeed.
            return new UrlAttachmentBinding((ConstraintLayout) rootView, text);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
