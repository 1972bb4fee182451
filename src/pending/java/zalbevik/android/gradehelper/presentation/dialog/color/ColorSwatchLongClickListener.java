/*
 * Implements View.OnClickListener, not OnLongClickListener, so it must be registered for plain
 * clicks; each click forwards the fragment, swatch index and view to
 * ColorSwatchHandler.onSecondClick.
 */
package zalbevik.android.gradehelper.presentation.dialog.color;

import android.view.View;

public final class ColorSwatchLongClickListener implements View.OnClickListener {
        public final ColorPickerSelectionFragment fragment;
        public final int index;

        public ColorSwatchLongClickListener(ColorPickerSelectionFragment fragment, int index) {
            this.fragment = fragment;
            this.index = index;
        }

        @Override
        public final void onClick(View v) {
            ColorPickerSelectionFragment.ColorSwatchHandler.onSecondClick(fragment, index, v);
        }
    }
