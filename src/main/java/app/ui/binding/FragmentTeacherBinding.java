/*
 * Holds the views of an inflated fragment_teacher layout: the collapsing toolbar and its toolbar,
 * the profile image, the floating button and the recycler. inflate builds the tree and hands it to
 * bind, which can also take a root inflated elsewhere. bind looks up each required child and
 * either passes all five to the private constructor or throws, naming the first one not found.
 * getRoot returns the CoordinatorLayout root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import zalbevik.android.gradehelper.R;

/**
 * Binds the teacher page: photo in a collapsing toolbar, favourite button and the list of contact
 * fields.
 */
public final class FragmentTeacherBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final CollapsingToolbarLayout collapsingToolbar;

    @NonNull
    public final FloatingActionButton fab;

    @NonNull
    public final ImageView profileImage;

    @NonNull
    public final RecyclerView recycler;

    @NonNull
    public final Toolbar toolbar;

    private FragmentTeacherBinding(@NonNull CoordinatorLayout rootView,
            @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull FloatingActionButton fab,
            @NonNull ImageView profileImage, @NonNull RecyclerView recycler, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.collapsingToolbar = collapsingToolbar;
        this.fab = fab;
        this.profileImage = profileImage;
        this.recycler = recycler;
        this.toolbar = toolbar;
    }

    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentTeacherBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent the root is not attached and gets no layout params from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentTeacherBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attach false only lets it supply layout params; addView below
        // needs a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_teacher, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentTeacherBinding bind(@NonNull View rootView) {
        // id is set before every lookup, so when a lookup returns null and the labelled block is
        // left, id still names that view. The checks run in field order and stop at the first gap:
        // if both fab and recycler are absent, only R.id.fab is reported.
        int id;
        missingId: {
            id = R.id.collapsing_toolbar;
            CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
            if (collapsingToolbar == null) {
                break missingId;
            }
            id = R.id.fab;
            FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
            if (fab == null) {
                break missingId;
            }
            id = R.id.profile_image;
            ImageView profileImage = ViewBindings.findChildViewById(rootView, id);
            if (profileImage == null) {
                break missingId;
            }
            id = R.id.recycler;
            RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
            if (recycler == null) {
                break missingId;
            }
            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            return new FragmentTeacherBinding((CoordinatorLayout) rootView, collapsingToolbar, fab,
                    profileImage, recycler, toolbar);
        }
        // getResourceName turns the numeric id into its full package:type/name form, so the
        // message shows a readable view name rather than a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
