/*
 * Binds one subject grid card, a ConstraintLayout holding a menu button, a card view, an icon and
 * its background, a circular progress view with an average text, a next-class text and a title.
 * inflate inflates the card's layout and passes its root to bind. bind resolves the eight children
 * in order and builds the binding only when all are present. A missing child ends bind with a
 * NullPointerException whose message names that child's resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.view.circularprogressview.CustomCircularProgressView;

public final class SubjectGridElementBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton menuButton;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView iconBackground;

  @NonNull
  public final CustomCircularProgressView averageProgress;

  @NonNull
  public final TextView averageText;

  @NonNull
  public final TextView nextClassText;

  @NonNull
  public final TextView title;

  private SubjectGridElementBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton menuButton, @NonNull MaterialCardView cardView, @NonNull ImageView icon,
      @NonNull ImageView iconBackground, @NonNull CustomCircularProgressView averageProgress,
      @NonNull TextView averageText, @NonNull TextView nextClassText, @NonNull TextView title) {
    this.rootView = rootView;
    this.menuButton = menuButton;
    this.cardView = cardView;
    this.icon = icon;
    this.iconBackground = iconBackground;
    this.averageProgress = averageProgress;
    this.averageText = averageText;
    this.nextClassText = nextClassText;
    this.title = title;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubjectGridElementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false; parent only supplies layout parameters, and the addView below
    // attaches when requested.
    View root = inflater.inflate(R.layout.subject_grid_element_v3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubjectGridElementBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id.
    int id;
    // Eight lookups run in field order, and each assigns id first, so a break leaves id on the
    // absent view. With btn_menu, card_view and ivIcon found but iv_icon_background absent, the
    // error names iv_icon_background, and pvAverage and the later views are never looked up.
    missingId: {
      id = R.id.btn_menu;
      ImageButton menuButton = ViewBindings.findChildViewById(rootView, id);
      if (menuButton == null) {
        break missingId;
      }

      id = R.id.card_view;
      MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.iv_icon_background;
      ImageView iconBackground = ViewBindings.findChildViewById(rootView, id);
      if (iconBackground == null) {
        break missingId;
      }

      id = R.id.pvAverage;
      // The result is checked against the app's CustomCircularProgressView type at this
      // assignment, so a view of another class under pvAverage fails here with ClassCastException
      // rather than returning null.
      CustomCircularProgressView averageProgress = ViewBindings.findChildViewById(rootView, id);
      if (averageProgress == null) {
        break missingId;
      }

      id = R.id.tvAverage;
      TextView averageText = ViewBindings.findChildViewById(rootView, id);
      if (averageText == null) {
        break missingId;
      }

      id = R.id.tvNextClass;
      TextView nextClassText = ViewBindings.findChildViewById(rootView, id);
      if (nextClassText == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new SubjectGridElementBinding((ConstraintLayout) rootView, menuButton, cardView, icon,
          iconBackground, averageProgress, averageText, nextClassText, title);
    }
    // getResourceName turns the failing id into its package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
