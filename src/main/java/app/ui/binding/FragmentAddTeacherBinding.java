/*
 * Binds the fragment_add_teacher layout, whose root is a CoordinatorLayout, to typed fields for
 * ivProfile, lProfile and a recycler view. inflate builds the tree and delegates to bind, which
 * checks the three IDs in field order and throws on the first one it cannot find. Unlike the
 * activity bindings, there is only the three-argument inflate, so callers always supply a parent
 * argument and the attach flag.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;
import zalbevik.android.gradehelper.R;

public final class FragmentAddTeacherBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageView ivProfile;

  /**
   * Typed as RelativeLayout; bind casts the view with ID lProfile to that type.
   */
  @NonNull
  public final RelativeLayout lProfile;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentAddTeacherBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageView ivProfile, @NonNull RelativeLayout lProfile,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.ivProfile = ivProfile;
    this.lProfile = lProfile;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddTeacherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root takes layout params from parent but is not attached by the inflater; addView below
    // attaches it only on request, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_add_teacher, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddTeacherBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view ID, reported if that view is missing.
    int id;
    // id is updated before each lookup, so after a break it names the first missing view. For
    // example, with ivProfile present but lProfile absent, the message reports lProfile and the
    // recycler view goes unchecked.
    missingId: {
      id = R.id.ivProfile;
      ImageView ivProfile = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivProfile == null) {
        break missingId;
      }

      id = R.id.lProfile;
      RelativeLayout lProfile = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (lProfile == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast to CoordinatorLayout fails with ClassCastException if bind is given a root of
      // another type.
      return new FragmentAddTeacherBinding((CoordinatorLayout) rootView, ivProfile, lProfile,
          recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
