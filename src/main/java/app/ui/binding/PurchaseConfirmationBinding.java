/*
 * Binds the purchase confirmation dialog layout. It collects ten children: a floating action
 * button, icons, a drag-handle card, a scroll container with its content, and three titles.
 * inflate produces the tree and passes it to bind. bind checks each ID in turn and builds the
 * binding only when all are present. Because each field is filled from the same root, nested
 * children such as the scroll content are reached directly and not through their parents.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import zalbevik.android.gradehelper.R;

public final class PurchaseConfirmationBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final ImageView ivPlusIcon;

  @NonNull
  public final MaterialCardView mcvDragHandle;

  @NonNull
  public final FrameLayout scrollCard;

  @NonNull
  public final LinearLayoutCompat scrollContent;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView txtDialogTitle;

  @NonNull
  public final TextView txtSubtitle;

  @NonNull
  public final TextView txtTitle;

  /**
   * Private, so instances are created only by bind, after all ten lookups have returned non-null
   * views.
   */
  private PurchaseConfirmationBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton fab, @NonNull AppCompatImageView icon,
      @NonNull ImageView ivPlusIcon, @NonNull MaterialCardView mcvDragHandle,
      @NonNull FrameLayout scrollCard, @NonNull LinearLayoutCompat scrollContent,
      @NonNull NestedScrollView scrollView, @NonNull TextView txtDialogTitle,
      @NonNull TextView txtSubtitle, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.fab = fab;
    this.icon = icon;
    this.ivPlusIcon = ivPlusIcon;
    this.mcvDragHandle = mcvDragHandle;
    this.scrollCard = scrollCard;
    this.scrollContent = scrollContent;
    this.scrollView = scrollView;
    this.txtDialogTitle = txtDialogTitle;
    this.txtSubtitle = txtSubtitle;
    this.txtTitle = txtTitle;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PurchaseConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps root equal to the dialog layout's own top view. A
    // true attachToParent then adds it manually and needs a non-null parent.
    View root = inflater.inflate(R.layout.purchase_confirmation_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PurchaseConfirmationBinding bind(@NonNull View rootView) {
    int id;
    // A single labelled block covers all ten lookups. Breaking out leaves id at the ID of the
    // first view that could not be found.
    missingId: {
      id = R.id.fab;
      // The result is cast to the Material FloatingActionButton class on assignment. A plain view
      // under R.id.fab throws ClassCastException here.
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.iv_plus_icon;
      ImageView ivPlusIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivPlusIcon == null) {
        break missingId;
      }

      id = R.id.mcv_drag_handle;
      // The drag-handle card must be a MaterialCardView for the same reason. Its type is checked
      // by the cast, not by the null test.
      MaterialCardView mcvDragHandle = ViewBindings.findChildViewById(rootView, id);
      if (mcvDragHandle == null) {
        break missingId;
      }

      id = R.id.scroll_card;
      FrameLayout scrollCard = ViewBindings.findChildViewById(rootView, id);
      if (scrollCard == null) {
        break missingId;
      }

      id = R.id.scroll_content;
      // scroll_content is searched from the dialog root, not from scrollView. findChildViewById
      // walks every descendant of the root, so the nesting inside the scroll view makes no
      // difference.
      LinearLayoutCompat scrollContent = ViewBindings.findChildViewById(rootView, id);
      if (scrollContent == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      // Looked up after scroll_content even if it encloses that view. The order of lookups only
      // decides which ID is reported when several are missing.
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.txt_dialog_title;
      TextView txtDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtDialogTitle == null) {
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

      // The dialog root must be a ConstraintLayout for this cast to succeed.
      return new PurchaseConfirmationBinding((ConstraintLayout) rootView, fab, icon, ivPlusIcon,
          mcvDragHandle, scrollCard, scrollContent, scrollView, txtDialogTitle, txtSubtitle,
          txtTitle);
    }
    // As an example, if both scroll_card and txt_title are absent, the block breaks at
    // scroll_card. The message names only that ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
