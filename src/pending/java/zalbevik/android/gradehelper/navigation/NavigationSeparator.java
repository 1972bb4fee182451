package zalbevik.android.gradehelper.navigation;

/**
 * Simple item to represent a horizontal separator in the navigation drawer
 */

class NavigationSeparator extends NavigationItem {
    /**
     * Uses NONE because a separator is never a destination.
     */
    NavigationSeparator() {
        super(NavigationIdentifier.NONE);
    }
}
