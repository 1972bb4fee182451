/*
 * Holds typed references to the views of the agenda board event item: a card, plus an included
 * view wrapped in its own nested binding. inflate builds the layout and hands its root to bind.
 * bind looks up each required child by ID and either returns a binding or throws, naming the first
 * ID it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.card.MaterialCardView;

import androidx.viewbinding.ViewBindings;
import zalbevik.android.gradehelper.R;

public final class EventCardBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final ReminderItemBinding mainBinding;

  private EventCardBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialCardView card,
      @NonNull ReminderItemBinding mainBinding) {
    this.rootView = rootView;
    this.card = card;
    this.mainBinding = mainBinding;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EventCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the inflated root rather than the parent, while the
    // parent still supplies layout params. Attaching is done explicitly below, so parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.list_item_agenda_board_event, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventCardBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.card;
      MaterialCardView card = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.main;
      View mainBinding = ViewBindings.findChildViewById(rootView, id);
      if (mainBinding == null) {
        break missingId;
      }
      ReminderItemBinding binding_mainBinding = ReminderItemBinding.bind(mainBinding);

      return new EventCardBinding((ConstraintLayout) rootView, card, binding_mainBinding);
    }
    // Reached only through a break, so id holds the lookup that failed; if card is found but main
    // is not, the message names R.id.main.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
