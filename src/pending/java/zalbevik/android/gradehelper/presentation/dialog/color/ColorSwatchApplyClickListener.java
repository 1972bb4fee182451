/*
 * Click handler bound to a ColorPickerSelectionFragment and a swatch index at construction; each
 * click forwards both, with the clicked view, to
 * ColorPickerSelectionFragment.ColorSwatchHandler.onThirdClick.
 */
package zalbevik.android.gradehelper.presentation.dialog.color;

import android.view.View;

public final class ColorSwatchApplyClickListener implements View.OnClickListener {
        public final ColorPickerSelectionFragment fragment;
        public final int index;

        public ColorSwatchApplyClickListener(ColorPickerSelectionFragment fragment, int index) {
            this.fragment = fragment;
            this.index = index;
        }

        @Override
        public final void onClick(View v) {
            ColorPickerSelectionFragment.ColorSwatchHandler.onThirdClick(fragment, index, v);
        }
    }
