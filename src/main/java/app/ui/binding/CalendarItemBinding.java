/*
 * Wraps the calendar list item layout, exposing its option button, colour image, two text lines
 * and line view as typed fields. inflate creates the view tree and hands it to bind. bind finds
 * every child by ID and fails with an exception naming the missing ID. A successful bind never
 * returns null, so every field can be used without checks.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import zalbevik.android.gradehelper.R;

public final class CalendarItemBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btOptions;

  @NonNull
  public final ImageView ivColor;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View vLine;

  private CalendarItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton btOptions,
      @NonNull ImageView ivColor, @NonNull TextView tvSubtitle, @NonNull TextView tvTitle,
      @NonNull View vLine) {
    this.rootView = rootView;
    this.btOptions = btOptions;
    this.ivColor = ivColor;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
    this.vLine = vLine;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CalendarItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so it returns the item root itself. Adding to the
    // parent afterwards is a separate step that needs parent to be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.lr_calendar_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CalendarItemBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in the order written. If several IDs are absent, only the first one in this
    // order ends up in id and is reported.
    missingId: {
      id = R.id.btOptions;
      // findChildViewById is generic, so its result is cast to ImageButton on assignment. A view
      // with this ID but a different class throws ClassCastException instead of taking the
      // missing-ID path.
      ImageButton btOptions = ViewBindings.findChildViewById(rootView, id);
      if (btOptions == null) {
        break missingId;
      }

      id = R.id.ivColor;
      ImageView ivColor = ViewBindings.findChildViewById(rootView, id);
      if (ivColor == null) {
        break missingId;
      }

      id = R.id.tvSubtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.vLine;
      View vLine = ViewBindings.findChildViewById(rootView, id);
      if (vLine == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout means the layout's top element must be that class or
      // a subclass of it.
      return new CalendarItemBinding((ConstraintLayout) rootView, btOptions, ivColor, tvSubtitle,
          tvTitle, vLine);
    }
    // id still holds the ID whose lookup returned null. That ID is turned into its resource name,
    // and the result is thrown as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
