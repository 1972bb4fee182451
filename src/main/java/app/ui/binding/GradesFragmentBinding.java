/*
 * Gives typed access to the fragment_grades layout: a list, a selection card with its text and
 * fade view, and a nested empty-state binding. inflate creates the layout and passes its root to
 * bind. bind requires five children and stops with a NullPointerException naming the first one it
 * cannot find. Three further views, detailCard, subject_fragment and view_fade_out, are optional.
 * They are looked up without a check, and their fields are null when the layout lacks them.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.view.RoundedTopConstraintLayout;

public final class GradesFragmentBinding {
    /**
     * Null when the bound layout has no detailCard child, so callers must check before use.
     */
    @Nullable
    public final RoundedTopConstraintLayout detailCard;
    /**
     * Holder for the child with id empty, built by passing that child to EmptyStateBinding.bind.
     */
    @NonNull
    public final EmptyStateBinding empty;
    @NonNull
    public final RecyclerView recycler;
    @NonNull
    public final MaterialCardView selectionCard;
    @NonNull
    public final View selectionCardFadeOut;
    @NonNull
    public final TextView selectionText;
    @Nullable
    public final FragmentContainerView subjectFragment;
    @Nullable
    public final View viewFadeOut;
    @NonNull
    private final ConstraintLayout rootView;

    private GradesFragmentBinding(@NonNull ConstraintLayout rootView,
            @Nullable RoundedTopConstraintLayout detailCard, @NonNull EmptyStateBinding empty,
            @NonNull RecyclerView recycler, @NonNull MaterialCardView selectionCard,
            @NonNull View selectionCardFadeOut,
            @NonNull TextView selectionText, @Nullable FragmentContainerView subjectFragment,
            @Nullable View viewFadeOut) {
        this.rootView = rootView;
        this.detailCard = detailCard;
        this.empty = empty;
        this.recycler = recycler;
        this.selectionCard = selectionCard;
        this.selectionCardFadeOut = selectionCardFadeOut;
        this.selectionText = selectionText;
        this.subjectFragment = subjectFragment;
        this.viewFadeOut = viewFadeOut;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GradesFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that bind receives the layout root. A true attachToParent needs
        // a non-null parent for the addView call.
        View root = inflater.inflate(R.layout.fragment_grades, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    public static GradesFragmentBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the error.
        int id;
        missingId:
        {
            // Optional: id is not set and no null check follows, so a missing detailCard leaves
            // the field null instead of raising the missing-view error.
            RoundedTopConstraintLayout detailCard = ((RoundedTopConstraintLayout) ViewBindings.findChildViewById(
                    rootView, R.id.detailCard));

            id = R.id.empty;
            // Looked up as a plain View, because the typed access to its children comes from the
            // nested binding built next.
            View empty_ = ViewBindings.findChildViewById(rootView, id);
            if (empty_ == null) {
                break missingId;
            }
            // The lookup above only proves a view with this id exists. Any failure inside the
            // nested bind surfaces from that call, not from this block.
            EmptyStateBinding empty = EmptyStateBinding.bind(empty_);

            id = R.id.recycler;
            RecyclerView recycler = ((RecyclerView) ViewBindings.findChildViewById(rootView, id));
            if (recycler == null) {
                break missingId;
            }

            id = R.id.selectionCard;
            MaterialCardView selectionCard = ((MaterialCardView) ViewBindings.findChildViewById(rootView, id));
            if (selectionCard == null) {
                break missingId;
            }

            id = R.id.selectionCardFadeOut;
            // Kept as a plain View with no narrower type, but still required: its absence stops
            // binding.
            View selectionCardFadeOut = ViewBindings.findChildViewById(rootView, id);
            if (selectionCardFadeOut == null) {
                break missingId;
            }

            id = R.id.selectionText;
            TextView selectionText = ((TextView) ViewBindings.findChildViewById(rootView, id));
            if (selectionText == null) {
                break missingId;
            }

            // Like detailCard, subject_fragment and view_fade_out may be absent. id still holds
            // selectionText's id here, which has no effect because no break follows.
            FragmentContainerView subjectFragment = ((FragmentContainerView) ViewBindings.findChildViewById(
                    rootView, R.id.subject_fragment));

            View viewFadeOut = ViewBindings.findChildViewById(rootView, R.id.view_fade_out);

            // Reaching this line means the five required views were found. The three optional
            // references may each still be null.
            return new GradesFragmentBinding((ConstraintLayout) rootView, detailCard, empty, recycler,
                    selectionCard, selectionCardFadeOut, selectionText, subjectFragment, viewFadeOut);
        }
        // Names the required view whose lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
