/*
 * Adapts a remote school-register REST service to the app's Service contract. Login details,
 * terms, sync timestamps and the sync interval live in this service's own SharedPreferences, while
 * the live session (mUsername and mAuth) is kept only in memory. connect hands off to Connector,
 * which fills the session in; the get* methods then pass the stored credentials and session to
 * Fetcher, and sync dispatches by mode to SyncUtils. Any change of credentials first drops the
 * session through disconnect, so isConnected stays false until a later connect succeeds.
 */
package zalbevik.android.gradehelper.api.argo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.settings.callbacks.PreferencesHelper;
import zalbevik.android.gradehelper.Apis.Argo.ArgoParser;
import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.api.Service;
import zalbevik.android.gradehelper.api.ServicePreferenceActivity;
import zalbevik.android.gradehelper.api.interfaces.OnPostExecuteCallback;
import zalbevik.android.gradehelper.api.interfaces.OnPostExecuteListener;
import zalbevik.android.gradehelper.models.Attendance;
import zalbevik.android.gradehelper.models.Grade;
import zalbevik.android.gradehelper.models.Term;
import zalbevik.android.gradehelper.navigation.NavigationIdentifier;
import zalbevik.android.gradehelper.navigation.NavigationItem;
import zalbevik.android.gradehelper.navigation.NavigationSection;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;

public class ArgoApi extends Service {
    public static final String API_IDENTIFIER = "ArgoScuolaNext";
    private static final String API_NAME = "Argo ScuolaNext";
    private static final String PREFERENCES_NAME = "API_ARGOSCUOLANEXT";
    private static final String PREF_SCHOOL_ID = "pref_school_id";
    private static final String PREF_LOGIN = "pref_login";
    private static final String PREF_PASSWORD = "pref_password";
    private static final String PREF_TERMS = "pref_terms";
    private static final String PREF_LAST_SYNC_GRADES = "pref_last_sync_grades";
    private static final String PREF_LAST_SYNC_ATTENDANCE = "pref_last_sync_attendance";
    private static final String PREF_LAST_SYNC_AGENDA = "pref_last_sync_agenda";
    private static final String PREF_SYNC_TIME = "pref_sync_time";
    private static final String SERVER_URL = "https://www.portaleargo.it/famiglia/api/rest";
    /**
     * Returned by getRequiredKeys; the sync timestamps and interval are left out because their
     * getters fall back to defaults when absent.
     */
    private static final String[] REQUIRED_KEYS = new String[] {
            PREF_SCHOOL_ID,
            PREF_LOGIN,
            PREF_PASSWORD,
            PREF_TERMS
    };
    /**
     * Returned by getRemoveKeys; it lists every preference key this class writes, plus
     * pref_account_name.
     */
    private static final String[] REMOVE_KEYS = new String[] {
            PREF_SCHOOL_ID,
            PREF_LOGIN,
            PREF_PASSWORD,
            PREF_TERMS,
            "pref_account_name",
            PREF_LAST_SYNC_GRADES,
            PREF_LAST_SYNC_ATTENDANCE,
            PREF_LAST_SYNC_AGENDA,
            PREF_SYNC_TIME
    };

    private static final long DEFAULT_SYNC_TIME = 30 * 60 * 1000L; // 30 minutes

    /**
     * Null until loadCredentials or setCredentials runs, and still null after loadCredentials when
     * the service is not ready; isConnected requires it.
     */
    private Credentials mCredentials = null;
    /**
     * Package-visible so Connector can write it directly on the main thread after a successful
     * login; read through getUsername, which turns null into an empty string.
     */
    String mUsername;
    /**
     * Session ids from the last successful login, set through setAuth; cleared by disconnect.
     */
    private Auth mAuth = null;

    public ArgoApi(Context context) {
        super(context);
    }

    /**
     * Every request path is appended to this address. The setting "pref_argo_url" points the
     * client at another server with the same API; by default it is Argo's own.
     */
    static String getServerUrl(Context context) {
        return PreferencesHelper.getPreferences(context).getString("pref_argo_url", SERVER_URL);
    }

    @Override
    public void connect(@Nullable Integer apiVersion, boolean shouldReconfigure, OnPostExecuteListener callback) {
        // apiVersion and shouldReconfigure are not used; the outcome reaches the callback on the
        // main thread once Connector finishes its background requests.
        Connector.connect(mContext, this, mCredentials, callback);
    }

    @Override
    public void disconnect() {
        // Credentials are kept, so connect can be called again without reloading them.
        mUsername = null;
        mAuth = null;
    }

    @Override
    public void sync(SyncMode mode, boolean force, @Nullable OnPostExecuteListener listener) {
        // force skips the interval check; without it, a call made too soon returns here and the
        // listener is never called.
        if (!force && !needsSync(mode)) return;

        switch (mode) {
            case GRADES:
                SyncUtils.syncGrades(mContext, this, listener);
                break;
            case ATTENDANCE:
                SyncUtils.syncAttendance(mContext, this, listener);
                break;
            case AGENDA:
                SyncUtils.syncAgenda(mContext, this, listener);
                break;
            // Modes not handled above get code 501 instead of a sync.
            default:
                if (listener != null)
                    listener.onPostExecute(501, null);
                break;
        }
    }

    @Override
    public SyncMode[] getSyncModes() {
        // Only GRADES is advertised, although sync also dispatches ATTENDANCE and AGENDA when
        // asked for them directly.
        return new SyncMode[] {
                SyncMode.GRADES
        };
    }

    @Override
    public boolean needsSync(SyncMode which) {
        String key = getLastSyncKey(which);

        SharedPreferences prefs = getPreferences();
        // A mode never synced reads 0, so the elapsed time is the whole epoch offset and, with the
        // default interval, needsSync returns true.
        long lastSync = prefs.getLong(key, 0);
        long currentTime = System.currentTimeMillis();

        // Math.abs makes a stored time in the future also count as elapsed. With the default
        // 1,800,000 ms, a sync 20 minutes ago (1,200,000 ms) gives false and one 31 minutes ago
        // gives true.
        return (Math.abs(currentTime - lastSync) >= getSyncTime());
    }

    /**
     * Records now as the last sync for the mode; needsSync measures the interval from this value.
     */
    void touchSync(SyncMode which) {
        String key = getLastSyncKey(which);

        SharedPreferences prefs = getPreferences();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, System.currentTimeMillis());
        editor.apply();
    }

    private String getLastSyncKey(SyncMode mode) {
        String key;

        switch (mode) {
            case GRADES:
                key = PREF_LAST_SYNC_GRADES;
                break;
            case ATTENDANCE:
                key = PREF_LAST_SYNC_ATTENDANCE;
                break;
            case AGENDA:
                key = PREF_LAST_SYNC_AGENDA;
                break;
            default:
                key = "";
        }

        return key;
    }

    long getSyncTime() {
        long time;

        SharedPreferences prefs = getPreferences();
        // -1 marks "never set"; any negative stored value also falls back to the 30-minute
        // default.
        time = prefs.getLong(PREF_SYNC_TIME, -1);
        if (time < 0) time = DEFAULT_SYNC_TIME;

        return time;
    }

    /**
     * Negative values are refused with false. Zero is accepted, and then needsSync is always true
     * because any elapsed time is >= 0.
     */
    boolean setSyncTime(long time) {
        if (time < 0) return false;
        else {
            SharedPreferences prefs = getPreferences();
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong(PREF_SYNC_TIME, time);
            editor.apply();
            return true;
        }
    }

    @Override
    public void loadCredentials() {
        // Dropping the session first keeps an old token from being paired with newly loaded
        // credentials.
        disconnect();
        mCredentials = getCredentials();
    }

    void setCredentials(Credentials credentials) {
        disconnect();
        mCredentials = credentials;
    }

    /**
     * Returns null unless the base class reports the service ready. Missing entries read as empty,
     * which Credentials.isFilled rejects, so connect then reports 102.
     */
    private Credentials getCredentials() {
        Credentials credentials = null;

        if (isServiceReady()) {
            SharedPreferences prefs = getPreferences();
            String schoolID = prefs.getString(PREF_SCHOOL_ID, "");
            String login = prefs.getString(PREF_LOGIN, "");
            String password = prefs.getString(PREF_PASSWORD, "");
            credentials = new Credentials(schoolID, login, password);
        }

        return credentials;
    }

    /**
     * Only persists the values; mCredentials is unchanged until loadCredentials or setCredentials
     * runs.
     */
    void saveCredentials(Credentials credentials) {
        SharedPreferences prefs = getPreferences();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PREF_SCHOOL_ID, credentials.schoolID);
        editor.putString(PREF_LOGIN, credentials.login);
        editor.putString(PREF_PASSWORD, credentials.password);
        editor.apply();
    }

    String getUsername() {
        return mUsername != null ? mUsername : "";
    }

    void setAuth(Auth auth) {
        mAuth = auth;
    }

    /**
     * Same guard as the other fetchers below: without a live session the callback (if any) gets
     * 101 and no request is made; otherwise Fetcher runs with the stored credentials and session.
     */
    void getGrades(final OnPostExecuteCallback<ArrayList<Grade>> callback) {
        if (!isConnected()) {
            if (callback != null)
                callback.onPostExecute(101, null);
        }
        else Fetcher.getGrades(mContext, mCredentials, mAuth, callback);
    }

    void getSubjects(final OnPostExecuteCallback<ArrayList<String>> callback) {
        if (!isConnected()) {
            if (callback != null)
                callback.onPostExecute(101, null);
        }
        else Fetcher.getSubjects(mContext, mCredentials, mAuth, callback);
    }

    void getAttendance(final OnPostExecuteCallback<ArrayList<Attendance>> callback) {
        if (!isConnected()) {
            if (callback != null)
                callback.onPostExecute(101, null);
        }
        else Fetcher.getAttendance(mContext, mCredentials, mAuth, callback);
    }

    void getAgenda(@Nullable final OnPostExecuteCallback<ArrayList<ArgoParser.Event>> callback) {
        if (!isConnected()) {
            if (callback != null)
                callback.onPostExecute(101, null);
        }
        else Fetcher.getAgenda(mContext, mCredentials, mAuth, callback);
    }

    void getActivities(final OnPostExecuteCallback<ArrayList<ArgoParser.Activity>> callback) {
        if (!isConnected()) {
            if (callback != null)
                callback.onPostExecute(101, null);
        }
        else Fetcher.getActivities(mContext, mCredentials, mAuth, callback);
    }

    @Override
    public ArrayList<Term> getTermsDefault() {
        // Splits the school year into two open-ended terms: one starting at the beginning of
        // September of the school year with no end, and one with no start ending at the last
        // second of June 30 of the following year.
        int year = getSchoolYear();

        Calendar c = Calendar.getInstance();

        // clear() zeroes every field, including the time of day, so the start falls at midnight;
        // Calendar months are 0-based, so 8 is September and 5 is June.
        c.clear();
        c.set(Calendar.MONTH, 8);
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.YEAR, year);

        Date start = c.getTime();

        c.clear();
        c.set(Calendar.MONTH, 5);
        c.set(Calendar.DAY_OF_MONTH, 30);
        c.set(Calendar.HOUR_OF_DAY, 23);
        c.set(Calendar.MINUTE, 59);
        c.set(Calendar.SECOND, 59);
        c.set(Calendar.YEAR, year + 1);

        Date end = c.getTime();

        ArrayList<Term> array = new ArrayList<>();
        array.add(new Term(start, null));
        array.add(new Term(null, end));

        return array;
    }

    @Override
    public void setTerms(ArrayList<Term> list) throws JSONException {
        JSONArray array = new JSONArray();

        for(Term term : list) {
            array.put(term.toJSON());
        }

        SharedPreferences prefs = getPreferences();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PREF_TERMS, array.toString());
        editor.apply();
    }

    @Override
    public ArrayList<Term> getTerms() {
        ArrayList<Term> array = null;

        try {
            SharedPreferences prefs = getPreferences();
            // If nothing was saved or the stored text fails to parse, the exception is swallowed
            // and null is returned.
            JSONArray jArray = new JSONArray(prefs.getString(PREF_TERMS, ""));

            array = Term.getTerms(jArray);
        } catch (Exception ignored){}

        return array;
    }

    /**
     * Returns the year in which the current school year began. With 0-based months, September to
     * December (8 to 11) give the current year; in March (month 2) of year Y the result is Y-1.
     */
    int getSchoolYear() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        int month = c.get(Calendar.MONTH);

        return 8 <= month && month <= 11 ? c.get(Calendar.YEAR) : c.get(Calendar.YEAR) - 1;
    }

    @Override
    public boolean isConnected() {
        // Requires credentials and a session whose token and ids are present; Auth.isConnected
        // checks the latter.
        return mCredentials != null && mAuth != null && mAuth.isConnected();
    }

    @Override
    public String getIdentifier() {
        return API_IDENTIFIER;
    }

    @Override
    public String getApiName() {
        return API_NAME;
    }

    @Override
    public String[] getRequiredKeys() {
        return REQUIRED_KEYS;
    }

    @Override
    public String[] getRemoveKeys() {
        return REMOVE_KEYS;
    }

    @Override
    protected String getPreferencesName() {
        return PREFERENCES_NAME;
    }

    @Override
    public void configure() {
        Intent intent = new Intent(mContext, ServicePreferenceActivity.class);
        Bundle bundle = new Bundle();
        // The activity receives this service's identifier under "k_id".
        bundle.putString("k_id", getIdentifier());
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    @Override
    public Fragment getPreferenceFragment() {
        return PreferenceFragment.newInstance();
    }

    @Override
    public NavigationSection getNavigationSection() {
        NavigationSection section = new NavigationSection(getApiName());
        section.addItem(new NavigationItem(NavigationIdentifier.AGENDA, R.drawable.ic_book_grey600_24dp));
        section.addItem(new NavigationItem(NavigationIdentifier.CALENDAR, R.drawable.ic_calendar_blank_grey600_24dp));
        section.addItem(new NavigationItem(NavigationIdentifier.GRADES, R.drawable.ic_trophy_variant_grey600_24dp));
        section.addItem(new NavigationItem(NavigationIdentifier.SUBJECTS, R.drawable.ic_school_grey600_24dp));
        section.addItem(new NavigationItem(NavigationIdentifier.ATTENDANCE, R.drawable.ic_calendar_check_grey600));
        section.addItem(new NavigationItem(NavigationIdentifier.ACTIVITIES, R.drawable.ic_clipboard_outline_grey600));
        return section;
    }

    @Override
    public Fragment getServiceFragment(@NonNull NavigationIdentifier identifier) {
        Fragment fragment;

        // Only ACTIVITIES has a fragment of its own here; every other identifier returns null.
        switch (identifier) {
            case ACTIVITIES:
                fragment = new ActivitiesFragment();
                break;
            default:
                fragment = null;
        }

        return fragment;
    }

    /**
     * Login details read from or written to preferences; the constructor replaces all three
     * initial empty values.
     */
    static class Credentials {
        private String schoolID = "";
        private String login = "";
        private String password = "";

        Credentials(@NonNull String schoolID, @NonNull String login, @NonNull String password) {
            this.schoolID = schoolID;
            this.login = login;
            this.password = password;
        }

        String getSchoolID() {
            return schoolID;
        }

        String getLogin() {
            return login;
        }

        String getPassword() {
            return password;
        }

        /**
         * All three values must be non-empty; Connector checks this before sending any request.
         */
        boolean isFilled() {
            return !schoolID.isEmpty() && !login.isEmpty() && !password.isEmpty();
        }
    }

    /**
     * Session values from Connector's data request, passed along with the credentials to every
     * Fetcher call.
     */
    static class Auth {
        private String token;
        private String prgAlunno;
        private String prgScuola;
        private String prgScheda;

        Auth(@NonNull String token, @NonNull String prgAlunno, @NonNull String prgScuola, @NonNull String prgScheda) {
            this.token = token;
            this.prgAlunno = prgAlunno;
            this.prgScuola = prgScuola;
            this.prgScheda = prgScheda;
        }

        String getToken() {
            return token;
        }

        String getPrgAlunno() {
            return prgAlunno;
        }

        String getPrgScuola() {
            return prgScuola;
        }

        String getPrgScheda() {
            return prgScheda;
        }

        /**
         * The token must be non-empty, while the three ids only need to be non-null.
         */
        boolean isConnected() {
            return token != null && !token.isEmpty()
                    && prgAlunno != null && prgScuola != null && prgScheda != null;
        }
    }
}
