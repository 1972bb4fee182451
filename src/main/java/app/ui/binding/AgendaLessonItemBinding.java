/*
 * Holds direct references to the views of an agenda lesson row, which are a colour indicator, top
 * and bottom padding views, and the time and title texts, under a LinearLayoutCompat root. A row
 * comes either from inflate, which creates the layout and then hands it to bind, or from bind
 * alone on a view that already exists. bind checks every child before it builds the object, so a
 * returned instance never holds a null field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import zalbevik.android.gradehelper.R;
import androidx.viewbinding.ViewBindings;

public final class AgendaLessonItemBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ImageView colorIndicator;

  @NonNull
  public final View bottomPadding;

  @NonNull
  public final View topPadding;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView titleText;

  private AgendaLessonItemBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ImageView colorIndicator, @NonNull View bottomPadding, @NonNull View topPadding,
      @NonNull TextView timeText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.colorIndicator = colorIndicator;
    this.bottomPadding = bottomPadding;
    this.topPadding = topPadding;
    this.timeText = timeText;
    this.titleText = titleText;
  }

  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static AgendaLessonItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root from it, while false
    // leaves attaching to the next step. If attachToParent is true and parent is null,
    // parent.addView throws NullPointerException.
    View root = inflater.inflate(R.layout.list_item_agenda_lesson, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AgendaLessonItemBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the exception below.
    int id;
    // id is set before each lookup, so after a break it still holds the view that was not found.
    // Lookups run in field order, so only the first missing id is reported.
    missingId: {
      id = R.id.ivColor;
      ImageView colorIndicator = ViewBindings.findChildViewById(rootView, id);
      if (colorIndicator == null) {
        break missingId;
      }

      id = R.id.paddingBottom;
      View bottomPadding = ViewBindings.findChildViewById(rootView, id);
      if (bottomPadding == null) {
        break missingId;
      }

      id = R.id.paddingTop;
      View topPadding = ViewBindings.findChildViewById(rootView, id);
      if (topPadding == null) {
        break missingId;
      }

      id = R.id.txtTime;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayoutCompat. Any other root type throws
      // ClassCastException here, after all lookups have passed.
      return new AgendaLessonItemBinding((LinearLayoutCompat) rootView, colorIndicator,
          bottomPadding, topPadding, timeText, titleText);
    }
    // getResourceName turns the integer id into its readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
