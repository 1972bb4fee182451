/*
 * Binds the fragment_bottom_sheet_lesson_occurrence_main layout, exposing a floating action
 * button, a fragment container and a ConstraintLayout host container beside the root. inflate
 * creates the tree and delegates to bind, which checks the three ids in turn. bind builds the
 * holder only when all three are found, and otherwise throws with the first missing id's name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import zalbevik.android.gradehelper.R;

import androidx.viewbinding.ViewBindings;

/**
 * Instances exist only after all three lookups succeed, so callers need no null checks on fab,
 * navHostFragment or navHostFragmentContainer.
 */
public final class LessonOccurrenceMainBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final FragmentContainerView navHostFragment;

  @NonNull
  public final ConstraintLayout navHostFragmentContainer;

  private LessonOccurrenceMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton fab, @NonNull FragmentContainerView navHostFragment,
      @NonNull ConstraintLayout navHostFragmentContainer) {
    this.rootView = rootView;
    this.fab = fab;
    this.navHostFragment = navHostFragment;
    this.navHostFragmentContainer = navHostFragmentContainer;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LessonOccurrenceMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params during inflation; attachment happens after, and
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_bottom_sheet_lesson_occurrence_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LessonOccurrenceMainBinding bind(@NonNull View rootView) {
    // On leaving the block, id holds the first required view that was not found.
    int id;
    missingId: {
      // fab is checked first. If both fab and nav_host_fragment_container are absent, the
      // exception reports fab.
      id = R.id.fab;
      FloatingActionButton fab = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.nav_host_fragment;
      // The lookup covers the whole subtree below the root, so this container is found even if it
      // sits inside nav_host_fragment_container.
      FragmentContainerView navHostFragment =
          (FragmentContainerView) ViewBindings.findChildViewById(rootView, id);
      if (navHostFragment == null) {
        break missingId;
      }

      id = R.id.nav_host_fragment_container;
      // A separate lookup from the one above; the two ids are unrelated as far as bind is
      // concerned, and either may be missing independently.
      ConstraintLayout navHostFragmentContainer =
          (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (navHostFragmentContainer == null) {
        break missingId;
      }

      // The root cast fails with ClassCastException when the inflated layout's top view is not a
      // ConstraintLayout.
      return new LessonOccurrenceMainBinding((ConstraintLayout) rootView, fab, navHostFragment,
          navHostFragmentContainer);
    }
    // Reached only via break; getResourceName gives the package:id/name form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
