/*
 * Binds the lr_grade_header layout by holding its LinearLayout root plus four children found by
 * id. inflate creates the row and passes it to bind. bind checks each id in a fixed sequence and
 * throws NullPointerException with the first missing id's name, so every field of a returned
 * binding is non-null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import zalbevik.android.gradehelper.R;
import androidx.viewbinding.ViewBindings;

/**
 * The type Grade header binding.
 */
public final class GradeHeaderBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout btSubject;

  @NonNull
  public final TextView header;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final View vDivider;

  private GradeHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout btSubject, @NonNull TextView header,
      @NonNull ImageView ivRight, @NonNull View vDivider) {
    this.rootView = rootView;
    this.btSubject = btSubject;
    this.header = header;
    this.ivRight = ivRight;
    this.vDivider = vDivider;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * @param inflater   the inflater
   * @param parent     the parent
   * @param attachToParent whether to attach to parent
   * @return the grade header binding
   */
  @NonNull
  public static GradeHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the row itself; parent is still used for its
    // layout params and is added to only when attachToParent is true.
    View root = inflater.inflate(R.layout.lr_grade_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * @param rootView the root view
   * @return the grade header binding
   */
  @NonNull
  public static GradeHeaderBinding bind(@NonNull View rootView) {
    // Declared outside the block so that the failure path after it can read which lookup failed.
    int id;
    missingId: {
      id = R.id.btSubject;
      RelativeLayout btSubject = ViewBindings.findChildViewById(rootView, id);
      if (btSubject == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.ivRight;
      ImageView ivRight = ViewBindings.findChildViewById(rootView, id);
      if (ivRight == null) {
        break missingId;
      }

      id = R.id.vDivider;
      // vDivider is typed as plain View, so any view class in the layout satisfies this lookup.
      View vDivider = ViewBindings.findChildViewById(rootView, id);
      if (vDivider == null) {
        break missingId;
      }

      // The cast to LinearLayout fails with ClassCastException if the layout root changes type.
      return new GradeHeaderBinding((LinearLayout) rootView, btSubject, header, ivRight, vDivider);
    }
    // Example: with btSubject and header found but ivRight absent, id is R.id.ivRight and the
    // message ends in that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
