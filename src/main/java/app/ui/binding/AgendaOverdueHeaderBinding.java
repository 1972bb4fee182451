/*
 * Keeps the three required views of the agenda's overdue header, which are a control icon, a count
 * text and a title text, under a ConstraintLayout root. inflate creates the layout and passes it
 * to bind, which finds each child by id and throws if one is absent.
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

import zalbevik.android.gradehelper.R;
import androidx.viewbinding.ViewBindings;

public final class AgendaOverdueHeaderBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView controlIcon;

  @NonNull
  public final TextView countText;

  @NonNull
  public final TextView titleText;

  private AgendaOverdueHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView controlIcon, @NonNull TextView countText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.controlIcon = controlIcon;
    this.countText = countText;
    this.titleText = titleText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AgendaOverdueHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. If attachToParent is true, parent must be non-null
    // or addView throws.
    View root = inflater.inflate(R.layout.list_item_agenda_overdue_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AgendaOverdueHeaderBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the exception below.
    int id;
    // Lookups run control, count, then title. If two views are missing, the message names the
    // earlier one.
    missingId: {
      id = R.id.control;
      ImageView controlIcon = ViewBindings.findChildViewById(rootView, id);
      if (controlIcon == null) {
        break missingId;
      }

      id = R.id.count;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = R.id.title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Binding a root that is not a ConstraintLayout throws ClassCastException at this cast.
      return new AgendaOverdueHeaderBinding((ConstraintLayout) rootView, controlIcon, countText,
          titleText);
    }
    // The integer id of the first absent view becomes its resource name in the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
