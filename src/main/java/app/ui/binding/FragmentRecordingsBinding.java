/*
 * Holds the views of the fragment_recordings layout under a CoordinatorLayout root: a container,
 * an empty-state section, a floating action button, a card, a list and a stop button. bind
 * resolves them in a fixed order, stops at the first missing ID and throws an error naming it. The
 * empty-state section is found as a plain view and then bound through EmptyStateBinding. inflate
 * builds the layout and then calls bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import androidx.viewbinding.ViewBindings;
import zalbevik.android.gradehelper.R;

public final class FragmentRecordingsBinding {
    private final CoordinatorLayout rootView;
    public final LinearLayout containerLayout;
    /**
     * A nested binding made from the view with ID empty, so its views belong to this layout's
     * tree.
     */
    public final EmptyStateBinding emptyState;
    public final FloatingActionButton fab;
    public final MaterialCardView recordingCard;
    public final RecyclerView recyclerView;
    public final Button stopButton;

    private FragmentRecordingsBinding(CoordinatorLayout rootView, LinearLayout containerLayout,
            EmptyStateBinding emptyState, FloatingActionButton fab,
            MaterialCardView recordingCard, RecyclerView recyclerView, Button stopButton) {
        this.rootView = rootView;
        this.containerLayout = containerLayout;
        this.emptyState = emptyState;
        this.fab = fab;
        this.recordingCard = recordingCard;
        this.recyclerView = recyclerView;
        this.stopButton = stopButton;
    }

    public CoordinatorLayout getRoot() {
        return rootView;
    }

    public static FragmentRecordingsBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_recordings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentRecordingsBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.containerLayout;
            LinearLayout containerLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (containerLayout == null) {
                break missingId;
            }

            id = R.id.empty;
            // The empty view is checked for null before EmptyStateBinding.bind is called, so a
            // missing view reports R.id.empty here rather than raising an error from inside that
            // call.
            View emptyRoot = ViewBindings.findChildViewById(rootView, id);
            if (emptyRoot == null) {
                break missingId;
            }
            // Any exception thrown by EmptyStateBinding.bind is not caught here and passes
            // straight to the caller.
            EmptyStateBinding emptyState = EmptyStateBinding.bind(emptyRoot);

            id = R.id.fab;
            FloatingActionButton fab = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
            if (fab == null) {
                break missingId;
            }

            id = R.id.recording;
            MaterialCardView recordingCard = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
            if (recordingCard == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.tvStop;
            // If tvStop is missing, id holds R.id.tvStop when the block exits and the message
            // names that entry.
            Button stopButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (stopButton == null) {
                break missingId;
            }

            // The root cast needs a CoordinatorLayout at the top of the layout.
            return new FragmentRecordingsBinding((CoordinatorLayout) rootView, containerLayout,
                    emptyState, fab, recordingCard, recyclerView, stopButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
