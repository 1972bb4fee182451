/*
 * Binds a LinearLayoutCompat holding a text view found as btn_manage_subs and an icon found as
 * iv_paid. bind is the only way to build it, from a root already inflated elsewhere. It finds both
 * children by id and throws a NullPointerException naming the first one absent.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBindings;

import zalbevik.android.gradehelper.R;

public final class ManageSubsBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final TextView manageSubsButton;

  @NonNull
  public final ImageView paidIcon;

  /**
   * Same object as the root returned by getRoot, exposed under a second name.
   */
  @NonNull
  public final LinearLayoutCompat container;

  private ManageSubsBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull TextView manageSubsButton, @NonNull ImageView paidIcon,
      @NonNull LinearLayoutCompat container) {
    this.rootView = rootView;
    this.manageSubsButton = manageSubsButton;
    this.paidIcon = paidIcon;
    this.container = container;
  }

  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ManageSubsBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id.
    int id;
    missingId: {
      id = R.id.btn_manage_subs;
      TextView manageSubsButton = ViewBindings.findChildViewById(rootView, id);
      if (manageSubsButton == null) {
        break missingId;
      }

      id = R.id.iv_paid;
      ImageView paidIcon = ViewBindings.findChildViewById(rootView, id);
      if (paidIcon == null) {
        break missingId;
      }

      // No lookup here: the container is the root itself, so this cast and the one below fail
      // together with ClassCastException on a root that is not a LinearLayoutCompat.
      LinearLayoutCompat container = (LinearLayoutCompat) rootView;

      return new ManageSubsBinding((LinearLayoutCompat) rootView, manageSubsButton, paidIcon,
          container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
