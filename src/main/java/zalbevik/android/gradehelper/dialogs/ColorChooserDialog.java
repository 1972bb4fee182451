/*
 * Builder captures an activity that also implements ColorCallback, plus string resources, and
 * show() opens the dialog at once. The dialog is a MaterialDialog list of the fixed palette, with
 * the title and cancel text from the builder. Tapping a row passes the palette colour at that
 * row's index to the activity's onColorSelection.
 */
package zalbevik.android.gradehelper.dialogs;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.list.DialogListExtKt;

import java.util.ArrayList;

/**
 * Color chooser of the add forms: shows the primary palette and hands the picked color to the
 * activity that opened it, which must implement ColorCallback.
 */
public class ColorChooserDialog {

    public interface ColorCallback {
        void onColorSelection(@NonNull ColorChooserDialog dialog, @ColorInt int selectedColor);
    }

    /**
     * Nineteen fully opaque ARGB colours. The list rows are built in this order, so a row index is
     * also an index into this array.
     */
    static final int[] PRIMARY_COLORS = {
            0xFFF44336, 0xFFE91E63, 0xFF9C27B0, 0xFF673AB7, 0xFF3F51B5, 0xFF2196F3, 0xFF03A9F4,
            0xFF00BCD4, 0xFF009688, 0xFF4CAF50, 0xFF8BC34A, 0xFFCDDC39, 0xFFFFEB3B, 0xFFFFC107,
            0xFFFF9800, 0xFFFF5722, 0xFF795548, 0xFF9E9E9E, 0xFF607D8B
    };

    private final Builder mBuilder;

    private ColorChooserDialog(Builder builder) {
        mBuilder = builder;
    }

    public void show() {
        ArrayList<CharSequence> items = new ArrayList<>();
        for (int color : PRIMARY_COLORS) {
            // Each row is a square glyph, two spaces and the colour in hex without alpha:
            // 0xFFF44336 reads "#F44336".
            SpannableString item = new SpannableString("\u25A0  " + String.format("#%06X", 0xFFFFFF & color));
            // The span covers only character 0, so only the square is painted in the colour while
            // the hex code keeps the default text colour.
            item.setSpan(new ForegroundColorSpan(color), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            items.add(item);
        }
        MaterialDialog dialog = new MaterialDialog(mBuilder.mActivity, MaterialDialog.getDEFAULT_BEHAVIOR())
                .title(mBuilder.mTitle, null)
                .negativeButton(mBuilder.mCancelButton, null, null);
        // The callback's index refers to the items list, which matches PRIMARY_COLORS one to one
        // because both are iterated in the same order.
        DialogListExtKt.listItems(dialog, null, items, null, true, (d, which, text) -> {
            ((ColorCallback) mBuilder.mActivity).onColorSelection(this, PRIMARY_COLORS[which]);
            return kotlin.Unit.INSTANCE;
        });
        dialog.show();
    }

    public static class Builder {
        final AppCompatActivity mActivity;
        @StringRes final int mTitle;
        /**
         * Unset string resources stay 0, except the cancel button text, which defaults to the
         * platform's cancel string.
         */
        @StringRes int mTitleSub, mDoneButton, mCancelButton = android.R.string.cancel, mCustomButton, mBackButton, mPresetsButton;
        boolean mAccentMode, mDynamicButtonColor = true;

        /**
         * The intersection bound forces callers to pass an activity that is both an
         * AppCompatActivity and a ColorCallback.
         */
        public <A extends AppCompatActivity & ColorCallback> Builder(@NonNull A activity, @StringRes int title) {
            mActivity = activity;
            mTitle = title;
        }

        public Builder titleSub(@StringRes int titleSub) { mTitleSub = titleSub; return this; }

        public Builder accentMode(boolean accentMode) { mAccentMode = accentMode; return this; }

        public Builder doneButton(@StringRes int text) { mDoneButton = text; return this; }

        public Builder cancelButton(@StringRes int text) { mCancelButton = text; return this; }

        public Builder customButton(@StringRes int text) { mCustomButton = text; return this; }

        public Builder backButton(@StringRes int text) { mBackButton = text; return this; }

        public Builder presetsButton(@StringRes int text) { mPresetsButton = text; return this; }

        public Builder dynamicButtonColor(boolean enabled) { mDynamicButtonColor = enabled; return this; }

        /**
         * Creates the dialog and shows it immediately; the returned object is already on screen.
         */
        public ColorChooserDialog show() {
            ColorChooserDialog dialog = new ColorChooserDialog(this);
            dialog.show();
            return dialog;
        }
    }
}
