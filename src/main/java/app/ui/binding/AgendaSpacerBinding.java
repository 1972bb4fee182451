/*
 * Wraps the agenda spacer row, a ConstraintLayout whose child views this binding does not read, so
 * only its root is exposed.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import zalbevik.android.gradehelper.R;

/** Binding for {@link zalbevik.android.gradehelper.R.layout.list_item_agenda_spacer}. */
public final class AgendaSpacerBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private AgendaSpacerBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AgendaSpacerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds the view by hand, so the root passed below is the inflated
    // layout. attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.list_item_agenda_spacer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // No lookups are needed here. The cast requires the layout's root to be a ConstraintLayout.
    return new AgendaSpacerBinding((ConstraintLayout) root);
  }
}
