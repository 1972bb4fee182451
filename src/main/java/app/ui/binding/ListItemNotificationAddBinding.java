/*
 * Wraps the inflated list_item_notification_add layout, whose whole tree is a single TextView, so
 * the binding keeps only that root and does no child lookups.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import zalbevik.android.gradehelper.R;

/**
 * The "add a time" row leading the notification times picker (list_item_notification_add).
 */
public final class ListItemNotificationAddBinding {
  @NonNull
  private final TextView rootView;

  private ListItemNotificationAddBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemNotificationAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so the parent only supplies layout params; attachToParent true
    // needs a non-null parent, and the root must be a TextView for the cast below.
    View root = inflater.inflate(R.layout.list_item_notification_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new ListItemNotificationAddBinding((TextView) root);
  }
}
