/*
 * Binds the subject screen under a ConstraintLayout root: a list, a selection card with its text
 * and fade-out view, an optional fragment container, and an embedded empty-state block. The empty
 * block's own views are bound through EmptyStateBinding. bind first finds the empty block's root
 * and delegates to EmptyStateBinding.bind, so a failure inside that block throws with the inner
 * view's id before the list or card are looked up. The fragment container is the only optional
 * child.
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

import com.google.android.material.card.MaterialCardView;

import zalbevik.android.gradehelper.R;
import androidx.viewbinding.ViewBindings;

public final class SubjectFragmentBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding, not a view. Its root is reached through empty.getRoot(), and its children
   * through its own fields.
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

  private SubjectFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull EmptyStateBinding empty,
      @NonNull RecyclerView recycler, @NonNull MaterialCardView selectionCard,
      @NonNull View selectionCardFadeOut, @NonNull TextView selectionText,
      @Nullable FragmentContainerView subjectFragment) {
    this.rootView = rootView;
    this.empty = empty;
    this.recycler = recycler;
    this.selectionCard = selectionCard;
    this.selectionCardFadeOut = selectionCardFadeOut;
    this.selectionText = selectionText;
    this.subjectFragment = subjectFragment;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubjectFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_subject, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubjectFragmentBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the exception below.
    int id;
    missingId: {
      // The empty block must be present. Only after it is found is it checked for its own
      // children.
      id = R.id.empty;
      View empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }
      // The nested bind can throw its own NullPointerException naming one of the empty block's
      // children. It also requires the empty block's root to be a ConstraintLayout.
      EmptyStateBinding binding_empty = EmptyStateBinding.bind(empty);

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.selectionCard;
      MaterialCardView selectionCard = ViewBindings.findChildViewById(rootView, id);
      if (selectionCard == null) {
        break missingId;
      }

      id = R.id.selectionCardFadeOut;
      View selectionCardFadeOut = ViewBindings.findChildViewById(rootView, id);
      if (selectionCardFadeOut == null) {
        break missingId;
      }

      id = R.id.selectionText;
      TextView selectionText = ViewBindings.findChildViewById(rootView, id);
      if (selectionText == null) {
        break missingId;
      }

      // No null check follows, so a missing container is stored as null rather than reported. The
      // field is declared Nullable to match.
      id = R.id.subject_fragment;
      FragmentContainerView subjectFragment = ViewBindings.findChildViewById(rootView, id);

      // The cast requires a ConstraintLayout root. The empty block was already bound by the time
      // this runs.
      return new SubjectFragmentBinding((ConstraintLayout) rootView, binding_empty, recycler,
          selectionCard, selectionCardFadeOut, selectionText, subjectFragment);
    }
    // Reached only when one of the five required lookups above fails. Failures inside the empty
    // block throw from EmptyStateBinding instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
