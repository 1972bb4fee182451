/*
 * Holds direct references to the views of the color_picker_selection_fragment layout so callers
 * can reach them without repeated id lookups. inflate creates the view tree and hands it to bind.
 * bind resolves all thirteen child ids in a fixed order, then either builds the binding or throws
 * naming the first id it could not find. The root must be a NestedScrollView, and every public
 * field is final, so a binding stays tied to the one view tree it was built from.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import zalbevik.android.gradehelper.R;
import androidx.viewbinding.ViewBindings;

/**
 * The type Color picker selection binding.
 */
public final class ColorPickerSelectionBinding {

  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ConstraintLayout btnChoose;

  @NonNull
  public final ConstraintLayout btnCustom;

  @NonNull
  public final Button btnUnlock;

  @NonNull
  public final LinearLayoutCompat container;

  @NonNull
  public final AppCompatImageView ivCustomRight;

  @NonNull
  public final AppCompatImageView ivRight;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final TextView textColorPack;

  @NonNull
  public final TextView txtLockedDays;

  @NonNull
  public final TextView txtLockedSubtitle;

  @NonNull
  public final TextView txtLockedTitle;

  @NonNull
  public final ConstraintLayout viewLocked;

  @NonNull
  public final FrameLayout viewSelection;

  /**
   * Private so that instances come only from bind, which has already checked that every argument
   * was found.
   */
  private ColorPickerSelectionBinding(@NonNull NestedScrollView rootView,
      @NonNull ConstraintLayout btnChoose, @NonNull ConstraintLayout btnCustom,
      @NonNull Button btnUnlock, @NonNull LinearLayoutCompat container,
      @NonNull AppCompatImageView ivCustomRight, @NonNull AppCompatImageView ivRight,
      @NonNull RecyclerView recycler, @NonNull TextView textColorPack,
      @NonNull TextView txtLockedDays, @NonNull TextView txtLockedSubtitle,
      @NonNull TextView txtLockedTitle, @NonNull ConstraintLayout viewLocked,
      @NonNull FrameLayout viewSelection) {
    this.rootView = rootView;
    this.btnChoose = btnChoose;
    this.btnCustom = btnCustom;
    this.btnUnlock = btnUnlock;
    this.container = container;
    this.ivCustomRight = ivCustomRight;
    this.ivRight = ivRight;
    this.recycler = recycler;
    this.textColorPack = textColorPack;
    this.txtLockedDays = txtLockedDays;
    this.txtLockedSubtitle = txtLockedSubtitle;
    this.txtLockedTitle = txtLockedTitle;
    this.viewLocked = viewLocked;
    this.viewSelection = viewSelection;
  }

  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Precondition: parent must be non-null when attachToParent is true, because addView is called
   * on it directly.
   */
  public static ColorPickerSelectionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Passing false makes LayoutInflater return the inflated root rather than parent, so bind
    // searches the new tree; parent still supplies layout params for that root.
    View view = inflater.inflate(R.layout.color_picker_selection_fragment, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static ColorPickerSelectionBinding bind(@NonNull View rootView) {
    // id is written before each lookup, so when a lookup fails and the block is left, id still
    // holds the id of the missing view.
    int id;
    // Lookups run in this order and stop at the first null; if both btn_choose and recycler were
    // absent, only btn_choose would be reported.
    missingId: {
      id = R.id.btn_choose;
      ConstraintLayout btnChoose = ViewBindings.findChildViewById(rootView, id);
      if (btnChoose == null) {
        break missingId;
      }

      id = R.id.btn_custom;
      ConstraintLayout btnCustom = ViewBindings.findChildViewById(rootView, id);
      if (btnCustom == null) {
        break missingId;
      }

      id = R.id.btn_unlock;
      Button btnUnlock = ViewBindings.findChildViewById(rootView, id);
      if (btnUnlock == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayoutCompat container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.iv_custom_right;
      AppCompatImageView ivCustomRight = ViewBindings.findChildViewById(rootView, id);
      if (ivCustomRight == null) {
        break missingId;
      }

      id = R.id.iv_right;
      AppCompatImageView ivRight = ViewBindings.findChildViewById(rootView, id);
      if (ivRight == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.text_color_pack;
      TextView textColorPack = ViewBindings.findChildViewById(rootView, id);
      if (textColorPack == null) {
        break missingId;
      }

      id = R.id.txt_locked_days;
      TextView txtLockedDays = ViewBindings.findChildViewById(rootView, id);
      if (txtLockedDays == null) {
        break missingId;
      }

      id = R.id.txt_locked_subtitle;
      TextView txtLockedSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (txtLockedSubtitle == null) {
        break missingId;
      }

      id = R.id.txt_locked_title;
      TextView txtLockedTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtLockedTitle == null) {
        break missingId;
      }

      id = R.id.view_locked;
      ConstraintLayout viewLocked = ViewBindings.findChildViewById(rootView, id);
      if (viewLocked == null) {
        break missingId;
      }

      id = R.id.view_selection;
      FrameLayout viewSelection = ViewBindings.findChildViewById(rootView, id);
      if (viewSelection == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded; the cast throws ClassCastException if
      // the layout's root is not a NestedScrollView.
      return new ColorPickerSelectionBinding((NestedScrollView) rootView, btnChoose, btnCustom,
          btnUnlock, container, ivCustomRight, ivRight, recycler, textColorPack, txtLockedDays,
          txtLockedSubtitle, txtLockedTitle, viewLocked, viewSelection);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/entry name for the message, for example one ending in id/btn_unlock.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
