/*
 * Gives typed access to the agenda date header row: its ConstraintLayout root and the count and
 * title text views. Both views are found once, when the binding is made in bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import zalbevik.android.gradehelper.R;

/** Binding for {@link zalbevik.android.gradehelper.R.layout.list_item_agenda_date_header}. */
public final class AgendaDateHeaderBinding {
  @NonNull
  private final ConstraintLayout rootView;
  @NonNull
  public final TextView count;
  @NonNull
  public final TextView title;

  private AgendaDateHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull TextView count,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.count = count;
    this.title = title;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AgendaDateHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is the layout's own root, then attaches by
    // hand. Attaching this way needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_agenda_date_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AgendaDateHeaderBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so when a lookup fails the exception below names
    // that view. For example, it names title if count was found but title was not.
    int id = R.id.count;
    TextView count = ViewBindings.findChildViewById(rootView, id);
    if (count != null) {
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title != null) {
        // The root must be a ConstraintLayout, or this cast throws ClassCastException.
        return new AgendaDateHeaderBinding((ConstraintLayout) rootView, count, title);
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
