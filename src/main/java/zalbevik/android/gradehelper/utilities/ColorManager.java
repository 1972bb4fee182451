/*
 * Resolves colour attributes of the context's current theme, so each result follows whichever
 * theme was applied to that context. Each getter resolves one AppCompat attribute with references
 * followed and returns the TypedValue's data, which holds the packed colour when the attribute is
 * a colour.
 */
package zalbevik.android.gradehelper.Utilities;

import android.content.Context;
import android.util.TypedValue;

/**
 * Colours of the applied theme, read from its attributes.
 */
public class ColorManager {

    public static class Theme {

        public static int getColorPrimary(Context context) {
            TypedValue value = new TypedValue();
            context.getTheme().resolveAttribute(androidx.appcompat.R.attr.colorPrimary, value, true);
            return value.data;
        }

        public static int getColorPrimaryDark(Context context) {
            TypedValue value = new TypedValue();
            context.getTheme().resolveAttribute(androidx.appcompat.R.attr.colorPrimaryDark, value, true);
            return value.data;
        }

        public static int getColorAccent(Context context) {
            TypedValue value = new TypedValue();
            context.getTheme().resolveAttribute(androidx.appcompat.R.attr.colorAccent, value, true);
            return value.data;
        }
    }
}
