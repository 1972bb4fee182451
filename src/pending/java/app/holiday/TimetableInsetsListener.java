/*
 * Window insets listener that carries one int fixed at construction. It passes that int, the view
 * and the insets to applyWindowInsetsRef and returns the insets that call produces.
 */
package app.holiday;

import android.view.View;

import insets.InsetsListener;
import insets.WindowInsetsCompat;

public final class TimetableInsetsListener implements InsetsListener {
    public final int value;

    public TimetableInsetsListener(int i) {
        this.value = i;
    }

    @Override
    public final WindowInsetsCompat onApplyInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        return TimetableFragment.applyWindowInsetsRef(this.value, view, windowInsetsCompat);
    }
}
