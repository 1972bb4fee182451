/*
 * Passes each window-insets callback to AttendanceFormFragment.applyWindowInsetsBridge along with
 * the AttendanceFormBinding captured at construction, and returns the WindowInsetsCompat it
 * produces as this listener's answer to the view system.
 */
package app.attendance2;

import android.view.View;

import binding.AttendanceFormBinding;
import androidx.core.view.WindowInsetsCompat;

public final class InsetsListener implements androidx.core.view.OnApplyWindowInsetsListener {
    public final AttendanceFormBinding binding;

    public InsetsListener(AttendanceFormBinding binding) {
        this.binding = binding;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        return AttendanceFormFragment.applyWindowInsetsBridge(this.binding, view, windowInsetsCompat);
    }
}
