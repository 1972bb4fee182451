/*
 * Binds the schedule overview layout: a ConstraintLayout root whose children include a card, a
 * header, icons, two buttons and their container, a RecyclerView, and empty-state image and texts.
 * inflate creates the tree and passes it to bind, which resolves twelve child views in a fixed
 * order and stops at the first one not found. The labelled block lets every lookup share one
 * failure path. A null result breaks out, and the code after the block turns the last assigned id
 * into a resource name and throws. Once a binding exists, every public field is non-null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import zalbevik.android.gradehelper.R;

public final class OverviewScheduleBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout btnContainer;

  @NonNull
  public final Button btnMore;

  @NonNull
  public final Button btnNew;

  @NonNull
  public final MaterialCardView cardView;

  /**
   * A Guideline is a view too, so it is resolved and required like the others even though it draws
   * nothing.
   */
  @NonNull
  public final Guideline guidelineCenterHorizontal;

  @NonNull
  public final ImageView ivEmpty;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivIconBackground;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvEmptySubtitle;

  @NonNull
  public final TextView txtHeader;

  private OverviewScheduleBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout btnContainer, @NonNull Button btnMore, @NonNull Button btnNew,
      @NonNull MaterialCardView cardView, @NonNull Guideline guidelineCenterHorizontal,
      @NonNull ImageView ivEmpty, @NonNull ImageView ivIcon, @NonNull ImageView ivIconBackground,
      @NonNull RecyclerView recyclerView, @NonNull TextView tvEmpty,
      @NonNull TextView tvEmptySubtitle, @NonNull TextView txtHeader) {
    this.rootView = rootView;
    this.btnContainer = btnContainer;
    this.btnMore = btnMore;
    this.btnNew = btnNew;
    this.cardView = cardView;
    this.guidelineCenterHorizontal = guidelineCenterHorizontal;
    this.ivEmpty = ivEmpty;
    this.ivIcon = ivIcon;
    this.ivIconBackground = ivIconBackground;
    this.recyclerView = recyclerView;
    this.tvEmpty = tvEmpty;
    this.tvEmptySubtitle = tvEmptySubtitle;
    this.txtHeader = txtHeader;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OverviewScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params; attachment happens through addView, so bind always
    // receives the inflated root itself and never parent.
    View root = inflater.inflate(R.layout.lr_overview_schedule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OverviewScheduleBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups run in this order, so when several ids are missing the message names the earliest.
    // With both ivEmpty and tvEmpty absent, id still holds R.id.ivEmpty at the break and tvEmpty
    // is never searched.
    missingId: {
      id = R.id.btn_container;
      ConstraintLayout btnContainer = ViewBindings.findChildViewById(rootView, id);
      if (btnContainer == null) {
        break missingId;
      }

      id = R.id.btn_more;
      Button btnMore = ViewBindings.findChildViewById(rootView, id);
      if (btnMore == null) {
        break missingId;
      }

      id = R.id.btn_new;
      Button btnNew = ViewBindings.findChildViewById(rootView, id);
      if (btnNew == null) {
        break missingId;
      }

      id = R.id.card_view;
      MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.guidelineCenterHorizontal;
      Guideline guidelineCenterHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (guidelineCenterHorizontal == null) {
        break missingId;
      }

      id = R.id.ivEmpty;
      ImageView ivEmpty = ViewBindings.findChildViewById(rootView, id);
      if (ivEmpty == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.iv_icon_background;
      ImageView ivIconBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivIconBackground == null) {
        break missingId;
      }

      // findChildViewById returns the first child subtree that contains the id, so if the layout
      // repeats an id, the copy that comes first in child order is the one bound.
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tvEmpty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.tvEmptySubtitle;
      TextView tvEmptySubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptySubtitle == null) {
        break missingId;
      }

      id = R.id.txt_header;
      TextView txtHeader = ViewBindings.findChildViewById(rootView, id);
      if (txtHeader == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeed; the cast requires a ConstraintLayout root.
      return new OverviewScheduleBinding((ConstraintLayout) rootView, btnContainer, btnMore, btnNew,
          cardView, guidelineCenterHorizontal, ivEmpty, ivIcon, ivIconBackground, recyclerView,
          tvEmpty, tvEmptySubtitle, txtHeader);
    }
    // Runs only after a break. getResourceName gives the package:type/entry form, for example a
    // name ending in id/btn_more, and throws Resources.NotFoundException instead if rootView's
    // resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
