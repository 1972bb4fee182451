/*
 * Wraps the inflated fragment_lesson_navigation_commit layout so callers get its ConstraintLayout
 * root and one required fragment container as typed fields. inflate builds the view tree and
 * passes it to bind. bind looks up the child by id and either builds the holder or throws an
 * exception that names the missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

import zalbevik.android.gradehelper.R;

import androidx.viewbinding.ViewBindings;

/**
 * The constructor is private, so instances come only from bind, and both fields are set once a
 * holder exists.
 */
public final class LessonNavigationCommitBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView navHostFragments;

  private LessonNavigationCommitBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView navHostFragments) {
    this.rootView = rootView;
    this.navHostFragments = navHostFragments;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LessonNavigationCommitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching lets the inflater build the root's layout params from it;
    // when attachToParent is true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_lesson_navigation_commit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LessonNavigationCommitBinding bind(@NonNull View rootView) {
    // On leaving the block, id holds the first required view that was not found.
    int id;
    missingId: {
      id = R.id.nav_host_fragments;
      FragmentContainerView navHostFragments =
          (FragmentContainerView) ViewBindings.findChildViewById(rootView, id);
      if (navHostFragments == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new LessonNavigationCommitBinding((ConstraintLayout) rootView, navHostFragments);
    }
    // Reached only through the break, so id is nav_host_fragments and the message ends in
    // id/nav_host_fragments.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
