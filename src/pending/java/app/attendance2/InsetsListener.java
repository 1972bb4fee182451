package app.attendance2;

import android.view.View;

import binding.AttendanceFormBinding;
import k4.h1_2;

/**
 * Holds the binding rather than the fragment; the bridge's return value becomes the insets result.
 */
public final class InsetsListener implements k4.z_2 {
    public final AttendanceFormBinding binding;

    public InsetsListener(AttendanceFormBinding binding) {
        this.binding = binding;
    }

    @Override
    public final h1_2 a(View view, h1_2 windowInsetsCompat) {
        return AttendanceFormFragment.applyWindowInsetsBridge(this.binding, view, windowInsetsCompat);
    }
}
