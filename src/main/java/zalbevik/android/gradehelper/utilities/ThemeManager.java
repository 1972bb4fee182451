/*
 * Stores the user's chosen app theme as a string identifier in shared preferences and turns it
 * back into a Theme holding a style resource, a title string and a primary color. setTheme writes
 * the identifier, and getSelectedTheme reads it back and builds the matching Theme through the
 * Themes factory. applyTheme passes that style to an activity, and getThemes lists the four
 * choices. Theme objects are built afresh on every call, so compare them by identifier rather than
 * by reference.
 */
package zalbevik.android.gradehelper.utilities;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import androidx.annotation.NonNull;

import app.settings.callbacks.PreferencesHelper;
import zalbevik.android.gradehelper.R;

import java.util.ArrayList;

public class ThemeManager {
    /**
     * These identifiers are persisted under pref_selected_theme; if one is renamed, a previously
     * saved choice falls back to the default.
     */
    private static final String DEFAULT = "default";
    private static final String VARIANT1 = "var1";
    private static final String VARIANT2 = "var2";
    private static final String VARIANT3 = "var3";

    /**
     * Android applies a theme set this way only to views inflated afterwards, so call this before
     * the activity sets its content view.
     */
    public static void applyTheme(@NonNull Activity activity) {
        applyTheme(activity, getSelectedTheme(activity));
    }

    public static void applyTheme(@NonNull Activity activity, @NonNull Theme theme) {
        activity.setTheme(theme.themeId);
    }

    public static void setTheme(Context context, Theme theme) throws Exception {
        String themeIdentifier = theme.getIdentifier();

        if (themeIdentifier.isEmpty()) {
            throw new Exception("Identifier is empty");
        } else {
            SharedPreferences.Editor editor = getPreferences(context).edit();
            editor.putString("pref_selected_theme", themeIdentifier);
            editor.commit();
        }
    }

    /**
     * A missing, empty or unknown identifier gives the default theme.
     */
    public static Theme getSelectedTheme(Context context) {
        Theme selectedTheme;

        SharedPreferences pref = getPreferences(context);
        String themeIdentifier = pref.getString("pref_selected_theme", "");

        switch (themeIdentifier) {
            case VARIANT1:
                selectedTheme = Themes.getVariant1(context.getResources());
                break;
            case VARIANT3:
                selectedTheme = Themes.getVariant3(context.getResources());
                break;
            case VARIANT2:
                selectedTheme = Themes.getVariant2(context.getResources());
                break;
            default:
                selectedTheme = Themes.getDefault(context.getResources());
        }

        return selectedTheme;
    }

    /**
     * The list order is default, var1, var3, var2, and callers that show this list see that order.
     */
    public static ArrayList<Theme> getThemes(Context context) {
        Resources res = context.getResources();
        ArrayList<ThemeManager.Theme> themes = new ArrayList<>();
        themes.add(Themes.getDefault(res));
        themes.add(Themes.getVariant1(res));
        themes.add(Themes.getVariant3(res));
        themes.add(Themes.getVariant2(res));

        return themes;
    }

    private static SharedPreferences getPreferences(Context context) {
        return PreferencesHelper.getPreferences(context);
    }


    /**
     * Immutable description of one theme. themeId is a style resource and titleRes is a string
     * resource resolved in getTitle. color is an already resolved color value, not a resource id.
     */
    public static class Theme {
        private String identifier;
        private int themeId;
        private int titleRes;
        private int color;

        public Theme(@NonNull String identifier, int themeId, int titleRes, int color) {
            this.identifier = identifier;
            this.themeId = themeId;
            this.titleRes = titleRes;
            this.color = color;
        }

        public String getIdentifier() {
            return identifier;
        }

        public int getThemeId() {
            return themeId;
        }

        public String getTitle(Context context) {
            return context.getString(titleRes);
        }

        public int getColor() {
            return color;
        }
    }

    /**
     * Builds each Theme from fixed style, title and color resources; the color is resolved from
     * the given Resources at call time.
     */
    private static class Themes {
        static Theme getDefault(Resources res) {
            return new Theme(DEFAULT, R.style.AppTheme,R.string.theme_default, res.getColor(R.color.colorPrimary));
        }

        static Theme getVariant1(Resources res) {
            return new Theme(VARIANT1, R.style.AppTheme_Var1,R.string.theme_var1, res.getColor(R.color.var1_colorPrimary));
        }

        static Theme getVariant2(Resources res) {
            return new Theme(VARIANT2, R.style.AppTheme_Var2,R.string.theme_var2, res.getColor(R.color.var2_colorPrimary));
        }

        static Theme getVariant3(Resources res) {
            return new Theme(VARIANT3, R.style.AppTheme_Var3,R.string.theme_var3, res.getColor(R.color.var3_colorPrimary));
        }
    }
}
