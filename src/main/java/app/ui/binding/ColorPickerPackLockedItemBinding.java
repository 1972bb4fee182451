/*
 * Binds the locked colour-pack item layout, whose root is a LinearLayoutCompat containing a card,
 * a lock icon, two titles, a button and a margin view. inflate creates the tree and delegates to
 * bind. bind resolves every child by ID, one after another, and then builds the binding through
 * the private constructor. Any absent child stops the process with an exception that names the ID,
 * so a returned binding holds all six children.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import zalbevik.android.gradehelper.R;

public final class ColorPickerPackLockedItemBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final Button btnView;

  @NonNull
  public final ConstraintLayout card;

  @NonNull
  public final AppCompatImageView ivLock;

  @NonNull
  public final TextView txtSubtitle;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final View viewMargin;

  /**
   * Private, so instances come from bind alone, after all six lookups have succeeded.
   */
  private ColorPickerPackLockedItemBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull Button btnView, @NonNull ConstraintLayout card, @NonNull AppCompatImageView ivLock,
      @NonNull TextView txtSubtitle, @NonNull TextView txtTitle, @NonNull View viewMargin) {
    this.rootView = rootView;
    this.btnView = btnView;
    this.card = card;
    this.ivLock = ivLock;
    this.txtSubtitle = txtSubtitle;
    this.txtTitle = txtTitle;
    this.viewMargin = viewMargin;
  }

  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorPickerPackLockedItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is false so that the returned View is the item's root and not the parent.
    // The optional addView below then attaches it by hand.
    View root = inflater.inflate(R.layout.color_picker_dialog_pack_locked_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorPickerPackLockedItemBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block acts as a single exit for all six checks. Whichever lookup fails breaks
    // out with id still set to that lookup's ID.
    missingId: {
      id = R.id.btn_view;
      Button btnView = ViewBindings.findChildViewById(rootView, id);
      if (btnView == null) {
        break missingId;
      }

      id = R.id.card;
      // card is looked up from the root like every other child, because findChildViewById searches
      // the root's descendants. How deeply the card sits in the layout does not affect the lookup.
      ConstraintLayout card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.iv_lock;
      AppCompatImageView ivLock = ViewBindings.findChildViewById(rootView, id);
      if (ivLock == null) {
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

      id = R.id.view_margin;
      View viewMargin = ViewBindings.findChildViewById(rootView, id);
      if (viewMargin == null) {
        break missingId;
      }

      // This needs the root view to be a LinearLayoutCompat. A root of another type fails the cast
      // with ClassCastException after all lookups have passed.
      return new ColorPickerPackLockedItemBinding((LinearLayoutCompat) rootView, btnView, card, ivLock,
          txtSubtitle, txtTitle, viewMargin);
    }
    // As an example, if btn_view and card are both missing, id still holds R.id.btn_view when the
    // block exits. Only that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
