/*
 * Binds the activity_term_settings layout: a switch, an apply button, the card holding the switch,
 * a RecyclerView and a toolbar, plus the ConstraintLayout root. Either inflate overload ends in
 * bind. bind checks the five ids in order and throws on the first one that is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.materialswitch.MaterialSwitch;

import zalbevik.android.gradehelper.R;

import androidx.viewbinding.ViewBindings;

/**
 * All five public views are guaranteed non-null because the private constructor is called only
 * after every lookup in bind passes.
 */
public final class TermSettingsBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialSwitch autoSwitch;

  @NonNull
  public final AppCompatButton btApply;

  @NonNull
  public final MaterialCardView layoutSwitch;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Toolbar toolbar;

  private TermSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialSwitch autoSwitch, @NonNull AppCompatButton btApply,
      @NonNull MaterialCardView layoutSwitch, @NonNull RecyclerView recyclerView,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.autoSwitch = autoSwitch;
    this.btApply = btApply;
    this.layoutSwitch = layoutSwitch;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TermSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing false here avoids the addView call on the null parent in the three-argument
    // overload.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TermSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given it supplies layout params; attachment is a separate step and requires
    // parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_term_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TermSettingsBinding bind(@NonNull View rootView) {
    // On leaving the block, id holds the first required view that was not found.
    int id;
    missingId: {
      // The lookup order is autoSwitch, bt_apply, layout_switch, recyclerView, toolbar. The first
      // of these that is absent is the only one named in the error.
      id = R.id.autoSwitch;
      MaterialSwitch autoSwitch = (MaterialSwitch) ViewBindings.findChildViewById(rootView, id);
      if (autoSwitch == null) {
        break missingId;
      }

      id = R.id.bt_apply;
      // A view with this id but another class throws ClassCastException here instead of taking the
      // missing-view path.
      AppCompatButton btApply = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (btApply == null) {
        break missingId;
      }

      id = R.id.layout_switch;
      MaterialCardView layoutSwitch = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (layoutSwitch == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The toolbar is looked up like any other child; this binding does not install it as an
      // action bar.
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root cast fails with ClassCastException unless the activity_term_settings root is a
      // ConstraintLayout.
      return new TermSettingsBinding((ConstraintLayout) rootView, autoSwitch, btApply, layoutSwitch,
          recyclerView, toolbar);
    }
    // The message carries the resource name of the id that broke the block, for example one ending
    // in id/bt_apply.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
