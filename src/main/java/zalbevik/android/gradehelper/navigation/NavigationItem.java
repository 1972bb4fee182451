package zalbevik.android.gradehelper.navigation;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

/**
 * An item of the navigation drawer.
 */

public class NavigationItem {
    private NavigationIdentifier mIdentifier;
    /**
     * Null means the item has no icon; the adapter then leaves the image view as it is.
     */
    private Integer mDrawableRes;

    /**
     * Public constructor
     * @param identifier Navigation identifier associated with the item
     */
    public NavigationItem(@NonNull NavigationIdentifier identifier) {
        mIdentifier = identifier;
        mDrawableRes = null;
    }

    /**
     * Public constructor
     * @param identifier Navigation identifier associated with the item
     * @param drawableRes Icon resource
     */
    public NavigationItem(@NonNull NavigationIdentifier identifier, @DrawableRes int drawableRes) {
        // The primitive resource id is boxed, so a null from getDrawableRes means only that the
        // one-argument constructor was used.
        mIdentifier = identifier;
        mDrawableRes = drawableRes;
    }

    /**
     * Get the identifier associated with the item
     * @return Identifier
     */
    NavigationIdentifier getIdentifier() {
        return mIdentifier;
    }

    /**
     * Get the icon resource associated with the item
     * @return Icon resource
     */
    Integer getDrawableRes() {
        return mDrawableRes;
    }
}
