/*
 * Holds typed references to the views of the fragment_teacher_chooser layout. inflate always
 * inflates without attaching, adds the view to the parent only when asked, and hands the layout
 * root to bind. bind looks up each required child id in turn, and the first one not found aborts
 * with a NullPointerException naming that resource.
 */
package zalbevik.android.gradehelper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import androidx.viewbinding.ViewBindings;

import zalbevik.android.gradehelper.R;

/**
 * View binding of fragment_teacher_chooser: the teacher chooser sheet's list card, its scroll view and the confirm button.
 */
public final class FragmentTeacherChooserBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final ComposeView composeTeachers;

  @NonNull
  public final FloatingActionButton fabConfirm;

  @NonNull
  public final ConstraintLayout layoutContainer;

  @NonNull
  public final NestedScrollView scrollView;

  private FragmentTeacherChooserBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialCardView card, @NonNull ComposeView composeTeachers, @NonNull FloatingActionButton fabConfirm, @NonNull ConstraintLayout layoutContainer, @NonNull NestedScrollView scrollView) {
    this.rootView = rootView;
    this.card = card;
    this.composeTeachers = composeTeachers;
    this.fabConfirm = fabConfirm;
    this.layoutContainer = layoutContainer;
    this.scrollView = scrollView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent, LayoutInflater does not apply layout params from a parent to the root
   * view.
   */
  public static FragmentTeacherChooserBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentTeacherChooserBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout's own root; attaching here would return the
    // parent, which bind cannot use. The view is added manually below instead.
    View view = inflater.inflate(R.layout.fragment_teacher_chooser, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static FragmentTeacherChooserBinding bind(@NonNull View rootView) {
    // id holds the id currently being checked, so after a break the error message names the first
    // view that was missing.
    int id;
    // Each break leaves this labeled block, skipping the return and landing on the exception
    // below.
    missingId: {
      id = R.id.card;
      MaterialCardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.compose_teachers;
      ComposeView composeTeachers = ViewBindings.findChildViewById(rootView, id);
      if (composeTeachers == null) {
        break missingId;
      }

      id = R.id.fab_confirm;
      FloatingActionButton fabConfirm = ViewBindings.findChildViewById(rootView, id);
      if (fabConfirm == null) {
        break missingId;
      }

      id = R.id.layout_container;
      ConstraintLayout layoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutContainer == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; a root of any other type throws
      // ClassCastException here.
      return new FragmentTeacherChooserBinding((ConstraintLayout) rootView, card, composeTeachers, fabConfirm, layoutContainer, scrollView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
