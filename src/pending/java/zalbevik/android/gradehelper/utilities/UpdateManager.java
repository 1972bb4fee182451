/*
 * Runs one-time migration steps when the installed app version is newer than the last version
 * recorded in preferences. update reads both version codes, and onUpgrade walks every version
 * number in between and runs the step registered for it. It then records the installed version so
 * the steps are not repeated. On a first run the recorded version is 0, so every step up to the
 * installed version runs.
 */
package zalbevik.android.gradehelper.utilities;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;

import zalbevik.android.gradehelper.database.DatabaseHelper;
import zalbevik.android.gradehelper.database.DatabaseManager;
import zalbevik.android.gradehelper.models.Term;
import zalbevik.android.gradehelper.notifications.Updater;
import zalbevik.android.gradehelper.settings.PreferenceKeys;

import java.util.ArrayList;

/**
 * Update manager, handles new version (updates)
 */
public class UpdateManager {
    /**
     * Preference key holding the version code recorded after the last completed upgrade pass.
     */
    private static final String UPDATE_LATEST_VERSION_CODE = "UPDATE_LATEST_VERSION_CODE";

    public static void update(@NonNull Context context){
        int currentVersion = getCurrentVersionCode(context);
        int latestVersion = getLatestVersionCode(context);

        onUpgrade(context, latestVersion, currentVersion);
    }

    /**
     * fromVersion is the recorded version and toVersion the installed one. Example: recorded 43
     * and installed 130 run the steps for 44 and 126 only. If the recorded version is not lower,
     * no step runs, but the installed version is still stored.
     */
    private static void onUpgrade(@NonNull Context context, int fromVersion, int toVersion){
        for(int nextVersion = fromVersion + 1; nextVersion <= toVersion; nextVersion++){
            switch (nextVersion){
                case 41: toVersion41(context); break;
                case 44: toVersion44(context); break;
                case 126: toVersion126(context);
            }
        }
        setLatestVersionCode(context, toVersion);
    }

    private static void toVersion41(@NonNull Context context){
        Updater.v41.update(context);
    }

    /**
     * Creates terms only when the database has none, so running it again adds nothing. The count
     * comes from the terms preference (default 2), and each term starts with null values.
     */
    private static void toVersion44(@NonNull Context context){
        //Convert terms to database
        DatabaseHelper databaseHelper = DatabaseManager.getDefaultHelper(context);
        if(databaseHelper.getTermCount() <= 0){
            final SharedPreferences mPrefs = PreferenceKeys.getPreferences(context);
            int terms = mPrefs.getInt("terms", 2);
            ArrayList<Term> termsUpdate = new ArrayList<>();
            for(int i = 0; i < terms; i++){
                termsUpdate.add(new Term(null, null));
            }
            databaseHelper.setTerms(termsUpdate);
        }
    }

    private static void toVersion126(@NonNull Context context){
        Updater.v126.update(context);
    }

    /**
     * Falls back to 0 when the package lookup fails; onUpgrade then runs no steps and stores 0.
     */
    private static int getCurrentVersionCode(@NonNull Context context){
        int currentVersion = 0;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            currentVersion = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return currentVersion;
    }

    private static int getLatestVersionCode(@NonNull Context context){
        return PreferenceKeys.getPreferences(context).getInt(UPDATE_LATEST_VERSION_CODE, 0);
    }

    /**
     * apply writes to disk asynchronously, but the in-memory preferences already hold the new
     * value when this returns.
     */
    private static void setLatestVersionCode(@NonNull Context context, int version){
        SharedPreferences.Editor editor = PreferenceKeys.getPreferences(context).edit();
        editor.putInt(UPDATE_LATEST_VERSION_CODE, version);
        editor.apply();
    }
}
