/*
 * Binds the fragment_term_chooser layout: a ComposeView, the confirm floating button, the options
 * card, a nested scroll view and an inner sheet ConstraintLayout. inflate builds the tree and
 * passes it to bind, which can also take an existing root. bind finds all five children or throws,
 * naming the first missing one, and getRoot returns the outer ConstraintLayout.
 */
package app.ui.binding;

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
 * View binding of fragment_term_chooser: the term chooser sheet's list card, its scroll view and the confirm button.
 */
public final class TermChooserBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ComposeView composeLayout;

  @NonNull
  public final FloatingActionButton fabConfirm;

  @NonNull
  public final MaterialCardView optionsHolder;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final ConstraintLayout sheetView;

  private TermChooserBinding(@NonNull ConstraintLayout rootView, @NonNull ComposeView composeLayout, @NonNull FloatingActionButton fabConfirm, @NonNull MaterialCardView optionsHolder, @NonNull NestedScrollView scrollView, @NonNull ConstraintLayout sheetView) {
    this.rootView = rootView;
    this.composeLayout = composeLayout;
    this.fabConfirm = fabConfirm;
    this.optionsHolder = optionsHolder;
    this.scrollView = scrollView;
    this.sheetView = sheetView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static TermChooserBinding inflate(LayoutInflater inflater) {
    // With no parent the root is neither attached nor given layout params from a container.
    return inflate(inflater, null, false);
  }

  public static TermChooserBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Attach false leaves the parent to supply layout params only; if attachToParent is true the
    // parent must be non-null for addView.
    View view = inflater.inflate(R.layout.fragment_term_chooser, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static TermChooserBinding bind(@NonNull View rootView) {
    // Each lookup first stores its id, so a break out of the labelled block leaves id on the first
    // child not found, in the order compose_layout, fab_confirm, options_holder, scrollView,
    // sheet_view.
    int id;
    missingId: {
      id = R.id.compose_layout;
      ComposeView composeLayout = ViewBindings.findChildViewById(rootView, id);
      if (composeLayout == null) {
        break missingId;
      }

      id = R.id.fab_confirm;
      FloatingActionButton fabConfirm = ViewBindings.findChildViewById(rootView, id);
      if (fabConfirm == null) {
        break missingId;
      }

      id = R.id.options_holder;
      MaterialCardView optionsHolder = ViewBindings.findChildViewById(rootView, id);
      if (optionsHolder == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.sheet_view;
      ConstraintLayout sheetView = ViewBindings.findChildViewById(rootView, id);
      if (sheetView == null) {
        break missingId;
      }

      // The root itself must be a ConstraintLayout; sheetView is a separate ConstraintLayout found
      // below it.
      return new TermChooserBinding((ConstraintLayout) rootView, composeLayout, fabConfirm, optionsHolder, scrollView, sheetView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
