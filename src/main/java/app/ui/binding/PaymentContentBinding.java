package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Binding of the payment part included in billing_bottom_sheet_dialog; nothing inside it is
 * looked up, so it holds only its root.
 */
public final class PaymentContentBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private PaymentContentBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Only bind exists because the view is already inflated as part of another layout. The root must
   * be a ConstraintLayout, or the cast throws ClassCastException.
   */
  @NonNull
  public static PaymentContentBinding bind(@NonNull View rootView) {
    return new PaymentContentBinding((ConstraintLayout) rootView);
  }
}
