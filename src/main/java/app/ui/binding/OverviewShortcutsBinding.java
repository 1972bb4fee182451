/*
 * Binds the shortcuts row layout, whose HorizontalScrollView root contains four Buttons, and
 * exposes them as non-null fields. inflate creates the tree and defers to bind, which finds the
 * buttons in order and throws a NullPointerException naming the first id it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import zalbevik.android.gradehelper.R;

public final class OverviewShortcutsBinding {
  @NonNull
  private final HorizontalScrollView rootView;

  @NonNull
  public final Button btAgenda;

  @NonNull
  public final Button btCalendar;

  @NonNull
  public final Button btSubject;

  @NonNull
  public final Button btTimetable;

  private OverviewShortcutsBinding(@NonNull HorizontalScrollView rootView,
      @NonNull Button btAgenda, @NonNull Button btCalendar, @NonNull Button btSubject,
      @NonNull Button btTimetable) {
    this.rootView = rootView;
    this.btAgenda = btAgenda;
    this.btCalendar = btCalendar;
    this.btSubject = btSubject;
    this.btTimetable = btTimetable;
  }

  @NonNull
  public HorizontalScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static OverviewShortcutsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added only on request, so the returned binding always
    // wraps the new HorizontalScrollView. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.lr_overview_shortcuts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OverviewShortcutsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btAgenda;
      // findChildViewById returns null rather than throwing when the id is absent, and that null
      // is what sends control to the break.
      Button btAgenda = ViewBindings.findChildViewById(rootView, id);
      if (btAgenda == null) {
        break missingId;
      }

      id = R.id.btCalendar;
      Button btCalendar = ViewBindings.findChildViewById(rootView, id);
      if (btCalendar == null) {
        break missingId;
      }

      id = R.id.btSubject;
      Button btSubject = ViewBindings.findChildViewById(rootView, id);
      if (btSubject == null) {
        break missingId;
      }

      id = R.id.btTimetable;
      Button btTimetable = ViewBindings.findChildViewById(rootView, id);
      if (btTimetable == null) {
        break missingId;
      }

      // The root must be a HorizontalScrollView for this cast to pass.
      return new OverviewShortcutsBinding((HorizontalScrollView) rootView, btAgenda, btCalendar,
          btSubject, btTimetable);
    }
    // Turns the id of the failed lookup into its resource name; when only the calendar button is
    // missing, that name ends in id/btCalendar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
