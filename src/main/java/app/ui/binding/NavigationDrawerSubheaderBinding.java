/*
 * Holds the title text and separator of a navigation drawer subheader row under a LinearLayout
 * root. inflate creates the row, and bind checks that both children exist before building the
 * binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import zalbevik.android.gradehelper.R;
import androidx.viewbinding.ViewBindings;

public final class NavigationDrawerSubheaderBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final View separator;

  private NavigationDrawerSubheaderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView titleText, @NonNull View separator) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.separator = separator;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigationDrawerSubheaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params. The row is attached by hand below when attachToParent
    // is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.lr_navigation_drawer_subheader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigationDrawerSubheaderBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the exception below.
    int id;
    // The title is looked up before the separator, so if both are missing the message names the
    // title's id.
    missingId: {
      id = R.id.tvTitle;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.vSeparator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      // The root must be a plain LinearLayout or a subclass of it. Anything else throws
      // ClassCastException here.
      return new NavigationDrawerSubheaderBinding((LinearLayout) rootView, titleText, separator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
