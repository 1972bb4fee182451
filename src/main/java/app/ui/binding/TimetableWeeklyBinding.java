package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.view.RoundedTopConstraintLayout;

import androidx.viewbinding.ViewBindings;

public final class TimetableWeeklyBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Null when the bound layout has no card_view child; callers must check before use.
   */
  @Nullable
  public final RoundedTopConstraintLayout cardView;

  @NonNull
  public final ViewPager2 pager;

  private TimetableWeeklyBinding(@NonNull ConstraintLayout rootView,
      @Nullable RoundedTopConstraintLayout cardView, @NonNull ViewPager2 pager) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.pager = pager;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimetableWeeklyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_timetable_weekly, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimetableWeeklyBinding bind(@NonNull View rootView) {
    // The card view is optional in this layout, so it is not checked.
    RoundedTopConstraintLayout cardView =
        (RoundedTopConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.card_view);

    int id;
    // With one required view, id can only be pager on the error path.
    missingId: {
      id = R.id.pager;
      ViewPager2 pager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if it is not a ConstraintLayout.
      return new TimetableWeeklyBinding((ConstraintLayout) rootView, cardView, pager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
