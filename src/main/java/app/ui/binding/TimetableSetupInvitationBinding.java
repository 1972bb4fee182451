/*
 * Binds the timetable setup invitation layout, which has a ConstraintLayout root. inflate inflates
 * the layout and passes the root to bind. bind requires four children, checked in order, throws
 * NullPointerException naming the first missing one, and otherwise casts the root and builds the
 * instance through the private constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import zalbevik.android.gradehelper.R;

import androidx.viewbinding.ViewBindings;

public final class TimetableSetupInvitationBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView txtTitle;

  /**
   * Looked up as a plain View, so any view class with the view_elevation ID is accepted.
   */
  @NonNull
  public final View viewElevation;

  private TimetableSetupInvitationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ComposeView composeView, @NonNull NestedScrollView scrollView,
      @NonNull TextView txtTitle, @NonNull View viewElevation) {
    this.rootView = rootView;
    this.composeView = composeView;
    this.scrollView = scrollView;
    this.txtTitle = txtTitle;
    this.viewElevation = viewElevation;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * attachToRoot is always false, so parent only supplies layout parameters, and addView runs only
   * when attachToParent is true, which requires a non-null parent.
   */
  @NonNull
  public static TimetableSetupInvitationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_timetable_setup_invitation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimetableSetupInvitationBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // and its resource name is reported below.
    int id;
    missingId: {
      // Example: if compose_view is found but scroll_view is absent, id is R.id.scroll_view at the
      // break, and txt_title and view_elevation are never looked up.
      id = R.id.compose_view;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.view_elevation;
      View viewElevation = ViewBindings.findChildViewById(rootView, id);
      if (viewElevation == null) {
        break missingId;
      }

      // Reached only when all four children exist; the root cast here throws ClassCastException
      // for any root that is not a ConstraintLayout.
      return new TimetableSetupInvitationBinding((ConstraintLayout) rootView, composeView,
          scrollView, txtTitle, viewElevation);
    }
    // Turns the last tried integer ID into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
