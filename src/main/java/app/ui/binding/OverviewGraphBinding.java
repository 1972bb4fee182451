/*
 * Binds the lr_overview_graph layout to typed fields: header and title texts, a "more" text, a
 * card, a guideline, two icon images, a line chart and a divider. inflate builds the tree and
 * passes the root to bind, which checks nine view IDs in a fixed order and throws on the first
 * that is missing. A returned binding therefore has every field non-null. The binding's name
 * differs from the layout's, so the layout must be found through the R.layout reference in
 * inflate.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.github.mikephil.charting.charts.LineChart;
import com.google.android.material.card.MaterialCardView;

import androidx.viewbinding.ViewBindings;
import zalbevik.android.gradehelper.R;

public final class OverviewGraphBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as TextView even though its name begins with btn; bind casts the btn_more view to
   * TextView.
   */
  @NonNull
  public final TextView btnMore;

  @NonNull
  public final MaterialCardView cardView;

  /**
   * Required like every other field, so a layout lacking the guideline fails bind even though a
   * guideline draws nothing.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivIconBackground;

  @NonNull
  public final LineChart lcGraph;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView txtHeader;

  /**
   * Kept as a plain View, so bind accepts any widget type for vDivider without a cast.
   */
  @NonNull
  public final View vDivider;

  private OverviewGraphBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnMore,
      @NonNull MaterialCardView cardView, @NonNull Guideline guideline, @NonNull ImageView ivIcon,
      @NonNull ImageView ivIconBackground, @NonNull LineChart lcGraph, @NonNull TextView tvTitle,
      @NonNull TextView txtHeader, @NonNull View vDivider) {
    this.rootView = rootView;
    this.btnMore = btnMore;
    this.cardView = cardView;
    this.guideline = guideline;
    this.ivIcon = ivIcon;
    this.ivIconBackground = ivIconBackground;
    this.lcGraph = lcGraph;
    this.tvTitle = tvTitle;
    this.txtHeader = txtHeader;
    this.vDivider = vDivider;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OverviewGraphBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to give the root layout params; attaching happens below, and only
    // when attachToParent is true, in which case parent must be non-null.
    View root = inflater.inflate(R.layout.lr_overview_graph, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OverviewGraphBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view ID, reported if that view is missing.
    int id;
    // Checks run in field order and stop at the first failure. For example, if both card_view and
    // lcGraph are absent, the break happens at card_view, so id is R.id.card_view and only that
    // view is reported, even though lcGraph is missing too.
    missingId: {
      id = R.id.btn_more;
      TextView btnMore = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnMore == null) {
        break missingId;
      }

      id = R.id.card_view;
      MaterialCardView cardView = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.iv_icon_background;
      ImageView ivIconBackground = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivIconBackground == null) {
        break missingId;
      }

      id = R.id.lcGraph;
      // The lcGraph view must be a LineChart from the charting library; a different chart type
      // with that ID throws ClassCastException here.
      LineChart lcGraph = (LineChart) ViewBindings.findChildViewById(rootView, id);
      if (lcGraph == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.txt_header;
      TextView txtHeader = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtHeader == null) {
        break missingId;
      }

      id = R.id.vDivider;
      // No cast is needed because the field is typed as View, so only a missing view can make this
      // step fail.
      View vDivider = ViewBindings.findChildViewById(rootView, id);
      if (vDivider == null) {
        break missingId;
      }

      // All nine views are non-null at this point; the root cast throws ClassCastException if
      // rootView is not a ConstraintLayout.
      return new OverviewGraphBinding((ConstraintLayout) rootView, btnMore, cardView, guideline,
          ivIcon, ivIconBackground, lcGraph, tvTitle, txtHeader, vDivider);
    }
    // getResourceName yields the package:type/entry form, so a missing divider gives "Missing
    // required view with ID: <package>:id/vDivider".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
