/*
 * Binds the fragment_teachers layout, where two views are optional and the rest are required. bind
 * reads the detail card and the teacher fragment container without checking them, so either may be
 * null. It requires the empty-state view and the recycler view, throwing NullPointerException that
 * names the first one missing. The empty-state view is passed to EmptyStateBinding.bind and stored
 * as that nested binding rather than as a plain view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;

import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.view.RoundedTopConstraintLayout;
import androidx.viewbinding.ViewBindings;

/** Binding for {@link zalbevik.android.gradehelper.R.layout.fragment_teachers}. */
public final class TeachersBinding {
    @NonNull
    private final ConstraintLayout root;

    /**
     * Nullable: callers must check it before use, because bind stores null when the inflated tree
     * has no detailCard view.
     */
    @Nullable
    public final RoundedTopConstraintLayout detailCard;

    @NonNull
    public final EmptyStateBinding empty;

    @NonNull
    public final RecyclerView recyclerView;

    @Nullable
    public final FragmentContainerView teacherFragment;

    private TeachersBinding(@NonNull final ConstraintLayout root,
                            @Nullable final RoundedTopConstraintLayout detailCard,
                            @NonNull final EmptyStateBinding empty,
                            @NonNull final RecyclerView recyclerView,
                            @Nullable final FragmentContainerView teacherFragment) {
        this.root = root;
        this.detailCard = detailCard;
        this.empty = empty;
        this.recyclerView = recyclerView;
        this.teacherFragment = teacherFragment;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static TeachersBinding inflate(@NonNull LayoutInflater inflater,
                                          @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_teachers, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TeachersBinding bind(@NonNull View rootView) {
        // The detail card and the teacher fragment are optional; only the other views are required.
        RoundedTopConstraintLayout detailCard = ViewBindings.findChildViewById(rootView, R.id.detailCard);
        int id;
        missingId: {
            id = R.id.empty;
            View empty = ViewBindings.findChildViewById(rootView, id);
            if (empty == null) {
                break missingId;
            }
            // Runs only after empty is non-null; any exception from EmptyStateBinding.bind
            // propagates from here before recyclerView is looked up.
            EmptyStateBinding binding_empty = EmptyStateBinding.bind(empty);

            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // Looked up after the required checks and never tested, so a null here still yields a
            // binding; the same holds for detailCard above.
            FragmentContainerView teacherFragment = ViewBindings.findChildViewById(rootView, R.id.teacher_fragment);

            return new TeachersBinding((ConstraintLayout) rootView, detailCard, binding_empty,
                    recyclerView, teacherFragment);
        }
        // Only a missing empty or recyclerView can lead here; the optional ids never set id, so
        // this message never names them.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
