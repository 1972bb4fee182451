/*
 * Binds the fragment_fork layout: a ScrollView root holding two Buttons and a title TextView.
 * inflate produces the tree without attaching it, attaches it to parent only when asked, and
 * passes the root to bind. bind resolves the three children in the order btDefault, btSkip,
 * tvTitle and throws for the first one absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import zalbevik.android.gradehelper.R;

public final class ForkBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btDefault;

  @NonNull
  public final Button btSkip;

  @NonNull
  public final TextView tvTitle;

  private ForkBinding(@NonNull ScrollView rootView, @NonNull Button btDefault,
      @NonNull Button btSkip, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btDefault = btDefault;
    this.btSkip = btSkip;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ForkBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToParent true with a null parent fails at addView, so callers that attach must pass a
    // parent.
    View root = inflater.inflate(R.layout.fragment_fork, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ForkBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.btDefault;
      // findChildViewById searches the root's descendants but not the root itself, and returns
      // null when the root is not a ViewGroup. The assignment to Button throws ClassCastException
      // if the view with this id has another type.
      Button btDefault = ViewBindings.findChildViewById(rootView, id);
      if (btDefault == null) {
        break missingId;
      }

      id = R.id.btSkip;
      Button btSkip = ViewBindings.findChildViewById(rootView, id);
      if (btSkip == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root must itself be a ScrollView for this cast to succeed.
      return new ForkBinding((ScrollView) rootView, btDefault, btSkip, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
