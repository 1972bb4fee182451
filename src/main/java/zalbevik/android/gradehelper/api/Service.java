/*
 * Base class for the school-register back ends, plus static helpers that pick one. `getService`
 * maps an identifier string to a `ClasseVivaApi` or `ArgoApi` instance. The chosen back end's
 * identifier is stored in a shared root preferences file under a single key, while each instance
 * keeps its own preferences file named by `getPreferencesName()`. Readiness means every required
 * key holds a non-empty string, and enabling, setting the account name and lookup of the enabled
 * service all check it. Connection, sync, term and UI methods are empty or null-returning defaults
 * in this class.
 */
package zalbevik.android.gradehelper.api;

import android.content.Context;
import android.content.SharedPreferences;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import zalbevik.android.gradehelper.api.argo.ArgoApi;
import zalbevik.android.gradehelper.api.classeviva.ClasseVivaApi;
import zalbevik.android.gradehelper.api.interfaces.OnPostExecuteListener;
import zalbevik.android.gradehelper.api.interfaces.OnServiceChangedListener;
import zalbevik.android.gradehelper.database.DatabaseHelper;
import zalbevik.android.gradehelper.models.Term;
import zalbevik.android.gradehelper.navigation.NavigationIdentifier;
import zalbevik.android.gradehelper.navigation.NavigationSection;

import java.util.ArrayList;

import org.json.JSONException;

public class Service {
    public enum SyncMode {
        GRADES,
        ATTENDANCE,
        AGENDA
    }
    private static final String KEY_SERVICE_DEFAULT = "key_service_default";
    protected static final String PREF_ACCOUNT_NAME = "pref_account_name";
    private static final String KEY_ROOT_PREFERENCES = "service_root_preferences";

    protected Context mContext;
    private SharedPreferences mRootPreferences;
    private SharedPreferences mPreferences;

    /**
     * Only the two exact identifiers produce an instance; any other string, including the empty
     * default read from preferences, yields null.
     */
    public static Service getService(Context mContext, String identifier){
        Service retVal = null;
        switch(identifier){
            case "ClasseViva":
                retVal = new ClasseVivaApi(mContext);
                break;
            case "ArgoScuolaNext":
                retVal = new ArgoApi(mContext);
                break;
        }

        return retVal;
    }

    /**
     * Builds a fresh instance of each back end on every call, ClasseViva first and then Argo.
     */
    public static ArrayList<Service> getServices(Context mContext){
        ArrayList<Service> services = new ArrayList<>();
        services.add(new ClasseVivaApi(mContext));
        services.add(new ArgoApi(mContext));

        return services;
    }

    public static Service getServiceEnabled(Context mContext){
        SharedPreferences prefs = mContext.getSharedPreferences(KEY_ROOT_PREFERENCES,Context.MODE_PRIVATE);
        // When nothing has been stored the empty default matches no case, so service is null.
        Service service = getService(mContext, prefs.getString(KEY_SERVICE_DEFAULT, ""));

        // A stored service that is no longer ready is reported as null, the same as having none,
        // so callers only ever receive a usable service.
        return !(service != null && service.isServiceReady()) ? null : service;
    }

    public Service(Context mContext){
        this.mContext = mContext;
    }

    public String getIdentifier(){
        return "";
    }

    public String getApiName(){
        return "";
    }

    public String[] getRequiredKeys(){
        return null;
    }

    public String[] getRemoveKeys() {
        return null;
    }

    protected String getPreferencesName(){
        return "";
    }

    /**
     * Enabling writes this identifier only when the service is ready; every other call writes
     * null, which removes the key and so clears the default whichever service it named. It returns
     * false only for an enable request on a service that is not ready.
     */
    public boolean setServiceEnabled(boolean enable){
        boolean success = isServiceReady();

        SharedPreferences.Editor editor = getRootPreferences().edit();
        editor.putString(KEY_SERVICE_DEFAULT, (enable && success) ? getIdentifier() : null);
        editor.apply();

        return !enable || success;
    }

    /**
     * The account is kept only while the service is ready; otherwise the key is removed, and the
     * return value is the readiness itself.
     */
    public boolean setAccountName(String account){
        boolean success = isServiceReady();

        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString(PREF_ACCOUNT_NAME, success ? account : null);
        editor.apply();

        return success;
    }

    public boolean isServiceEnabled(){
        SharedPreferences prefs = getRootPreferences();
        return  isServiceReady() &&
                prefs.getString(KEY_SERVICE_DEFAULT, "")
                    .equals(getIdentifier());
    }

    /**
     * A missing or empty key fails the check, and so does a key stored with a non-string type,
     * which makes getString throw ClassCastException; either case stops at the first bad key.
     */
    public boolean isServiceReady(){
        boolean valid = true;

        for(String rk : getRequiredKeys())
        try {
            if (getPreferences().getString(rk, "").isEmpty()) {
                valid = false;
                break;
            }
        } catch (ClassCastException e){
            e.printStackTrace();
            valid = false;
            break;
        }

        return valid;
    }

    /**
     * Each call builds a new helper bound to this service, so callers should not expect a shared
     * instance.
     */
    public DatabaseHelper getDatabase(){
        return new DatabaseHelper(mContext, this);
    }

    public String getAccountName() {
        return getPreferences().getString(PREF_ACCOUNT_NAME, "");
    }

    /**
     * Opened lazily and cached, because the file name comes from the overridable
     * getPreferencesName().
     */
    protected SharedPreferences getPreferences(){
        if(mPreferences==null)
            mPreferences = mContext.getSharedPreferences(getPreferencesName(), Context.MODE_PRIVATE);
        return mPreferences;
    }

    private SharedPreferences getRootPreferences(){
        if(mRootPreferences==null)
            mRootPreferences = mContext.getSharedPreferences(KEY_ROOT_PREFERENCES, Context.MODE_PRIVATE);
        return mRootPreferences;
    }

    public void removeService(@Nullable OnServiceChangedListener listener){
        SharedPreferences.Editor svEditor = getPreferences().edit();
        // Putting null removes each listed key from this service's own preferences file.
        for(String key : getRemoveKeys()) svEditor.putString(key, null);
        svEditor.apply();

        SharedPreferences.Editor rEditor = getRootPreferences().edit();
        // The global default is cleared only when it names this service and the service is ready,
        // so removing a different service leaves the current selection in place.
        if(isServiceEnabled()) rEditor.putString(KEY_SERVICE_DEFAULT, null);
        rEditor.apply();

        // Stored marks, subjects and attendance are wiped through three separate helper instances.
        getDatabase().deleteMarks();
        getDatabase().deleteSubjects();
        getDatabase().deleteAttendance();

        if(listener!=null)
            listener.onServiceChanged();
    }

    /*
    * Methods to implement
     */

    public void connect(@Nullable Integer version,
                        boolean isFirstLogin,
                        final OnPostExecuteListener listener){}

    public boolean isConnected(){return false;}

    public void disconnect(){}

    public void configure(){}

    public void loadCredentials(){}

    public void sync(SyncMode mode, boolean fromDate, OnPostExecuteListener listener){}

    public boolean needsSync(SyncMode mode){return false;}

    public void setTerms(ArrayList<Term> terms) throws JSONException{}

    @Nullable
    public ArrayList<Term> getTerms() {return null;}

    public ArrayList<Term> getTermsDefault() {return null;}

    /**
     * Subclasses report 1 unless they override this.
     */
    public int getApiVersion(){
        return 1;
    }

    /**
     * An empty array means the base service offers no sync modes.
     */
    public SyncMode[] getSyncModes(){
        return new SyncMode[0];
    }

    public Fragment getPreferenceFragment(){return null;}

    public Fragment getServiceFragment(@NonNull NavigationIdentifier identifier){
        return null;
    }

    public NavigationSection getNavigationSection(){
        return null;
    }
}
