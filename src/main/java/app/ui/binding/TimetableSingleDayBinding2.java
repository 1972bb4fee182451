/*
 * Binds the single-day timetable layout, which holds an empty-state view and a recycler list under
 * a ConstraintLayout. inflate creates the tree and passes it to bind. bind finds both children,
 * wraps the empty-state view in its own binding, and returns the pair with the root. The caller
 * switches between the list and the empty state through these fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import zalbevik.android.gradehelper.R;

public final class TimetableSingleDayBinding2 {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EmptyStateBinding emptyView;

  @NonNull
  public final RecyclerView recyclerView;

  private TimetableSingleDayBinding2(@NonNull ConstraintLayout rootView,
      @NonNull EmptyStateBinding emptyView, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimetableSingleDayBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is not asked to attach, so root is the layout's own top view. When
    // attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.layout_timetable_single_day_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimetableSingleDayBinding2 bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break out of this block leaves it at the ID that returned
    // null.
    missingId: {
      id = R.id.empty;
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }
      // The view under R.id.empty becomes an EmptyStateBinding through its bind method before the
      // recycler is searched. That nested call therefore runs even when the recycler is missing.
      EmptyStateBinding binding_emptyView = EmptyStateBinding.bind(emptyView);

      id = R.id.recycler;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root. Otherwise ClassCastException is thrown after
      // both lookups have succeeded.
      return new TimetableSingleDayBinding2((ConstraintLayout) rootView, binding_emptyView,
          recyclerView);
    }
    // As an example, if R.id.recycler is absent, id equals R.id.recycler here. Its
    // package:type/name string becomes the message of the thrown NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
