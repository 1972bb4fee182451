/*
 * Holds the FragmentContainerView of the fragment_commit layout, which sits under a
 * ConstraintLayout root. bind looks up the container by the commit_fragment ID and wraps it
 * together with the root; inflate creates the layout first and then calls bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

import androidx.viewbinding.ViewBindings;
import zalbevik.android.gradehelper.R;

public final class FragmentCommitBinding {
    private final ConstraintLayout rootView;
    public final FragmentContainerView fragmentContainer;

    private FragmentCommitBinding(ConstraintLayout rootView, FragmentContainerView fragmentContainer) {
        this.rootView = rootView;
        this.fragmentContainer = fragmentContainer;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static FragmentCommitBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Attachment is kept separate from inflation so the returned binding always wraps the
        // inflated root.
        View root = inflater.inflate(R.layout.fragment_commit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentCommitBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.commit_fragment;
            // A null result falls through to the error path, while a non-null view of another
            // class throws ClassCastException here.
            FragmentContainerView fragmentContainer = (FragmentContainerView) ViewBindings.findChildViewById(rootView, id);
            if (fragmentContainer == null) {
                break missingId;
            }

            // The root cast needs the layout's top element to be a ConstraintLayout.
            return new FragmentCommitBinding((ConstraintLayout) rootView, fragmentContainer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
