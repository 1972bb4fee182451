/*
 * Holds typed references to a grade row: a color image and three text views under a RelativeLayout
 * root. inflate creates the row layout and passes its root to bind. bind finds the four children
 * in a fixed order, stops at the first one absent and throws with that view's resource name.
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

import androidx.viewbinding.ViewBindings;
import zalbevik.android.gradehelper.R;

public final class GradeLiteBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView colorView;

  @NonNull
  public final TextView gradeView;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final TextView titleView;

  private GradeLiteBinding(@NonNull RelativeLayout rootView, @NonNull ImageView colorView,
      @NonNull TextView gradeView, @NonNull TextView subtitleView, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.colorView = colorView;
    this.gradeView = gradeView;
    this.subtitleView = subtitleView;
    this.titleView = titleView;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GradeLiteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag makes inflate return the row itself instead of the parent. Attaching happens
    // afterwards, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.lr_grade_lite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GradeLiteBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.ivColor;
      ImageView colorView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (colorView == null) {
        break missingId;
      }

      id = R.id.tvGrade;
      TextView gradeView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (gradeView == null) {
        break missingId;
      }

      id = R.id.tvSubtitle;
      TextView subtitleView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The root cast assumes the layout's top view is a RelativeLayout; any other root type fails
      // here with a ClassCastException.
      return new GradeLiteBinding((RelativeLayout) rootView, colorView, gradeView, subtitleView,
          titleView);
    }
    // Reached only by break, so id names the failed lookup. With ivColor and tvGrade found but
    // tvSubtitle missing, the message reports tvSubtitle and tvTitle is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
