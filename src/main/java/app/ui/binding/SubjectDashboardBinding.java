/*
 * Collects the subject dashboard's views: a scroll view, a selection spinner, and six custom
 * section views for average, events, grades, info, objectives and timetable. Three more views, a
 * selection card, a selection container and a fade-out view, are looked up but may be absent, so
 * bind succeeds whether or not the layout includes them. inflate hands the new view to bind, which
 * fails only on the eight required children. The root is kept as a plain View with no cast, so any
 * root type binds.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.card.MaterialCardView;

import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.subjects.AverageView;
import zalbevik.android.gradehelper.subjects.EventView;
import zalbevik.android.gradehelper.subjects.GradesView;
import zalbevik.android.gradehelper.subjects.InfoView;
import zalbevik.android.gradehelper.subjects.ObjectiveView;
import zalbevik.android.gradehelper.subjects.TimetableView;
import zalbevik.android.gradehelper.view.RoundedTopConstraintLayout;
import androidx.viewbinding.ViewBindings;

public final class SubjectDashboardBinding {
  /**
   * Typed as View, not a layout class, so getRoot gives no layout-specific methods without a cast
   * by the caller.
   */
  @NonNull
  private final View rootView;

  /**
   * selectionCard, vSelection and viewFadeOut can be null after a successful bind, so callers must
   * check them before use.
   */
  @Nullable
  public final MaterialCardView selectionCard;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final AppCompatSpinner spSelection;

  @Nullable
  public final RoundedTopConstraintLayout vSelection;

  @NonNull
  public final AverageView vSubjectAverage;

  @NonNull
  public final EventView vSubjectEvent;

  @NonNull
  public final GradesView vSubjectGrades;

  @NonNull
  public final InfoView vSubjectInfo;

  @NonNull
  public final ObjectiveView vSubjectObjective;

  @NonNull
  public final TimetableView vSubjectTimetable;

  @Nullable
  public final View viewFadeOut;

  private SubjectDashboardBinding(@NonNull View rootView, @Nullable MaterialCardView selectionCard,
      @NonNull NestedScrollView scrollView, @NonNull AppCompatSpinner spSelection,
      @Nullable RoundedTopConstraintLayout vSelection, @NonNull AverageView vSubjectAverage,
      @NonNull EventView vSubjectEvent, @NonNull GradesView vSubjectGrades,
      @NonNull InfoView vSubjectInfo, @NonNull ObjectiveView vSubjectObjective,
      @NonNull TimetableView vSubjectTimetable, @Nullable View viewFadeOut) {
    this.rootView = rootView;
    this.selectionCard = selectionCard;
    this.scrollView = scrollView;
    this.spSelection = spSelection;
    this.vSelection = vSelection;
    this.vSubjectAverage = vSubjectAverage;
    this.vSubjectEvent = vSubjectEvent;
    this.vSubjectGrades = vSubjectGrades;
    this.vSubjectInfo = vSubjectInfo;
    this.vSubjectObjective = vSubjectObjective;
    this.vSubjectTimetable = vSubjectTimetable;
    this.viewFadeOut = viewFadeOut;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SubjectDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_subject_dashboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubjectDashboardBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the exception below.
    int id;
    missingId: {
      // Optional lookups pass the literal id instead of setting id and have no null check, so a
      // missing card never reaches the exception.
      MaterialCardView selectionCard = ViewBindings.findChildViewById(rootView, R.id.card_selection);

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.spSelection;
      AppCompatSpinner spSelection = ViewBindings.findChildViewById(rootView, id);
      if (spSelection == null) {
        break missingId;
      }

      // Placed between required lookups, but it does not touch id. A later failure still reports
      // the required view that is missing.
      RoundedTopConstraintLayout vSelection = ViewBindings.findChildViewById(rootView, R.id.vSelection);

      // Each of the six section views must exist and have its own custom type, or binding fails.
      id = R.id.vSubjectAverage;
      AverageView vSubjectAverage = ViewBindings.findChildViewById(rootView, id);
      if (vSubjectAverage == null) {
        break missingId;
      }

      id = R.id.vSubjectEvent;
      EventView vSubjectEvent = ViewBindings.findChildViewById(rootView, id);
      if (vSubjectEvent == null) {
        break missingId;
      }

      id = R.id.vSubjectGrades;
      GradesView vSubjectGrades = ViewBindings.findChildViewById(rootView, id);
      if (vSubjectGrades == null) {
        break missingId;
      }

      id = R.id.vSubjectInfo;
      InfoView vSubjectInfo = ViewBindings.findChildViewById(rootView, id);
      if (vSubjectInfo == null) {
        break missingId;
      }

      id = R.id.vSubjectObjective;
      ObjectiveView vSubjectObjective = ViewBindings.findChildViewById(rootView, id);
      if (vSubjectObjective == null) {
        break missingId;
      }

      id = R.id.vSubjectTimetable;
      TimetableView vSubjectTimetable = ViewBindings.findChildViewById(rootView, id);
      if (vSubjectTimetable == null) {
        break missingId;
      }

      // A missing fade-out view is stored as null. Callers must check it before use.
      View viewFadeOut = ViewBindings.findChildViewById(rootView, R.id.view_fade_out);

      // rootView is passed through with no cast, unlike the other bindings, so no
      // ClassCastException can arise for the root.
      return new SubjectDashboardBinding(rootView, selectionCard, scrollView, spSelection, vSelection,
          vSubjectAverage, vSubjectEvent, vSubjectGrades, vSubjectInfo, vSubjectObjective,
          vSubjectTimetable, viewFadeOut);
    }
    // Only required views can reach this point, because the three optional lookups never break out
    // of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
