/*
 * Binds a list item made of a divider and an included reminder layout, rooted at a
 * ConstraintLayout. bind finds the divider and the included root by id, then wraps the latter in a
 * ReminderItemBinding, so callers reach the reminder's views through mainContent. inflate creates
 * the item and feeds its root into bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import zalbevik.android.gradehelper.R;

public final class AgendaEventItemBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final ReminderItemBinding mainContent;

  private AgendaEventItemBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull ReminderItemBinding mainContent) {
    this.rootView = rootView;
    this.divider = divider;
    this.mainContent = mainContent;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AgendaEventItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflated root take layout parameters from
    // the list container without being added to it.
    View root = inflater.inflate(R.layout.list_item_agenda_event, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AgendaEventItemBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id.
    int id;
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.main;
      View main = ViewBindings.findChildViewById(rootView, id);
      if (main == null) {
        break missingId;
      }
      // Reached only after main is found, so ReminderItemBinding.bind never receives null from
      // here.
      ReminderItemBinding binding_mainContent = ReminderItemBinding.bind(main);

      return new AgendaEventItemBinding((ConstraintLayout) rootView, divider, binding_mainContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
