/*
 * Implements the ClasseViva service for the app's service framework, keeping login data, per-mode
 * sync timestamps, the sync interval, terms and the API version in its own preferences file. The
 * network work is handed to Connector, Fetcher and SyncUtils, which receive this instance, the
 * shared context and, once connected, the Auth held here. Credentials are set or loaded first,
 * then connect runs, and isConnected only turns true once an Auth with a non-empty token and user
 * id has been stored through setAuth. Every data request checks isConnected and answers code 101
 * with a null result when it fails, and every sync is throttled by comparing the last sync time of
 * its mode with the sync interval.
 */
package zalbevik.android.gradehelper.api.classeviva;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.MaterialDialog;

import app.settings.callbacks.PreferencesHelper;
import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.api.Service;
import zalbevik.android.gradehelper.api.ServiceLoginActivity;
import zalbevik.android.gradehelper.api.ServicePreferenceActivity;
import zalbevik.android.gradehelper.api.interfaces.OnPostExecuteCallback;
import zalbevik.android.gradehelper.api.interfaces.OnPostExecuteListener;
import zalbevik.android.gradehelper.api.interfaces.OnServiceChangedListener;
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

/**
 * API class for ClasseViva handling
 */
@SuppressWarnings("unused")
public class ClasseVivaApi extends Service {

    // Identifier
    public static final String API_IDENTIFIER = "ClasseViva";
    // Name
    private static final String API_NAME = "ClasseViva";

    // Shared preferences name
    private static final String PREFERENCES_NAME = "API_CLASSEVIVA";

    // Shared preferences keys
    private static final String PREF_LOGIN = "pref_login";
    private static final String PREF_PASSWORD = "pref_password";
    private static final String PREF_CUSTCODE = "pref_custcode";
    private static final String PREF_TERMS = "pref_terms";
    private static final String PREF_LAST_SYNC = "pref_last_sync";
    private static final String PREF_LAST_SYNC_ATTENDANCE = "pref_last_sync_attendance";
    private static final String PREF_LAST_SYNC_AGENDA = "pref_last_sync_agenda";
    private static final String PREF_SYNC_TIME = "pref_sync_time";
    private static final String PREF_SCHOOL_YEAR = "pref_school_year";
    private static final String PREF_API_VERSION = "pref_api_version";
    /**
     * Fallback base address used by getServerUrl when the app-wide override setting is absent.
     */
    private static final String SERVER_URL = "https://web.spaggiari.eu/rest/v1";

    // Other constants
    private static final long DEFAULT_SYNC_TIME = 30 * 60 * 1000L;

    // Required keys
    private static final String[] REQUIRED_KEYS = new String[]{
            PREF_LOGIN, PREF_PASSWORD, PREF_TERMS
    };

    // Keys removed with the service
    private static final String[] REMOVE_KEYS = new String[]{
            PREF_API_VERSION, PREF_LOGIN, PREF_PASSWORD, PREF_CUSTCODE,
            "pref_account_name", PREF_TERMS, PREF_LAST_SYNC, PREF_LAST_SYNC_ATTENDANCE, PREF_LAST_SYNC_AGENDA,
            PREF_SYNC_TIME, PREF_SCHOOL_YEAR
    };

    // Input fields
    private Credentials mCredentials;

    // Data
    private Auth mAuth;
    /**
     * Set only through setUsername and cleared together with mAuth in disconnect.
     */
    private String mUsername;

    //region Constructor
    public ClasseVivaApi(Context context) {
        // mContext, used by every method below, is inherited rather than declared here.
        super(context);
    }
    //endregion

    //region Getters and setters

    @NonNull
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
        // Returns the shared static array itself, so a change made by a caller is seen by every
        // instance.
        return REQUIRED_KEYS;
    }

    @Override
    public String[] getRemoveKeys() {
        // Besides the constants above, this list also removes the literal key "pref_account_name",
        // which no constant in this class names.
        return REMOVE_KEYS;
    }

    @Override
    protected String getPreferencesName() {
        return PREFERENCES_NAME;
    }

    void setAuth(@NonNull Auth auth) {
        mAuth = auth;
    }

    void setUsername(@NonNull String username) {
        mUsername = username;
    }

    String getUsername() {
        return mUsername;
    }

    //endregion

    //region Connection
    /**
     * Every request path is appended to this address. The setting "pref_classeviva_url" points
     * the client at another server with the same API; by default it is Spaggiari's own.
     */
    static String getServerUrl(Context context) {
        // Reads the app-wide preferences through PreferencesHelper, not this service's own
        // preferences file.
        return PreferencesHelper.getPreferences(context).getString("pref_classeviva_url", SERVER_URL);
    }

    @Override
    public void connect(@Nullable Integer apiVersion, boolean reconfigure, @Nullable final OnPostExecuteListener callback) {
        // mCredentials is null here unless setCredentials or loadCredentials ran first, and
        // loadCredentials itself stores null when isServiceReady is false.
        Connector.connect(mContext, this, apiVersion, mCredentials, reconfigure, callback);
    }

    @Override
    public void disconnect() {
        // Clears only in-memory state; stored login data, terms and sync times stay in
        // preferences.
        mUsername = null;
        mAuth = null;
    }

    @Override
    public boolean isConnected() {
        // Having an Auth object is not enough; its token and user id must also be non-empty.
        return mAuth != null && mAuth.isConnected();
    }
    //endregion

    //region Sync
    @NonNull
    @Override
    public SyncMode[] getSyncModes() {
        // A fresh array is built on each call, and its modes match the three cases handled in sync
        // and getLastSyncKey.
        return new SyncMode[]{
                SyncMode.GRADES, SyncMode.ATTENDANCE, SyncMode.AGENDA
        };
    }

    @Override
    public void sync(@NonNull SyncMode mode,
                     boolean force, @Nullable OnPostExecuteListener listener) {
        // When force is false and needsSync says no, nothing runs and the listener is never
        // called, so callers must not wait on it in that case.
        if (force || needsSync(mode)) {
            switch (mode) {
                case GRADES: SyncUtils.syncGrades(mContext, this, listener);
                    break;
                case ATTENDANCE: SyncUtils.syncAttendance(mContext, this, listener);
                    break;
                case AGENDA: SyncUtils.syncAgenda(mContext, this, listener);
                    break;
                default:
                    // Any mode other than the three handled ones answers 501 at once with a null
                    // result.
                    if (listener != null) listener.onPostExecute(501, null);
            }
        }
    }

    @Override
    public boolean needsSync(@NonNull SyncMode which) {
        String key = getLastSyncKey(which);
        // With the default interval of 30 minutes and a last sync at minute 0, a check at minute
        // 20 gives 20 < 30, so no sync; at minute 30 it gives 30 >= 30, so sync. A missing key
        // reads as 0, so the first check always syncs, and the absolute value makes a stored time
        // in the future count by its distance as well.
        return Math.abs(System.currentTimeMillis()
                - getPreferences().getLong(key, 0)) >= getSyncTime();
    }

    void touchSync(@NonNull SyncMode which) {
        SharedPreferences.Editor editor = getPreferences().edit();
        // needsSync measures elapsed time from the timestamp written here for the same mode.
        editor.putLong(getLastSyncKey(which), System.currentTimeMillis());
        editor.apply();
    }

    private String getLastSyncKey(@NonNull SyncMode mode) {
        // A mode outside the three cases leaves this key empty.
        String key = "";

        switch (mode) {
            case GRADES: key = PREF_LAST_SYNC;
                break;
            case ATTENDANCE: key = PREF_LAST_SYNC_ATTENDANCE;
                break;
            case AGENDA: key = PREF_LAST_SYNC_AGENDA;
                break;
        }

        return key;
    }

    long getSyncTime() {
        // -1 marks an unset interval; a stored 0 makes needsSync true on every call, since any
        // difference is >= 0.
        long time = getPreferences().getLong(PREF_SYNC_TIME, -1);
        return time < 0 ? DEFAULT_SYNC_TIME : time;
    }

    boolean setSyncTime(long time) {
        // Negative values are refused, since getSyncTime would treat them as unset anyway.
        if (time < 0) return false;

        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putLong(PREF_SYNC_TIME, time);
        editor.apply();

        return true;
    }
    //endregion

    //region Credentials handling
    void setCredentials(Credentials credentials) {
        // Drops any Auth obtained with earlier credentials before the new ones are kept. Nothing
        // is written to preferences here; saveCredentials does that.
        disconnect();
        mCredentials = credentials;
    }

    private Credentials getCredentials() {
        // isServiceReady comes from the base class; when it is false this returns null instead of
        // partial credentials.
        if (!isServiceReady()) return null;

        Credentials c = new Credentials();
        // A missing stored value becomes an empty string rather than null, so getMode and isFilled
        // can run on the result.
        c.login = getPreferences().getString(PREF_LOGIN, "");
        c.password = getPreferences().getString(PREF_PASSWORD, "");
        c.custcode = getPreferences().getString(PREF_CUSTCODE, "");

        return c;
    }

    @Override
    public void loadCredentials() {
        disconnect();
        mCredentials = getCredentials();
    }

    void saveCredentials(Credentials credentials) {
        // Only persists the values; it neither replaces mCredentials nor disconnects.
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString(PREF_LOGIN, credentials.login);
        editor.putString(PREF_PASSWORD, credentials.password);
        editor.putString(PREF_CUSTCODE, credentials.custcode);
        editor.apply();
    }
    //endregion

    //region Data requests
    void getGrades(@Nullable OnPostExecuteCallback<ArrayList<Grade>> callback) {
        // Without a connection no request is made and the callback, if any, receives code 101 and
        // a null result; the request methods below share this guard.
        if (!isConnected()) {
            if(callback != null) callback.onPostExecute(101, null);
            return;
        }

        Fetcher.getGrades(mContext, mAuth, callback);
    }

    void getSubjects(@Nullable OnPostExecuteCallback<ArrayList<ClasseVivaParser.Subject>> callback) {
        if (!isConnected()) {
            if(callback != null) callback.onPostExecute(101, null);
            return;
        }

        Fetcher.getSubjects(mContext, mAuth, callback);
    }

    void getNotices(@Nullable OnPostExecuteCallback<ArrayList<ClasseVivaParser.Notice>> callback) {
        if (!isConnected()) {
            if(callback != null) callback.onPostExecute(101, null);
            return;
        }

        Fetcher.getNotices(mContext, mAuth, callback);
    }

    void getAttendance(@Nullable OnPostExecuteCallback<ArrayList<Attendance>> callback) {
        if (!isConnected()) {
            if(callback != null) callback.onPostExecute(101, null);
            return;
        }

        Fetcher.getAttendance(mContext, mAuth, callback);
    }

    void getAgenda(@Nullable OnPostExecuteCallback<ArrayList<ClasseVivaParser.AgendaEntry>> callback) {
        if (!isConnected()) {
            if(callback != null) callback.onPostExecute(101, null);
            return;
        }

        Fetcher.getAgenda(mContext, mAuth, callback);
    }

    void getNoticeInfo(ClasseVivaParser.Notice notice, @Nullable OnPostExecuteCallback<ClasseVivaParser.Notice.NoticeContent> callback) {
        if (!isConnected()) {
            if(callback != null) callback.onPostExecute(101, null);
            return;
        }

        Fetcher.getNoticeInfo(mContext, mAuth, notice, callback);
    }

    void getNoticeAttach(ClasseVivaParser.Notice notice, @Nullable OnPostExecuteCallback<byte[]> callback) {
        if (!isConnected()) {
            if(callback != null) callback.onPostExecute(101, null);
            return;
        }

        Fetcher.getNoticeAttach(mContext, mAuth, notice, callback);
    }

    /**
     * Unlike the other request methods this one is public, reachable from outside the package.
     */
    public void getActivities(@Nullable OnPostExecuteCallback<ArrayList<ClasseVivaParser.Activity>> callback) {
        if (!isConnected()) {
            if(callback != null) callback.onPostExecute(101, null);
            return;
        }

        Fetcher.getActivities(mContext, mAuth, callback);
    }
    //endregion

    //region Preference fragment
    @Override
    public void configure() {
        Intent i = new Intent(mContext, ServicePreferenceActivity.class);
        Bundle extras = new Bundle();
        // The "k_id" extra tells ServicePreferenceActivity which service's settings to show.
        extras.putString("k_id", getIdentifier());
        i.putExtras(extras);
        mContext.startActivity(i);
    }

    void reconfigure() {
        // The dialog is built through its Kotlin API, hence the null arguments for unused
        // parameters.
        new MaterialDialog(mContext, MaterialDialog.getDEFAULT_BEHAVIOR())
                .title(R.string.classeviva_reconfigure_dialog_title, null)
                .message(R.string.classeviva_reconfigure_dialog_content, null, null)
                .negativeButton(R.string.label_cancel, null, null)
                .positiveButton(R.string.label_update, null, dialog -> {
                        // The service is removed first, and only once removeService reports the
                        // change is the login screen opened with this identifier, so the user
                        // enters fresh credentials.
                        removeService(new OnServiceChangedListener() {
                            @Override
                            public void onServiceChanged() {
                                Intent intent = new Intent(mContext,
                                        ServiceLoginActivity.class);
                                intent.putExtra(
                                        "extra_api_identifier",
                                        getIdentifier()
                                );
                                mContext.startActivity(intent);
                            }
                        });
                        // The Kotlin callback type expects Unit as its return value.
                        return kotlin.Unit.INSTANCE;
                })
                .show();
    }

    @Override
    public Fragment getPreferenceFragment() {
        return PreferenceFragment.newInstance();
    }
    //endregion

    //region Utilities
    int getSchoolYear() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());

        int month = c.get(Calendar.MONTH);

        // September to December count as the start of a school year, other months as its second
        // half: in October of year Y this returns Y, in March of year Y it returns Y - 1.
        return month >= Calendar.SEPTEMBER && month <= Calendar.DECEMBER
                ? c.get(Calendar.YEAR) : c.get(Calendar.YEAR) - 1;
    }
    //endregion

    //region Terms handling
    @Override
    public ArrayList<Term> getTermsDefault() {
        int year = getSchoolYear();

        Calendar c = Calendar.getInstance();
        // Clearing zeroes the time fields, so the first term starts at midnight on the first of
        // September.
        c.clear();
        c.set(Calendar.MONTH, Calendar.SEPTEMBER);
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.YEAR, year);
        Date start = c.getTime();

        c.clear();
        c.set(Calendar.MONTH, Calendar.JUNE);
        c.set(Calendar.DAY_OF_MONTH, 30);
        c.set(Calendar.HOUR_OF_DAY, 23);
        c.set(Calendar.MINUTE, 59);
        c.set(Calendar.SECOND, 59);
        // The end is the last second of the thirtieth of June in the year after the school year
        // begins.
        c.set(Calendar.YEAR, year + 1);
        Date end = c.getTime();

        ArrayList<Term> array = new ArrayList<>();
        // The first term has only a start and the second only an end, so the split point between
        // them is left null in both.
        array.add(new Term(start, null));
        array.add(new Term(null, end));

        return array;
    }

    @Override
    public void setTerms(ArrayList<Term> terms) throws JSONException {
        // Terms are stored as one JSON array string; a JSONException from toJSON leaves the stored
        // value unchanged.
        JSONArray array = new JSONArray();

        for (Term t : terms) {
            array.put(t.toJSON());
        }

        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString(PREF_TERMS, array.toString());
        editor.apply();
    }

    @Nullable
    @Override
    public ArrayList<Term> getTerms() {
        ArrayList<Term> array = null;

        try {
            // A missing or unparsable stored value ends in the catch, so callers get null rather
            // than an empty list.
            array = Term.getTerms(new JSONArray(getPreferences().getString(PREF_TERMS, "")));
        } catch (Exception e) {
            /* Exceptions ignored in favor of a null result*/
        }

        return array;
    }
    //endregion

    //region Navigation handling
    @Nullable
    @Override
    public Fragment getServiceFragment(@NonNull NavigationIdentifier identifier) {
        Fragment fragment = null;

        // Only these two identifiers have fragments of their own here; any other identifier yields
        // null.
        switch (identifier) {
            case ACTIVITIES: fragment = new ActivitiesFragment();
                break;
            case NOTICE_BOARD: fragment = new NoticeFragment();
                break;
        }

        return fragment;
    }

    @Override
    public int getApiVersion() {
        // Version 2 is returned when no version is stored or the stored text is not a number.
        int v = 2;

        try {
            v = Integer.parseInt(getPreferences().getString(PREF_API_VERSION, ""));
        } catch (Exception ex) {
            /* Ignored exceptions */
        }

        return v;
    }

    void setApiVersion(int version) {
        SharedPreferences.Editor editor = getPreferences().edit();
        // Stored as text because getApiVersion parses it back from a string.
        editor.putString(PREF_API_VERSION, Integer.toString(version));
        editor.apply();
    }

    @NonNull
    @Override
    public NavigationSection getNavigationSection() {
        // Items appear in the order they are added, under the service's name.
        NavigationSection section = new NavigationSection(getApiName());
        section.addItem(new NavigationItem(
                NavigationIdentifier.AGENDA, R.drawable.ic_book_grey600_24dp
        ));
        section.addItem(new NavigationItem(
                NavigationIdentifier.CALENDAR, R.drawable.ic_calendar_blank_grey600_24dp
        ));
        section.addItem(new NavigationItem(
                NavigationIdentifier.GRADES, R.drawable.ic_trophy_variant_grey600_24dp
        ));
        section.addItem(new NavigationItem(
                NavigationIdentifier.SUBJECTS, R.drawable.ic_school_grey600_24dp
        ));
        section.addItem(new NavigationItem(
                NavigationIdentifier.ATTENDANCE, R.drawable.ic_calendar_check_grey600)
        );
        section.addItem(new NavigationItem(
                NavigationIdentifier.ACTIVITIES, R.drawable.ic_clipboard_outline_grey600)
        );
        section.addItem(new NavigationItem(
                NavigationIdentifier.NOTICE_BOARD, R.drawable.ic_email_outline_grey600)
        );
        return section;
    }
    //endregion

    //region Helper classes
    static class Auth {

        /**
         * Token and user id as stored by the caller of setAuth; both are needed for isConnected.
         */
        private String token;
        private String userId;

        Auth(@NonNull String token, @NonNull String userId) {
            this.token = token;
            this.userId = userId;
        }

        String getToken() {
            return token;
        }

        String getUserId() {
            return userId;
        }

        boolean isConnected() {
            // The constructor's NonNull annotations are not enforced at runtime, so null and empty
            // values are checked again here.
            return token != null && !token.isEmpty() && userId != null && !userId.isEmpty();
        }
    }

    static class Credentials {

        /**
         * Login modes returned by getMode.
         */
        private static final int DEFAULT = 0;
        private static final int EMAIL = 1;

        private String custcode = "";
        private String login = "";
        private String password = "";

        public static Credentials from(String custcode, String login, String password) {
            Credentials res = new Credentials();
            res.custcode = custcode;
            res.login = login;
            res.password = password;
            return res;
        }

        String getLogin() {
            return login;
        }

        String getPassword() {
            return password;
        }

        public int getMode() {
            // An empty customer code selects EMAIL (1); any other value selects DEFAULT (0).
            return custcode.isEmpty() ? EMAIL : DEFAULT;
        }

        boolean isFilled() {
            // The customer code is not checked, so credentials count as filled with only login and
            // password.
            return login != null
                    && password != null
                    && !login.isEmpty()
                    && !password.isEmpty();
        }
    }
    //endregion

}
