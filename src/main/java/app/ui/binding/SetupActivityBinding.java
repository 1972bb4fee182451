/*
 * Binds the setup activity layout, where only the fragment container is required and the card view
 * may be missing. bind keeps the root as a plain View without casting it, so its class does not
 * matter, and it stores null for the card when that card is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;

import com.google.android.material.card.MaterialCardView;

import zalbevik.android.gradehelper.R;

import androidx.viewbinding.ViewBindings;

public final class SetupActivityBinding {
  @NonNull
  private final View rootView;

  /**
   * Null when the bound root has no card_view child; callers must check before use.
   */
  @Nullable
  public final MaterialCardView cardView;

  @NonNull
  public final FragmentContainerView fragmentContainerView;

  private SetupActivityBinding(@NonNull View rootView, @Nullable MaterialCardView cardView,
      @NonNull FragmentContainerView fragmentContainerView) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.fragmentContainerView = fragmentContainerView;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so the root gets no layout parameters from a parent and is never attached.
   */
  @NonNull
  public static SetupActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetupActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent must be non-null when attachToParent is true, since addView is called on it.
    View root = inflater.inflate(R.layout.activity_setup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetupActivityBinding bind(@NonNull View rootView) {
    // The card view may be absent; only the fragment container is required.
    int id;
    missingId: {
      // Not null-checked, and id is overwritten on the next line, so a missing card never reaches
      // the throw and the message can only ever name fragment_container_view.
      id = R.id.card_view;
      MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);

      id = R.id.fragment_container_view;
      FragmentContainerView fragmentContainerView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainerView == null) {
        break missingId;
      }

      return new SetupActivityBinding(rootView, cardView, fragmentContainerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
