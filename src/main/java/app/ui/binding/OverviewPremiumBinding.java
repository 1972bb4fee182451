/*
 * Collects the views of a card layout: header and subheader texts, an icon and its background, a
 * dismiss button, a text view found under btAgenda, a RelativeLayout found under vMore, and a
 * ViewPager2 for perks with a DotsIndicator. inflate builds R.layout.lr_overview_premium and
 * passes the view to bind. bind resolves all ten children by id in a fixed order and stops at the
 * first absent one with a NullPointerException that names it. When every child exists, the root is
 * cast to ConstraintLayout and the references are stored as final fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.card.MaterialCardView;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

import zalbevik.android.gradehelper.R;

public final class OverviewPremiumBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView agendaButton;

  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final ImageButton dismissButton;

  @NonNull
  public final DotsIndicator dotsIndicator;

  @NonNull
  public final TextView headerText;

  @NonNull
  public final ImageView iconBackground;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final RelativeLayout moreLayout;

  @NonNull
  public final ViewPager2 perksPager;

  @NonNull
  public final TextView subheaderText;

  private OverviewPremiumBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView agendaButton, @NonNull MaterialCardView card,
      @NonNull ImageButton dismissButton, @NonNull DotsIndicator dotsIndicator,
      @NonNull TextView headerText, @NonNull ImageView iconBackground, @NonNull ImageView iconImage,
      @NonNull RelativeLayout moreLayout, @NonNull ViewPager2 perksPager,
      @NonNull TextView subheaderText) {
    this.rootView = rootView;
    this.agendaButton = agendaButton;
    this.card = card;
    this.dismissButton = dismissButton;
    this.dotsIndicator = dotsIndicator;
    this.headerText = headerText;
    this.iconBackground = iconBackground;
    this.iconImage = iconImage;
    this.moreLayout = moreLayout;
    this.perksPager = perksPager;
    this.subheaderText = subheaderText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OverviewPremiumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other inflate methods, parent only provides layout params here. Attachment is
    // explicit below and needs a non-null parent.
    View root = inflater.inflate(R.layout.lr_overview_premium, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OverviewPremiumBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing required view.
    int id;
    missingId: {
      // The check order follows the id names, not the field order: btAgenda, card_view,
      // iv_dismiss, iv_icon, iv_icon_background, txt_header, txt_subheader, vMore, vp_dots,
      // vp_perks.
      id = R.id.btAgenda;
      TextView agendaButton = ViewBindings.findChildViewById(rootView, id);
      if (agendaButton == null) {
        break missingId;
      }

      id = R.id.card_view;
      MaterialCardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.iv_dismiss;
      ImageButton dismissButton = ViewBindings.findChildViewById(rootView, id);
      if (dismissButton == null) {
        break missingId;
      }

      // iv_icon is checked before iv_icon_background, so when both are absent the error names
      // iv_icon.
      id = R.id.iv_icon;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.iv_icon_background;
      ImageView iconBackground = ViewBindings.findChildViewById(rootView, id);
      if (iconBackground == null) {
        break missingId;
      }

      id = R.id.txt_header;
      TextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.txt_subheader;
      TextView subheaderText = ViewBindings.findChildViewById(rootView, id);
      if (subheaderText == null) {
        break missingId;
      }

      id = R.id.vMore;
      RelativeLayout moreLayout = ViewBindings.findChildViewById(rootView, id);
      if (moreLayout == null) {
        break missingId;
      }

      id = R.id.vp_dots;
      DotsIndicator dotsIndicator = ViewBindings.findChildViewById(rootView, id);
      if (dotsIndicator == null) {
        break missingId;
      }

      id = R.id.vp_perks;
      ViewPager2 perksPager = ViewBindings.findChildViewById(rootView, id);
      if (perksPager == null) {
        break missingId;
      }

      // The constructor takes iconBackground before iconImage, the reverse of the lookup order
      // above, and both are ImageView. headerText, subheaderText and agendaButton are all
      // TextView, so a misordered argument compiles but binds the wrong view.
      return new OverviewPremiumBinding((ConstraintLayout) rootView, agendaButton, card,
          dismissButton, dotsIndicator, headerText, iconBackground, iconImage, moreLayout,
          perksPager, subheaderText);
    }
    // getResourceName turns the int id into its full resource name, so the message shows the
    // layout id rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
