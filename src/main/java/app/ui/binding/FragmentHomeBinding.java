/*
 * Binds the fragment_home layout to typed fields. A recycler view is required, while the timetable
 * fragment container and the toolbar are optional and stored as null when absent. inflate builds
 * the tree and passes it to bind; bind fails only when the recycler view is missing. Callers must
 * null-check the two optional fields before using them.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;
import zalbevik.android.gradehelper.R;

public final class FragmentHomeBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recycler;

  /**
   * Null when the bound layout has no view with ID timetable_fragment.
   */
  @Nullable
  public final FragmentContainerView timetableFragment;

  @Nullable
  public final Toolbar toolbar;

  private FragmentHomeBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView recycler,
      @Nullable FragmentContainerView timetableFragment, @Nullable Toolbar toolbar) {
    this.rootView = rootView;
    this.recycler = recycler;
    this.timetableFragment = timetableFragment;
    this.toolbar = toolbar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params; actual attachment happens below only when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Only the recycler is required; the other views may be absent in some layout variants.
    int id;
    missingId: {
      id = R.id.recycler;
      RecyclerView recycler = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      // These lookups neither assign id nor break, so a missing view just leaves null in its
      // field, and the error path can only ever name recycler.
      FragmentContainerView timetableFragment =
          (FragmentContainerView) ViewBindings.findChildViewById(rootView, R.id.timetable_fragment);

      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, R.id.toolbar);

      // rootView must be a ConstraintLayout, or this cast throws ClassCastException.
      return new FragmentHomeBinding((ConstraintLayout) rootView, recycler, timetableFragment,
          toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
