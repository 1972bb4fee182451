/*
 * Connects the app's generic Service contract to a school register web service, using a private
 * SharedPreferences file for credentials, terms, school year, API version, sync interval and
 * per-mode last-sync times. Connection state is only the in-memory mSessionID: isConnected checks
 * it for non-null and disconnect clears it. connect hands the cached Credentials to Connector.
 * Each fetch method refuses with code 101 when not connected and otherwise passes the session id
 * to Fetcher. sync throttles each mode by comparing its stored last-sync time with the sync
 * interval before handing off to SyncUtils. The nested Credentials class builds the Jsoup sign-in
 * POST and a masked copy of it for reports.
 */
package zalbevik.android.gradehelper.Apis.ClasseViva;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import zalbevik.android.gradehelper.Apis.Interfaces.OnPostExecuteCallback;
import zalbevik.android.gradehelper.Apis.Interfaces.OnPostExecuteListener;
import zalbevik.android.gradehelper.Apis.Interfaces.OnServiceChangedListener;
import zalbevik.android.gradehelper.Apis.Service;
import zalbevik.android.gradehelper.Apis.ServiceLoginActivity;
import zalbevik.android.gradehelper.Apis.ServicePreferenceActivity;
import zalbevik.android.gradehelper.Models.Attendance;
import zalbevik.android.gradehelper.Models.Grade;
import zalbevik.android.gradehelper.Models.Term;
import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.Utilities.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Connection;
import org.jsoup.Jsoup;

public class ClasseVivaApi extends Service {
    public static final String API_IDENTIFIER = "ClasseViva";
    private static final String API_NAME = "ClasseViva";

    /**
     * 1000 * 60 * 30 = 1,800,000 ms, used when no interval has been stored.
     */
    private static final long DEFAULT_SYNC_TIME = 1000 * 60 * 30;   // 30 min

    private static final String PREFERENCES_NAME ="API_CLASSEVIVA";
    private static final String PREF_API_VERSION = "pref_api_version";
    private static final String PREF_LOGIN = "pref_login";
    private static final String PREF_PASSWORD = "pref_password";
    private static final String PREF_CUSTCODE = "pref_custcode";
    private static final String PREF_TERMS = "pref_terms";
    private static final String PREF_SCHOOL_YEAR = "pref_school_year";
    private static final String PREF_LAST_SYNC = "pref_last_sync";
    private static final String PREF_SYNC_TIME = "pref_sync_time";
    private static final String PREF_LAST_SYNC_ATTENDANCE = "pref_last_sync_attendance";
    private static final String PREF_LAST_SYNC_AGENDA = "pref_last_sync_agenda";

    private static final String global_base_url = "https://web.spaggiari.eu/home/app/default/";
    /**
     * Returned by getRequiredKeys; terms are listed alongside login and password.
     */
    private static final String[] REQUIRED_KEYS = {PREF_LOGIN, PREF_PASSWORD, PREF_TERMS};
    /**
     * Keys returned by getRemoveKeys; the account name appears here only as a literal key.
     */
    private static final String[] REMOVE_KEYS = {
            PREF_API_VERSION, PREF_LOGIN, PREF_PASSWORD, PREF_CUSTCODE, "pref_account_name", PREF_TERMS,
            PREF_LAST_SYNC, PREF_LAST_SYNC_ATTENDANCE, PREF_LAST_SYNC_AGENDA,
            PREF_SYNC_TIME, PREF_SCHOOL_YEAR
    };

    /**
     * Loaded by loadCredentials or set by setCredentials; stays null when getCredentials finds the
     * service not ready.
     */
    private Credentials mCredentials = null;

    /**
     * mSessionID being non-null is the whole of isConnected; both fields are package-visible and
     * cleared together by disconnect.
     */
    String mUsername, mSessionID = null;

    public ClasseVivaApi(Context ctx) {
        super(ctx);
    }

    @Override
    public String getIdentifier() {
        return API_IDENTIFIER;
    }

    @Override
    public String getApiName() { return API_NAME; }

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
    public void connect(@Nullable Integer apiVersion, boolean reconfigure, OnPostExecuteListener callback) {
        // Passes the cached credentials as they stand, so a null mCredentials reaches Connector
        // unchanged.
        Connector.connect(mContext, this, apiVersion, mCredentials, reconfigure, callback);
    }

    @Override
    public void disconnect() {
        mUsername = null;
        mSessionID = null;
    }

    @Override
    public boolean isConnected() {
        return mSessionID != null;
    }

    @Override
    public SyncMode[] getSyncModes() {
        return new SyncMode[]{SyncMode.GRADES, SyncMode.ATTENDANCE, SyncMode.AGENDA};
    }

    @Override
    public void sync(SyncMode mode, boolean force, @Nullable OnPostExecuteListener listener) {
        // force skips the interval check; without it, a mode synced too recently returns without
        // calling the listener at all.
        if(!force && !needsSync(mode)) return;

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
            default:
                // Any mode outside the three handled ones gets code 501 and no sync.
                if(listener != null) listener.onPostExecute(501, null);
                break;
        }
    }

    @Override
    public boolean needsSync(SyncMode which) {
        String key = getLastSyncKey(which);

        long now = System.currentTimeMillis();
        long last = getPreferences().getLong(key, 0);
        // Math.abs makes a clock set backwards count as elapsed time too. A mode never synced
        // reads 0, so diff equals the current epoch time and is far above 1,800,000 ms, so it
        // syncs.
        long diff = Math.abs(now - last);

        return diff >= getSyncTime();
    }

    /**
     * Stamps the current time under the mode's key, restarting that mode's interval.
     */
    void touchSync(SyncMode which) {
        SharedPreferences.Editor edit = getPreferences().edit();
        edit.putLong(getLastSyncKey(which), System.currentTimeMillis());
        edit.apply();
    }

    private String getLastSyncKey(SyncMode mode) {
        String key;
        switch (mode) {
            case GRADES:
                key = PREF_LAST_SYNC;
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
        long sync_time = getPreferences().getLong(PREF_SYNC_TIME, -1);
        // -1 marks an unset value; setSyncTime rejects negatives, so the default applies only when
        // nothing is stored.
        sync_time = (sync_time < 0) ? DEFAULT_SYNC_TIME : sync_time;
        return sync_time;
    }

    boolean setSyncTime(long m) {
        if(m < 0) return false; // Invalid time specified

        SharedPreferences.Editor edit = getPreferences().edit();
        edit.putLong(PREF_SYNC_TIME, m);
        edit.apply();
        return true;
    }

    /**
     * Disconnecting first drops any session opened with the previous credentials.
     */
    void setCredentials(Credentials credentials) {
        // Disconnect from service when setting new ones
        disconnect();

        mCredentials = credentials;
    }

    /**
     * Returns null unless isServiceReady passes; stored values missing under a key come back as
     * empty strings.
     */
    private Credentials getCredentials() {
        Credentials credentials = null;

        // Check if service is ready
        if(isServiceReady()) {
            credentials = new Credentials();
            credentials.login = getPreferences().getString(PREF_LOGIN, "");
            credentials.password = getPreferences().getString(PREF_PASSWORD, "");
            credentials.custcode = getPreferences().getString(PREF_CUSTCODE, "");
        }

        return credentials;
    }

    @Override
    public void loadCredentials() {
        // Disconnect from service when reloading the saved ones
        disconnect();
        mCredentials = getCredentials();
    }

    /**
     * Only writes to preferences; mCredentials is not changed until loadCredentials or
     * setCredentials is called.
     */
    void saveCredentials(Credentials credentials) {
        SharedPreferences.Editor edit = getPreferences().edit();
        edit.putString(PREF_LOGIN, credentials.login);
        edit.putString(PREF_PASSWORD, credentials.password);
        edit.putString(PREF_CUSTCODE, credentials.custcode);
        edit.apply();
    }

    void getGrades(@Nullable OnPostExecuteCallback<ArrayList<Grade>> callback) {
        // Code 101 is the not-connected reply shared by every fetch method here; a null callback
        // just makes the call a no-op.
        if (!isConnected()) {
            if (callback != null) callback.onPostExecute(101, null);
            return;
        }

        // The parser gets the stored or current school year, so grade parsing follows
        // setSchoolYear.
        Fetcher.getGrades(mContext, mSessionID, new ClasseVivaParser(getSchoolYear()), callback);
    }

    void getSubjects(@Nullable OnPostExecuteCallback<ArrayList<ClasseVivaParser.Subject>> callback) {
        if (!isConnected()) {
            if (callback != null)
                callback.onPostExecute(101, null);
            return;
        }

        Fetcher.getSubjects(mContext, mSessionID, callback);
    }

    void getNotices(@Nullable Integer requestCount, @Nullable OnPostExecuteCallback<ArrayList<ClasseVivaParser.Notice>> callback) {
        if (!isConnected()) {
            if (callback != null)
                callback.onPostExecute(101, null);
            return;
        }

        Fetcher.getNotices(mContext, mSessionID, requestCount, callback);
    }

    void getAttendance(@Nullable OnPostExecuteCallback<ArrayList<Attendance>> callback) {
        if (!isConnected()) {
            if (callback != null) callback.onPostExecute(101, null);
            return;
        }

        // Attendance is parsed against the same school year as grades.
        Fetcher.getAttendance(mContext, mSessionID, new ClasseVivaParser(getSchoolYear()), callback);
    }

    void getAgenda(@Nullable OnPostExecuteCallback<ArrayList<ClasseVivaParser.Event>> callback) {
        if (!isConnected()) {
            if (callback != null) callback.onPostExecute(101, null);
            return;
        }

        Fetcher.getAgenda(mContext, mSessionID, callback);
    }

    public void getNoticeFile(@NonNull String id, @Nullable OnPostExecuteCallback<byte[]> callback) {
        if (!isConnected()) {
            if (callback != null) callback.onPostExecute(101, null);
            return;
        }

        Fetcher.getNoticeFile(mContext, mSessionID, id, callback);
    }

    public void getActivities(@NonNull String subjectID, @NonNull String authorID, @Nullable OnPostExecuteCallback<ArrayList<ClasseVivaParser.Activity>> callback) {
        if (!isConnected()) {
            if (callback != null) callback.onPostExecute(101, null);
            return;
        }

        Fetcher.getActivities(mContext, mSessionID, subjectID, authorID, callback);
    }

    @Override
    public void configure() {
        // The preference screen finds this service by the identifier under "k_id".
        Intent i = new Intent(mContext, ServicePreferenceActivity.class);
        Bundle b = new Bundle();
        b.putString("k_id", getIdentifier());
        i.putExtras(b);
        mContext.startActivity(i);
    }

    /**
     * Asks for confirmation first. On confirm, it removes the stored service and only then opens
     * the login screen for this identifier. Cancel does nothing.
     */
    void reconfigure() {
        final Context ctx = this.mContext;

        new MaterialDialog.Builder(ctx)
                .title(R.string.classeviva_reconfigure_dialog_title)
                .content(R.string.classeviva_reconfigure_dialog_content)
                .positiveText(R.string.label_update)
                .negativeText(R.string.label_cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        removeService(new OnServiceChangedListener() {
                            @Override
                            public void onServiceChanged() {
                                Intent intent = new Intent(ctx, ServiceLoginActivity.class);
                                intent.putExtra("extra_api_identifier", getIdentifier());
                                ctx.startActivity(intent);
                            }
                        });
                    }
                })
                .show();
    }

    @Override
    public Fragment getPreferenceFragment() {
        return PreferenceFragment.newInstance();
    }

    void setSchoolYear(@Nullable Integer year) {
        // A null year means the year is derived from today's date.
        if(year == null) {
            Date today = new Date();
            year = ClasseVivaParser.getSchoolYear(today);
        }

        SharedPreferences.Editor edit = getPreferences().edit();
        edit.putInt(PREF_SCHOOL_YEAR, year);
        edit.apply();
    }

    int getSchoolYear() {
        // -1 means unset, and the year is then derived from today without being stored.
        // isSchoolYearSet therefore needs a stored value above zero.
        int year = getPreferences().getInt(PREF_SCHOOL_YEAR, -1);
        if(year == -1) year = ClasseVivaParser.getSchoolYear(new Date());
        return year;
    }

    boolean isSchoolYearSet() {
        int year = getPreferences().getInt(PREF_SCHOOL_YEAR, -1);
        return year > 0;
    }

    @Override
    public ArrayList<Term> getTermsDefault() {
        int year = getSchoolYear();

        Calendar c = Calendar.getInstance();
        // clear() zeroes every field, so the start time is midnight and only the fields set
        // afterward matter.
        c.clear();
        // Calendar months are zero-based: 8 is September here and 5 is June below. For school year
        // Y, the first term starts 1 September of Y and the second ends 30 June of Y+1 at
        // 23:59:59.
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
        c.set(Calendar.YEAR, year+1);
        Date end = c.getTime();

        ArrayList<Term> array = new ArrayList<>();
        // The first default term has no end and the second has no start.
        array.add(new Term(start, null));
        array.add(new Term(null, end));

        return array;
    }

    @Override
    public void setTerms(ArrayList<Term> terms) throws JSONException {
        // Each term is serialised with toJSON. A JSONException stops the method before anything is
        // written, so stored terms stay as they were.
        JSONArray array = new JSONArray();
        for (Term term : terms) {
            array.put(term.toJSON());
        }

        SharedPreferences.Editor edit = getPreferences().edit();
        edit.putString(PREF_TERMS, array.toString());
        edit.apply();
    }

    @Override
    @Nullable
    public ArrayList<Term> getTerms() {
        ArrayList<Term> array = null;

        try {
            // An empty or unparsable stored string makes the JSONArray constructor throw, and the
            // method returns null.
            String terms_arr_str = getPreferences().getString(PREF_TERMS, "");
            array = Term.getTerms(new JSONArray(terms_arr_str));
        } catch (Exception ignored) {}

        return array;
    }

    @Override
    public boolean hasServicesFragment() {
        return true;
    }

    @Override
    public Fragment getServicesFragment() {
        return new ServicesFragment();
    }

    @Override
    public int getApiVersion() {
        // The version is stored as a string; a missing or non-numeric value falls back to 2.
        int version = 2;
        try {
            version = Integer.parseInt(getPreferences().getString(PREF_API_VERSION, ""));
        } catch (Exception ignored) {}
        return version;
    }

    void setApiVersion(int version) {
        SharedPreferences.Editor edit = getPreferences().edit();
        edit.putString(PREF_API_VERSION, Integer.toString(version));
        edit.apply();
    }

    /**
     * Holds sign-in fields as non-null strings defaulting to empty; from copies its arguments as
     * given.
     */
    static class Credentials {
        private static final int DEFAULT = 0;
        private static final int EMAIL = 1;

        private String custcode = "";
        private String login = "";
        private String password = "";

        public static Credentials from(String custcode, String login,
                                       String password) {
            Credentials res = new Credentials();
            res.custcode = custcode;
            res.login = login;
            res.password = password;
            return res;
        }

        public String getCustcode() { return custcode; }
        String getLogin() { return login; }
        String getPassword() { return password; }

        public int getMode() {
            // An empty custcode selects EMAIL mode, anything else DEFAULT.
            return (custcode.isEmpty()) ? Credentials.EMAIL : Credentials.DEFAULT;
        }

        @Nullable
        Connection getSignInConnection() {
            Connection result = null;

            if( !login.isEmpty() && !password.isEmpty() ) {
                // Check if email login
                boolean isValid = StringUtils.isEmailValid(login);

                // Build url
                String url = Uri.parse(global_base_url).buildUpon()
                        .appendPath(isValid ? "login_email.php" : "pxlogin.php")
                        .build().toString();

                // Build connection
                Connection conn = Jsoup
                        .connect( url )
                        .followRedirects(true)
                        .userAgent("Mozilla/5.0 (X11; Ubuntu; Linux x86_64; rv:37.0) Gecko/20100101 Firefox/37.0")
                        .method(Connection.Method.POST)
                        .data("login", login)
                        .data("password", password);

                // custcode is sent only for a non-email login with a custcode. Every other case
                // sends mode=email, including a non-email login with an empty custcode.
                if(!isValid && !custcode.isEmpty())
                    conn = conn.data("custcode", custcode);
                else
                    conn = conn.data("mode", "email");

                result = conn;
            }

            return result;
        }

        /**
         * Mirrors the sign-in request's URL and fields for reporting, with login and password
         * replaced by the same number of asterisks. For example, a 6-character password becomes
         * "******"; custcode and mode follow the same rule as the real request.
         */
        JSONObject getReportData() throws JSONException {
            JSONObject data = new JSONObject();

            // Check if email login
            boolean isValid = StringUtils.isEmailValid(login);

            // Build url
            String url = Uri.parse(global_base_url).buildUpon()
                    .appendPath(isValid ? "login_email.php" : "pxlogin.php")
                    .build().toString();

            data.put("Url", url);

            // Not show credentials
            StringBuilder _login_ = new StringBuilder();
            StringBuilder _password_ = new StringBuilder();

            for(int i=0; i<login.length(); i++)
                _login_.append("*");

            for(int i=0; i<password.length(); i++)
                _password_.append("*");

            data.put("login", _login_.toString());
            data.put("password", _password_.toString());

            if(!isValid && !custcode.isEmpty())
                data.put("custcode", custcode);
            else
                data.put("mode", "email");

            return data;
        }
    }
}
