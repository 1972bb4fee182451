/*
 * Wraps an inflated lr_notifications_schedule row and keeps its title text and delete button,
 * found once in the constructor by findViewById on the LinearLayout root; inflate is the only way
 * to create it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import zalbevik.android.gradehelper.R;

/**
 * A time row of the notification times picker (lr_notifications_schedule): the time and its delete
 * button.
 */
public final class LrNotificationsScheduleBinding {
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final TextView titleText;
  /**
   * Typed as a plain View, so only View methods such as click listeners are available without a
   * cast.
   */
  @NonNull
  public final View deleteButton;

  private LrNotificationsScheduleBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.titleText = rootView.findViewById(R.id.titleText);
    this.deleteButton = rootView.findViewById(R.id.deleteButton);
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LrNotificationsScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent for the addView call.
    View root = inflater.inflate(R.layout.lr_notifications_schedule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new LrNotificationsScheduleBinding((LinearLayout) root);
  }
}
