/*
 * Holds the RecyclerView, header TextView and divider View of the fragment_navigation_drawer
 * layout, rooted in a ConstraintLayout. inflate creates the tree and hands it to bind. bind
 * requires all three IDs to be present and throws, naming the first one that is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import zalbevik.android.gradehelper.R;

import androidx.viewbinding.ViewBindings;

public final class NavigationDrawerBinding {
    private final ConstraintLayout rootView;

    public final RecyclerView recyclerView;
    public final TextView tvHeader;
    public final View vDivider;

    private NavigationDrawerBinding(final ConstraintLayout rootView,
            final RecyclerView recyclerView,
            final TextView tvHeader,
            final View vDivider) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.tvHeader = tvHeader;
        this.vDivider = vDivider;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NavigationDrawerBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent,
            final boolean attachToParent) {
        // Inflating with parent but false keeps the returned view as the layout root and lets
        // parent shape its layout params; attaching is left to the check below.
        final View root = inflater.inflate(R.layout.fragment_navigation_drawer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NavigationDrawerBinding bind(@NonNull final View rootView) {
        int id;
        // Lookup order is recyclerView, tvHeader, vDivider, and id tracks the current one. If
        // recyclerView is missing, the other two are not searched and the error names
        // recyclerView.
        missingId: {
            id = R.id.recyclerView;
            final RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.tvHeader;
            final TextView tvHeader = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvHeader == null) {
                break missingId;
            }

            id = R.id.vDivider;
            final View vDivider = ViewBindings.findChildViewById(rootView, id);
            if (vDivider == null) {
                break missingId;
            }

            // getRoot later returns this ConstraintLayout cast, so a root of another type fails
            // here.
            return new NavigationDrawerBinding((ConstraintLayout) rootView, recyclerView, tvHeader, vDivider);
        }
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
