/*
 * Gives typed access to the activity_libraries layout: its RelativeLayout root, a RecyclerView and
 * a Toolbar. inflate builds the layout and passes its root to bind. bind checks the two children
 * by id and throws a NullPointerException naming the first one missing. contentLayout is not a
 * separate view but the root itself.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import zalbevik.android.gradehelper.R;

public final class LibrariesActivityBinding {
    @NonNull
    public final RelativeLayout contentLayout;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    private final RelativeLayout rootView;

    private LibrariesActivityBinding(@NonNull RelativeLayout rootView,
            @NonNull RelativeLayout contentLayout,
            @NonNull RecyclerView recyclerView, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LibrariesActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // Short form with no parent and no attaching, so the returned root has no parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LibrariesActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that the inflated root, not parent, reaches bind.
        View root = inflater.inflate(R.layout.activity_libraries, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    public static LibrariesActivityBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the error.
        int id;
        missingId:
        {
            // The root doubles as contentLayout, so it is cast rather than searched, because
            // findChildViewById looks only below rootView. A root of another type throws
            // ClassCastException before any child lookup.
            RelativeLayout contentLayout = (RelativeLayout) rootView;

            id = R.id.recyclerView;
            RecyclerView recyclerView = ((RecyclerView) ViewBindings.findChildViewById(rootView, id));
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ((Toolbar) ViewBindings.findChildViewById(rootView, id));
            if (toolbar == null) {
                break missingId;
            }

            // contentLayout and getRoot() return the same RelativeLayout.
            return new LibrariesActivityBinding((RelativeLayout) rootView, contentLayout, recyclerView, toolbar);
        }
        // id names the child whose lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
