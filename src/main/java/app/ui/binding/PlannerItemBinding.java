/*
 * Binds the views of the planner list item layout, whose root is a RelativeLayout. inflate
 * inflates the layout and passes it to bind. bind finds five required children by ID, stops at the
 * first missing one with a NullPointerException, and otherwise hands them to the private
 * constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import zalbevik.android.gradehelper.R;

import androidx.viewbinding.ViewBindings;

public final class PlannerItemBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Looked up as a plain View, so no class check applies to it.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final ImageView ivCheck;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView txtSubtitle;

  @NonNull
  public final TextView txtTitle;

  private PlannerItemBinding(@NonNull RelativeLayout rootView, @NonNull View divider,
      @NonNull ImageView ivCheck, @NonNull ImageView ivIcon, @NonNull TextView txtSubtitle,
      @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.divider = divider;
    this.ivCheck = ivCheck;
    this.ivIcon = ivIcon;
    this.txtSubtitle = txtSubtitle;
    this.txtTitle = txtTitle;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToRoot false so parent only provides layout parameters. parent must be
   * non-null when attachToParent is true, since addView is called on it.
   */
  @NonNull
  public static PlannerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_planner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlannerItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // and its resource name is reported below.
    int id;
    missingId: {
      // Example: if divider and iv_check are found but iv_icon is missing, id holds R.id.iv_icon
      // at the break, and the message names iv_icon.
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.iv_check;
      ImageView ivCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivCheck == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.txt_subtitle;
      TextView txtSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (txtSubtitle == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after every child is found, so a root of another
      // class fails here with ClassCastException.
      return new PlannerItemBinding((RelativeLayout) rootView, divider, ivCheck, ivIcon,
          txtSubtitle, txtTitle);
    }
    // Converts the last tried ID into its full resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
