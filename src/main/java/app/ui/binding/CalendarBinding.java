package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.view.RoundedTopConstraintLayout;
import zalbevik.android.gradehelper.view.calendar.CalendarView;

import androidx.viewbinding.ViewBindings;

public final class CalendarBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CalendarView calendarView;

  @NonNull
  public final RoundedTopConstraintLayout cardView;

  @NonNull
  public final FrameLayout empty;

  /**
   * May be null when the bound layout has no guideline child; callers must check before using it.
   */
  @Nullable
  public final Guideline guideline;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView emptyText;

  private CalendarBinding(@NonNull ConstraintLayout rootView, @NonNull CalendarView calendarView,
      @NonNull RoundedTopConstraintLayout cardView, @NonNull FrameLayout empty,
      @Nullable Guideline guideline, @NonNull RecyclerView recyclerView,
      @NonNull TextView emptyText) {
    this.rootView = rootView;
    this.calendarView = calendarView;
    this.cardView = cardView;
    this.empty = empty;
    this.guideline = guideline;
    this.recyclerView = recyclerView;
    this.emptyText = emptyText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets matching layout params; attachment happens in the
    // addView below when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_calendar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CalendarBinding bind(@NonNull View rootView) {
    int id;
    // Each required lookup stores its id first, so a break leaves id naming the view that was not
    // found, for example tvEmpty when only the empty-text child is absent.
    missingId: {
      id = R.id.calendarView;
      CalendarView calendarView = (CalendarView) ViewBindings.findChildViewById(rootView, id);
      if (calendarView == null) {
        break missingId;
      }

      id = R.id.card_view;
      RoundedTopConstraintLayout cardView =
          (RoundedTopConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.empty;
      FrameLayout empty = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      // The guideline is optional in this layout, so it is not checked.
      Guideline guideline = (Guideline) ViewBindings.findChildViewById(rootView, R.id.guideline);

      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tvEmpty;
      TextView emptyText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if the bound view is not a ConstraintLayout.
      return new CalendarBinding((ConstraintLayout) rootView, calendarView, cardView, empty,
          guideline, recyclerView, emptyText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
