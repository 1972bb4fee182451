/*
 * Routes change events from the Material slider's listener interface to a static handler on the
 * custom color fragment, using the fragment stored at construction for every event.
 */
package app.colorpicker;

import com.google.android.material.slider.Slider;

import zalbevik.android.gradehelper.presentation.dialog.color.ColorPickerCustomFragment;

public final class CustomSliderListener implements Slider.a_2 {
    public final ColorPickerCustomFragment fragment;

    public CustomSliderListener(ColorPickerCustomFragment colorPickerCustomFragment) {
        this.fragment = colorPickerCustomFragment;
    }

    @Override
    public final void a(Object slider, float value, boolean fromUser) {
        // The slider arrives untyped through the interface method, so it is cast to Slider here;
        // any other argument type throws ClassCastException.
        this.onSliderChanged((Slider)slider, value, fromUser);
    }

    public final void onSliderChanged(Slider slider, float value, boolean fromUser) {
        ColorPickerCustomFragment.onSliderChanged(this.fragment, slider, value, fromUser);
    }
}
