/*
 * Builds and shows a Material-style dialog holding a line color picker filled with a fixed palette
 * of sixteen app colors. Callers set up a Builder with a context, a positive-button callback, a
 * color-change listener and an optional preselected color, and build() passes these to the private
 * factory. The factory wires the buttons and title, and it registers a show listener that fills
 * the picker and applies the selection and listener once the dialog appears. The palette comes
 * from colors(), which reads each color from the app's resources in a fixed order.
 */
package zalbevik.android.gradehelper.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.afollestad.materialdialogs.customview.DialogCustomViewExtKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import zalbevik.android.gradehelper.R;

import uz.shift.colorpicker.LineColorPicker;
import uz.shift.colorpicker.OnColorChangedListener;

public class ColorDialog {

    /**
     * Built only through Builder.build(). Any argument the builder never set arrives here as null.
     * selectedColor is boxed so that null can mean "no preselection".
     */
    private static MaterialDialog newInstance(final Context context,
                                              Function1<MaterialDialog, Unit> positiveCallback,
                                              final OnColorChangedListener colorChangedListener,
                                              final Integer selectedColor) {
        // The custom view is inflated from the color picker layout rather than passed in as a
        // View, so the picker has to be looked up by id later. The close button has no callback
        // and only dismisses the dialog.
        MaterialDialog dialog = DialogCustomViewExtKt.customView(new MaterialDialog(context, MaterialDialog.getDEFAULT_BEHAVIOR()), R.layout.dialog_color_picker, null, true, false, false, false)
                .negativeButton(R.string.label_close, null, null)
                .positiveButton(R.string.label_select, null, positiveCallback)
                .title(R.string.add_subject_dialog_color_title, null);
        // Both action buttons get the same grey text color, set here after the dialog is built.
        DialogActionExtKt.getActionButton(dialog, WhichButton.NEGATIVE).updateTextColor(Color.parseColor("#767676"));
        DialogActionExtKt.getActionButton(dialog, WhichButton.POSITIVE).updateTextColor(Color.parseColor("#767676"));
        // The picker is set up on every show, so the palette, the selection and the listener are
        // applied again each time this dialog instance is displayed.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        final Dialog d = (Dialog) dialog;
                        LineColorPicker colorPicker = (LineColorPicker) d.findViewById(R.id.colorPicker);
                        colorPicker.setColors(colors(context));
                        // With no preselected color, the picker keeps its own default selection.
                        if (selectedColor != null)
                            colorPicker.setSelectedColor(selectedColor);

                        // The listener is passed as given and may be null if the builder never set
                        // one.
                        colorPicker.setOnColorChangedListener(colorChangedListener);
                    }
                });

        // This clears the custom view's padding so the color strip fills the dialog's width.
        if (DialogCustomViewExtKt.getCustomView(dialog) != null)
            DialogCustomViewExtKt.getCustomView(dialog).setPadding(0, 0, 0, 0);

        return dialog;
    }

    /**
     * Each setter returns the builder so calls can be chained. Values persist between build()
     * calls, so one builder can produce several dialogs with the same setup.
     */
    public static class Builder {
        private Context mContext;
        private Function1<MaterialDialog, Unit> mPositive;
        private OnColorChangedListener mColorChanged;
        private Integer mSelectedColor;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setPositiveCallback(Function1<MaterialDialog, Unit> positiveCallback) {
            mPositive = positiveCallback;
            return this;
        }

        public Builder setOnColorChangedListener(OnColorChangedListener colorChangedListener) {
            mColorChanged = colorChangedListener;
            return this;
        }

        public Builder setSelectedColor(Integer selectedColor) {
            mSelectedColor = selectedColor;
            return this;
        }

        public MaterialDialog build() {
            return newInstance(mContext, mPositive, mColorChanged, mSelectedColor);
        }

        /**
         * Builds a new dialog on every call, so calling it twice shows two separate dialogs.
         */
        public void show() {
            build().show();
        }
    }

    /**
     * Returns sixteen colors in the order the picker displays them, from red through deep orange,
     * with the app's primary color in sixth place. A new array is read from resources on each
     * call.
     */
    public static int[] colors(@NonNull Context context) {
        Resources res = context.getResources();
        return new int[] {
                res.getColor(R.color.red),
                res.getColor(R.color.pink),
                res.getColor(R.color.purple),
                res.getColor(R.color.deep_purple),
                res.getColor(R.color.indigo),
                res.getColor(R.color.colorPrimary),
                res.getColor(R.color.blue),
                res.getColor(R.color.light_blue),
                res.getColor(R.color.cyan),
                res.getColor(R.color.teal),
                res.getColor(R.color.green),
                res.getColor(R.color.light_green),
                res.getColor(R.color.lime),
                res.getColor(R.color.amber),
                res.getColor(R.color.orange),
                res.getColor(R.color.deep_orange)
        };
    }

}
