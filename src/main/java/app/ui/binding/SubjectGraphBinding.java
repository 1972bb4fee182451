/*
 * Binds a card layout made of a MaterialCardView, a Guideline, a LineChart and three text views.
 * inflate creates the layout and delegates to bind, which resolves the six child views in order
 * and builds the holder only when all of them are present. Otherwise it throws a
 * NullPointerException naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.LineChart;
import com.google.android.material.card.MaterialCardView;

import zalbevik.android.gradehelper.R;

public final class SubjectGraphBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed TextView, so only TextView members are available on btMore.
   */
  @NonNull
  public final TextView btMore;

  @NonNull
  public final MaterialCardView cardView;

  /**
   * Held like any other view, and bind fails if it is absent, even though a Guideline draws
   * nothing on screen.
   */
  @NonNull
  public final Guideline guideline;

  /**
   * Bound as LineChart, so the view with id lcGraph must be that chart class or the assignment in
   * bind throws ClassCastException.
   */
  @NonNull
  public final LineChart lcGraph;

  @NonNull
  public final TextView tvHeader;

  @NonNull
  public final TextView tvTitle;

  private SubjectGraphBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btMore,
      @NonNull MaterialCardView cardView, @NonNull Guideline guideline,
      @NonNull LineChart lcGraph, @NonNull TextView tvHeader, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btMore = btMore;
    this.cardView = cardView;
    this.guideline = guideline;
    this.lcGraph = lcGraph;
    this.tvHeader = tvHeader;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubjectGraphBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns this layout's root for bind; parent supplies
    // layout params and must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.lr_subject_graph, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubjectGraphBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // If card_view is missing, btMore has already been found, id holds R.id.card_view at the break
    // and the message names card_view; guideline and the later ids are never searched.
    missingId: {
      id = R.id.btMore;
      TextView btMore = ViewBindings.findChildViewById(rootView, id);
      if (btMore == null) {
        break missingId;
      }

      id = R.id.card_view;
      MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.lcGraph;
      LineChart lcGraph = ViewBindings.findChildViewById(rootView, id);
      if (lcGraph == null) {
        break missingId;
      }

      id = R.id.tvHeader;
      TextView tvHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvHeader == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast to ConstraintLayout is the last check; a root of any other type throws
      // ClassCastException after all six lookups succeed.
      return new SubjectGraphBinding((ConstraintLayout) rootView, btMore, cardView, guideline,
          lcGraph, tvHeader, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
