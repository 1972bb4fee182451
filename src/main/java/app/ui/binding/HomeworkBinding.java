/*
 * Turns the homework layout into a binding object. inflate builds R.layout.fragment_homework and
 * passes it to bind, which resolves each child by id. The result holds typed references to two
 * pagers with page dots, two fade views, a list and its container, a selection card, a filter
 * label, an empty-state block and two detail views. Eleven lookups are required and checked in a
 * fixed order. Only the detail card and detail container go unchecked, so they may be null and
 * callers must test them before use. A missing required id ends bind with a NullPointerException
 * that names it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.card.MaterialCardView;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.view.RoundedTopConstraintLayout;

public final class HomeworkBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViewPager2 boardPager;

  @NonNull
  public final DotsIndicator boardPagerDots;

  @NonNull
  public final View boardViewFadeOut;

  /**
   * This is null when the inflated layout has no detailCard child, because bind passes on whatever
   * the lookup returned.
   */
  @Nullable
  public final RoundedTopConstraintLayout detailCard;

  @Nullable
  public final FragmentContainerView detailContainer;

  @NonNull
  public final EmptyStateBinding empty;

  @NonNull
  public final TextView filtering;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final RoundedTopConstraintLayout recyclerContainer;

  @NonNull
  public final MaterialCardView selectionCard;

  @NonNull
  public final View selectionCardFadeOut;

  @NonNull
  public final ViewPager2 weeksPager;

  private HomeworkBinding(@NonNull ConstraintLayout rootView, @NonNull ViewPager2 boardPager,
      @NonNull DotsIndicator boardPagerDots, @NonNull View boardViewFadeOut,
      @Nullable RoundedTopConstraintLayout detailCard, @Nullable FragmentContainerView detailContainer,
      @NonNull EmptyStateBinding empty, @NonNull TextView filtering,
      @NonNull RecyclerView recycler, @NonNull RoundedTopConstraintLayout recyclerContainer,
      @NonNull MaterialCardView selectionCard, @NonNull View selectionCardFadeOut,
      @NonNull ViewPager2 weeksPager) {
    this.rootView = rootView;
    this.boardPager = boardPager;
    this.boardPagerDots = boardPagerDots;
    this.boardViewFadeOut = boardViewFadeOut;
    this.detailCard = detailCard;
    this.detailContainer = detailContainer;
    this.empty = empty;
    this.filtering = filtering;
    this.recycler = recycler;
    this.recyclerContainer = recyclerContainer;
    this.selectionCard = selectionCard;
    this.selectionCardFadeOut = selectionCardFadeOut;
    this.weeksPager = weeksPager;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeworkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false, the inflater uses parent only for layout params. Attaching
    // happens on the next line, and a null parent with attachToParent true throws there.
    View root = inflater.inflate(R.layout.fragment_homework, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeworkBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing required view.
    int id;
    missingId: {
      id = R.id.boardPager;
      ViewPager2 boardPager = ViewBindings.findChildViewById(rootView, id);
      if (boardPager == null) {
        break missingId;
      }

      id = R.id.boardPagerDots;
      DotsIndicator boardPagerDots = ViewBindings.findChildViewById(rootView, id);
      if (boardPagerDots == null) {
        break missingId;
      }

      id = R.id.boardViewFadeOut;
      View boardViewFadeOut = ViewBindings.findChildViewById(rootView, id);
      if (boardViewFadeOut == null) {
        break missingId;
      }

      // These views may be absent, so they are not checked.
      RoundedTopConstraintLayout detailCard = ViewBindings.findChildViewById(rootView, R.id.detailCard);

      // These two lookups do not assign id, so the error path below can never report detailCard or
      // detailContainer as missing.
      FragmentContainerView detailContainer = ViewBindings.findChildViewById(rootView, R.id.detailContainer);

      id = R.id.empty;
      View empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }
      // The empty-state block is bound through its own binding right after it is found, before the
      // remaining six required views are checked.
      EmptyStateBinding binding_empty = EmptyStateBinding.bind(empty);

      id = R.id.filtering;
      TextView filtering = ViewBindings.findChildViewById(rootView, id);
      if (filtering == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.recyclerContainer;
      RoundedTopConstraintLayout recyclerContainer = ViewBindings.findChildViewById(rootView, id);
      if (recyclerContainer == null) {
        break missingId;
      }

      id = R.id.selectionCard;
      MaterialCardView selectionCard = ViewBindings.findChildViewById(rootView, id);
      if (selectionCard == null) {
        break missingId;
      }

      id = R.id.selectionCardFadeOut;
      View selectionCardFadeOut = ViewBindings.findChildViewById(rootView, id);
      if (selectionCardFadeOut == null) {
        break missingId;
      }

      id = R.id.weeksPager;
      ViewPager2 weeksPager = ViewBindings.findChildViewById(rootView, id);
      if (weeksPager == null) {
        break missingId;
      }

      // Arguments follow the constructor's order. boardPager and weeksPager share a type, as do
      // boardViewFadeOut and selectionCardFadeOut, so swapping either pair would compile but bind
      // the wrong views. The root must be a ConstraintLayout or the cast throws.
      return new HomeworkBinding((ConstraintLayout) rootView, boardPager, boardPagerDots,
          boardViewFadeOut, detailCard, detailContainer, binding_empty, filtering, recycler,
          recyclerContainer, selectionCard, selectionCardFadeOut, weeksPager);
    }
    // Example: if both filtering and weeksPager are absent, the checks stop at filtering, so id
    // holds R.id.filtering and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
