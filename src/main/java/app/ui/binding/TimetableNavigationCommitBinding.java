/*
 * Exposes a layout whose ConstraintLayout root holds one FragmentContainerView found under
 * nav_host_fragments. inflate builds R.layout.fragment_timetable_navigation_commit and hands it to
 * bind. bind returns the binding, or throws a NullPointerException naming nav_host_fragments when
 * that child is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBindings;

import zalbevik.android.gradehelper.R;

public final class TimetableNavigationCommitBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView navHostFragments;

  private TimetableNavigationCommitBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView navHostFragments) {
    this.rootView = rootView;
    this.navHostFragments = navHostFragments;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimetableNavigationCommitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params. The root is attached explicitly below when asked,
    // which needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_timetable_navigation_commit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimetableNavigationCommitBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing required view.
    int id;
    missingId: {
      id = R.id.nav_host_fragments;
      FragmentContainerView navHostFragments = ViewBindings.findChildViewById(rootView, id);
      if (navHostFragments == null) {
        break missingId;
      }

      // The cast needs a ConstraintLayout root, so a different root type throws ClassCastException
      // even though the container was found.
      return new TimetableNavigationCommitBinding((ConstraintLayout) rootView, navHostFragments);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
