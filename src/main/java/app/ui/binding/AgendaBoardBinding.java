/*
 * Holds typed references to the views of the agenda board page layout. inflate builds the view
 * tree from the layout resource and passes its root to bind. bind looks up each required child by
 * ID and either returns a binding or throws, naming the first ID it could not find. Callers then
 * reach child views through the public fields and put getRoot() on screen.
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
import androidx.viewbinding.ViewBindings;

import zalbevik.android.gradehelper.R;

public final class AgendaBoardBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View dividerView;

  @NonNull
  public final EmptyStateBinding emptyView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView titleText;

  private AgendaBoardBinding(@NonNull ConstraintLayout rootView, @NonNull View dividerView,
      @NonNull EmptyStateBinding emptyView, @NonNull RecyclerView recyclerView,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.dividerView = dividerView;
    this.emptyView = emptyView;
    this.recyclerView = recyclerView;
    this.titleText = titleText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AgendaBoardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false makes the returned view the layout's own root rather than
    // the parent, so bind gets the tree it expects while the parent still supplies layout params.
    // Passing attachToParent as true needs a non-null parent for the addView call.
    View root = inflater.inflate(R.layout.pager_item_agenda_board, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AgendaBoardBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before searching. A break out of this labelled block therefore
    // leaves id holding the first ID that was not found, and the lookups after it are skipped.
    missingId: {
      id = R.id.divider;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.empty;
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }
      // The child found under R.id.empty is passed to EmptyStateBinding.bind and kept as that
      // nested binding, not as a plain View.
      EmptyStateBinding binding_emptyView = EmptyStateBinding.bind(emptyView);

      id = R.id.recycler;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a ConstraintLayout. A root of any other type
      // throws ClassCastException here, not the missing-view error.
      return new AgendaBoardBinding((ConstraintLayout) rootView, dividerView, binding_emptyView,
          recyclerView, titleText);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its
    // package:type/name form for the message, so an absent R.id.title view is reported by its
    // id/title entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
