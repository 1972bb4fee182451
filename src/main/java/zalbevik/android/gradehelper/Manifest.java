/*
 * Holds the app-specific C2D_MESSAGE permission name as a string constant.
 */
package zalbevik.android.gradehelper;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "zalbevik.android.gradehelper.permission.C2D_MESSAGE";
    }
}
