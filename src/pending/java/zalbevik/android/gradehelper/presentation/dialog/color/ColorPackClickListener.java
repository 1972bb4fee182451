/*
 * Click handler bound to one ColorPickerPacksFragment and one ColorPack at construction; each
 * click forwards both, with the clicked view, to
 * ColorPickerPacksFragment.PackAdapter.PackCardViewHolder.onItemClick.
 */
package zalbevik.android.gradehelper.presentation.dialog.color;

import android.view.View;

public final class ColorPackClickListener implements View.OnClickListener {
        public final ColorPickerPacksFragment fragment;
        public final ColorPack pack;

        public ColorPackClickListener(ColorPickerPacksFragment fragment, ColorPack pack) {
            this.fragment = fragment;
            this.pack = pack;
        }

        @Override
        public final void onClick(View v) {
            ColorPickerPacksFragment.PackAdapter.PackCardViewHolder.onItemClick(fragment, pack, v);
        }
    }
