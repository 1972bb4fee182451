/*
 * Edits one color through three RGB sliders and a six-digit hex field, and keeps the color in a
 * ColorPickerViewModel taken from the host activity's store. When the user drags a slider, the hex
 * text is rewritten. The text watcher then parses that text and stores it in the view model, and
 * the observer copies the stored color back to the preview card and the sliders. Those
 * programmatic slider moves report fromUser false, so they leave the hex text alone and the cycle
 * ends.
 */
package zalbevik.android.gradehelper.dialogs;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentViewModelLazyKt;

import com.google.android.material.slider.Slider;

import runtime.Checks;
import runtime.Reflection;

import java.util.Arrays;

import databinding.ColorPickerCustomBinding;

import colors.ColorPickerViewModel;

import core.Lazy;

/**
 * A fragment with RGB sliders and a HEX value field.
 */
public final class ColorPickerCustomFragment extends Fragment {

    /**
     * Null outside the view's lifetime; read it only through getBinding.
     */
    private ColorPickerCustomBinding binding;
    /**
     * The store comes from the activity, so ColorPickerPacksFragment works on this same view model
     * instance.
     */
    private final Lazy viewModel$delegate = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(ColorPickerViewModel.class), new ActivityViewModelStoreProvider(this), new ActivityViewModelFactoryProvider(this));

    private final TextWatcher colorTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence sequence, int start, int before, int count) {
            int color;

            // Prefixes the typed text with #. Color.parseColor accepts only #RRGGBB or #AARRGGBB,
            // so FF8000 gives opaque orange, while empty or partial text such as FF80 throws and
            // falls back to dark gray.
            try {
                color = Color.parseColor(Checks.concat(
                        "#", sequence));
            } catch (IllegalArgumentException e) {
                color = Color.DKGRAY;
            }

            viewModelOf(ColorPickerCustomFragment.this).setColor(color);
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };

    private final Slider.OnChangeListener sliderListener = (slider, value, fromUser) -> onSliderChanged(this, slider, value, fromUser);
    public static final ColorPickerViewModel viewModelOf(ColorPickerCustomFragment fragment) {
        return fragment.getViewModel();
    }

    private static final void onSliderChanged(ColorPickerCustomFragment colorPickerCustomFragment, Slider slider, float value, boolean fromUser) {
        Checks.checkParameterNotNull(colorPickerCustomFragment, "this$0");
        Checks.checkParameterNotNull(slider, "$noName_0");
        // Math.rint rounds half to even, so a slider value of 127.5 becomes 128 and 128.5 also
        // becomes 128.
        int red = (int) ((float) Math.rint(colorPickerCustomFragment.getBinding().sliderRed.getValue()));
        int green = (int) ((float) Math.rint(colorPickerCustomFragment.getBinding().sliderGreen.getValue()));
        int blue = (int) ((float) Math.rint(colorPickerCustomFragment.getBinding().sliderBlue.getValue()));
        // Only user drags rewrite the hex text. updatePreview moves the sliders with fromUser
        // false, and without this guard the text, view model and sliders would keep feeding each
        // other.
        if (fromUser) {
            // Masking with 0xFFFFFF drops alpha: red 255, green 128, blue 0 formats as FF8000.
            colorPickerCustomFragment.getBinding().hexEdit.setText(String.format("%06X", Arrays.copyOf(new Object[]{Integer.valueOf(Color.rgb(red, green, blue) & 16777215)}, 1)));
        }
        colorPickerCustomFragment.getBinding().textRed.setText(String.format("%d", Arrays.copyOf(new Object[]{Integer.valueOf(red)}, 1)));
        colorPickerCustomFragment.getBinding().textGreen.setText(String.format("%d", Arrays.copyOf(new Object[]{Integer.valueOf(green)}, 1)));
        colorPickerCustomFragment.getBinding().textBlue.setText(String.format("%d", Arrays.copyOf(new Object[]{Integer.valueOf(blue)}, 1)));
    }

    private final ColorPickerCustomBinding getBinding() {
        ColorPickerCustomBinding binding = this.binding;
        Checks.checkNotNull(binding);
        return binding;
    }

    private final ColorPickerViewModel getViewModel() {
        return (ColorPickerViewModel)viewModel$delegate.getValue();
    }

    /**
     * Seeds the hex field from the current color before observing; the watcher is already
     * attached, so this text is parsed back and stored as an opaque color.
     */
    private final void observeColor() {
        Integer value = (Integer) getViewModel().getColor().getValue();
        if (value != null) {
            getBinding().hexEdit.setText(String.format("%06X", Arrays.copyOf(new Object[]{Integer.valueOf(value.intValue() & 16777215)}, 1)));
        }
        // Tied to the view lifecycle, so the observer stops once the binding is cleared.
        getViewModel().getColor().observe(getViewLifecycleOwner(), integer -> updatePreview(this, integer));
    }

    /**
     * Color.red, green and blue each yield 0 to 255, which the sliders take as floats. These
     * programmatic moves still reach onSliderChanged, which then refreshes only the number labels.
     */
    private static final void updatePreview(ColorPickerCustomFragment colorPickerCustomFragment, Integer color) {
        Checks.checkParameterNotNull(colorPickerCustomFragment, "this$0");
        colorPickerCustomFragment.getBinding().preview.setCardBackgroundColor(color.intValue());
        colorPickerCustomFragment.getBinding().sliderRed.setValue((float) Color.red(color.intValue()));
        colorPickerCustomFragment.getBinding().sliderGreen.setValue((float) Color.green(color.intValue()));
        colorPickerCustomFragment.getBinding().sliderBlue.setValue((float) Color.blue(color.intValue()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Checks.checkParameterNotNull(inflater, "inflater");
        binding = ColorPickerCustomBinding.inflate(inflater, container, false);
        // Listeners are attached before observeColor so that the seeded hex text reaches the view
        // model.
        getBinding().hexEdit.addTextChangedListener(colorTextWatcher);
        getBinding().sliderRed.addOnChangeListener(sliderListener);
        getBinding().sliderGreen.addOnChangeListener(sliderListener);
        getBinding().sliderBlue.addOnChangeListener(sliderListener);
        observeColor();
        LinearLayoutCompat root = getBinding().getRoot();
        Checks.checkNotNullExpressionValue(root, "binding.root");
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }
}
