/*
 * Collects typed references to the views of the fragment_color_picker_custom layout under a
 * NestedScrollView root. Three Slider fields are each paired with a label and a value TextView by
 * a shared name stem. Beside them sit a MaterialCardView, a LinearLayoutCompat and an EditText.
 * inflate builds the tree and calls bind, which does twelve ID lookups in sequence and throws on
 * the first miss, so a returned binding has every field non-null. No listeners or values are set
 * here; callers work with the views through the fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.slider.Slider;

import zalbevik.android.gradehelper.R;

import androidx.viewbinding.ViewBindings;

public final class ColorPickerCustomBinding {
    /**
     * bind casts rootView to NestedScrollView, and getRoot returns it as that type.
     */
    private final NestedScrollView rootView;

    /**
     * Fields are declared in the same order that bind checks them, so a missing-view error points
     * to the first absent field in this list.
     */
    public final Slider mdColorB;
    public final TextView mdColorBLabel;
    public final TextView mdColorBValue;
    public final LinearLayoutCompat mdColorChooserCustomFrame;
    public final Slider mdColorG;
    public final TextView mdColorGLabel;
    public final TextView mdColorGValue;
    public final MaterialCardView mdColorIndicator;
    public final Slider mdColorR;
    public final TextView mdColorRLabel;
    public final TextView mdColorRValue;
    public final EditText mdHexInput;

    private ColorPickerCustomBinding(final NestedScrollView rootView,
            final Slider mdColorB,
            final TextView mdColorBLabel,
            final TextView mdColorBValue,
            final LinearLayoutCompat mdColorChooserCustomFrame,
            final Slider mdColorG,
            final TextView mdColorGLabel,
            final TextView mdColorGValue,
            final MaterialCardView mdColorIndicator,
            final Slider mdColorR,
            final TextView mdColorRLabel,
            final TextView mdColorRValue,
            final EditText mdHexInput) {
        this.rootView = rootView;
        this.mdColorB = mdColorB;
        this.mdColorBLabel = mdColorBLabel;
        this.mdColorBValue = mdColorBValue;
        this.mdColorChooserCustomFrame = mdColorChooserCustomFrame;
        this.mdColorG = mdColorG;
        this.mdColorGLabel = mdColorGLabel;
        this.mdColorGValue = mdColorGValue;
        this.mdColorIndicator = mdColorIndicator;
        this.mdColorR = mdColorR;
        this.mdColorRLabel = mdColorRLabel;
        this.mdColorRValue = mdColorRValue;
        this.mdHexInput = mdHexInput;
    }

    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static ColorPickerCustomBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent,
            final boolean attachToParent) {
        // false keeps the inflated root as the return value instead of parent, while a given
        // parent still supplies layout params for it.
        final View root = inflater.inflate(R.layout.fragment_color_picker_custom, parent, false);
        // attachToParent true requires a non-null parent, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ColorPickerCustomBinding bind(@NonNull final View rootView) {
        int id;
        // Twelve lookups follow, and id is reassigned before each, so a break leaves it on the
        // failing one. Example: if md_colorG and md_hexInput are both missing, lookups stop at
        // md_colorG, the fifth check, and the message names md_colorG; md_hexInput is never
        // reached.
        missingId: {
            id = R.id.md_colorB;
            // A view with this ID that is not a Slider throws ClassCastException here rather than
            // taking the null-check path.
            final Slider mdColorB = (Slider) ViewBindings.findChildViewById(rootView, id);
            if (mdColorB == null) {
                break missingId;
            }

            id = R.id.md_colorBLabel;
            final TextView mdColorBLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (mdColorBLabel == null) {
                break missingId;
            }

            id = R.id.md_colorBValue;
            final TextView mdColorBValue = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (mdColorBValue == null) {
                break missingId;
            }

            id = R.id.md_colorChooserCustomFrame;
            final LinearLayoutCompat mdColorChooserCustomFrame = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
            if (mdColorChooserCustomFrame == null) {
                break missingId;
            }

            id = R.id.md_colorG;
            final Slider mdColorG = (Slider) ViewBindings.findChildViewById(rootView, id);
            if (mdColorG == null) {
                break missingId;
            }

            id = R.id.md_colorGLabel;
            final TextView mdColorGLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (mdColorGLabel == null) {
                break missingId;
            }

            id = R.id.md_colorGValue;
            final TextView mdColorGValue = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (mdColorGValue == null) {
                break missingId;
            }

            id = R.id.md_colorIndicator;
            final MaterialCardView mdColorIndicator = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
            if (mdColorIndicator == null) {
                break missingId;
            }

            id = R.id.md_colorR;
            final Slider mdColorR = (Slider) ViewBindings.findChildViewById(rootView, id);
            if (mdColorR == null) {
                break missingId;
            }

            id = R.id.md_colorRLabel;
            final TextView mdColorRLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (mdColorRLabel == null) {
                break missingId;
            }

            id = R.id.md_colorRValue;
            final TextView mdColorRValue = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (mdColorRValue == null) {
                break missingId;
            }

            id = R.id.md_hexInput;
            final EditText mdHexInput = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (mdHexInput == null) {
                break missingId;
            }

            // All twelve references are non-null at this point; the constructor stores them
            // without further checks.
            return new ColorPickerCustomBinding((NestedScrollView) rootView, mdColorB, mdColorBLabel, mdColorBValue, mdColorChooserCustomFrame, mdColorG, mdColorGLabel, mdColorGValue, mdColorIndicator, mdColorR, mdColorRLabel, mdColorRValue, mdHexInput);
        }
        // Reached only by a break from the block above; getResourceName expands id to a name such
        // as package:id/md_colorG.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
