/*
 * Holds process-wide state: ad display flags, a first-launch check, a locale lookup and a shared
 * GradeHelper. The first-launch value and the GradeHelper identifier come from the preferences
 * file named after MainActivity's simple class name; each is read once and then served from
 * memory.
 */
package zalbevik.android.gradehelper.Utilities;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.annotation.NonNull;

import zalbevik.android.gradehelper.MainActivity;
import zalbevik.android.gradehelper.Utilities.GradeHelper.GradeHelper;

import java.util.Locale;

public class MyApplication extends Application {

    /**
     * -1 means the preference has not been read yet in this process.
     */
    private int mFirstLaunch = -1;

    private boolean adShown = false;
    private boolean adQueue = false;

    public static MyApplication getApplication(Activity context){
        return (MyApplication) context.getApplication();
    }

    public static Locale getLocale(Context c){
        Locale locale = null;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            // From Android N the first entry of the locale list is used; older versions read the
            // single deprecated locale field.
            locale = c.getResources().getConfiguration().getLocales().get(0);
        }else
            //noinspection deprecation
            locale = c.getResources().getConfiguration().locale;
        if(locale == null)
            locale = Locale.getDefault();
        return locale;
    }

    public boolean getAdRequest(){
        // True only when a request is queued and no ad has been shown yet: queued with adShown
        // false gives true, while queued with adShown true gives false.
        return !adShown && adQueue;
    }

    public void queueAdRequest(){
        adQueue = true;
    }

    public void setAdShown(boolean value){
        adShown = value;
    }

    public boolean getAdShown(){
        return adShown;
    }

    public boolean getFirstLaunch(){
        // On a first launch the stored value is 1 and 2 is written back, but the cached 1 keeps
        // this method returning true for the rest of the process; the next process reads 2 and
        // gets false.
        if(mFirstLaunch == -1){
            SharedPreferences sharedPreferences = getSharedPreferences(
                    MainActivity.class.getSimpleName(), Context.MODE_PRIVATE);
            mFirstLaunch = sharedPreferences.getInt("FirstLaunch", 1);
            if(mFirstLaunch == 1){
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt("FirstLaunch", 2);
                editor.apply();
            }
        }
        return mFirstLaunch != 2;
    }

    //region GradeHelper
    private static GradeHelper mGradeHelper = null;

    private static void initGradeHelper(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                MainActivity.class.getSimpleName(), Context.MODE_PRIVATE);
        // Falls back to "system_10points_asc" when no identifier has been saved.
        String identifier = sharedPreferences.getString("pref_grade_helper_identifier",
                "system_10points_asc");
        mGradeHelper = GradeHelper.getHelper(identifier);
    }

    public static GradeHelper getGradeHelper(Context context){
        // The static field is shared by all callers, so the context is only used on the first
        // call.
        if(mGradeHelper == null)
            initGradeHelper(context);
        return mGradeHelper;
    }

    /**
     * Replaces the cached helper in memory only; the stored identifier preference is left
     * unchanged.
     */
    public static void setGradeHelper(@NonNull GradeHelper gradeHelper){
        mGradeHelper = gradeHelper;
    }
    //endregion
}
