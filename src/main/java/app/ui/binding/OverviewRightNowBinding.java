/*
 * Exposes the views of the overview "right now" layout as final, typed fields. inflate inflates
 * the layout and passes its root to bind, which can also be called on a root inflated elsewhere.
 * bind looks up twelve children by ID, throws as soon as one is missing, and otherwise casts the
 * root to ConstraintLayout and builds the instance through the private constructor. Once an
 * instance exists, none of its fields is null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.card.MaterialCardView;

import zalbevik.android.gradehelper.R;

import androidx.viewbinding.ViewBindings;

public final class OverviewRightNowBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final ImageView ivColor;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivIconBackground;

  @NonNull
  public final ImageView ivRoom;

  @NonNull
  public final ImageView ivTime;

  /**
   * Bound from the pbProgress ID, which does not match this field name.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvRoom;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView txtHeader;

  /**
   * Five parameters are ImageView and five are TextView, so the argument order in bind is the only
   * thing tying each view to the right field; a swap there would still compile.
   */
  private OverviewRightNowBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView cardView, @NonNull ImageView ivColor, @NonNull ImageView ivIcon,
      @NonNull ImageView ivIconBackground, @NonNull ImageView ivRoom, @NonNull ImageView ivTime,
      @NonNull ProgressBar progressBar, @NonNull TextView tvRoom, @NonNull TextView tvSubtitle,
      @NonNull TextView tvTime, @NonNull TextView tvTitle, @NonNull TextView txtHeader) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.ivColor = ivColor;
    this.ivIcon = ivIcon;
    this.ivIconBackground = ivIconBackground;
    this.ivRoom = ivRoom;
    this.ivTime = ivTime;
    this.progressBar = progressBar;
    this.tvRoom = tvRoom;
    this.tvSubtitle = tvSubtitle;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
    this.txtHeader = txtHeader;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * attachToRoot is always false in the inflater call, so parent only supplies layout parameters.
   * If attachToParent is true, parent must not be null, because addView is called on it directly,
   * and it is called before bind can throw.
   */
  @NonNull
  public static OverviewRightNowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.lr_overview_right_now, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Missing children raise NullPointerException naming the ID; a root that is not a
   * ConstraintLayout, or a child of the wrong class, raises ClassCastException.
   */
  @NonNull
  public static OverviewRightNowBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // and its resource name is reported below.
    int id;
    missingId: {
      // Example: if card_view is present but ivColor is absent, the break leaves id at
      // R.id.ivColor, and the message names ivColor without checking iv_icon or anything after it.
      id = R.id.card_view;
      MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.ivColor;
      ImageView ivColor = ViewBindings.findChildViewById(rootView, id);
      if (ivColor == null) {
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

      id = R.id.ivRoom;
      ImageView ivRoom = ViewBindings.findChildViewById(rootView, id);
      if (ivRoom == null) {
        break missingId;
      }

      id = R.id.ivTime;
      ImageView ivTime = ViewBindings.findChildViewById(rootView, id);
      if (ivTime == null) {
        break missingId;
      }

      id = R.id.pbProgress;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tvRoom;
      TextView tvRoom = ViewBindings.findChildViewById(rootView, id);
      if (tvRoom == null) {
        break missingId;
      }

      id = R.id.tvSubtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.txt_header;
      TextView txtHeader = ViewBindings.findChildViewById(rootView, id);
      if (txtHeader == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded; the root cast happens here, after every
      // child check.
      return new OverviewRightNowBinding((ConstraintLayout) rootView, cardView, ivColor, ivIcon,
          ivIconBackground, ivRoom, ivTime, progressBar, tvRoom, tvSubtitle, tvTime, tvTitle,
          txtHeader);
    }
    // getResourceName converts the failing integer ID into its package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
