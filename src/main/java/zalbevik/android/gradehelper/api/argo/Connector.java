/*
 * Performs a two-step login on a background thread. A login request trades the credentials for a
 * token, then a data request carrying that token returns the student record whose ids make up the
 * session. Every outcome, success or failure, is posted to the main looper, so both the callback
 * and the writes to ArgoApi's username and auth run on the main thread. Codes: 102 for missing
 * credentials, 401 for a failed login or an unusable reply, 100 when the data request fails, and
 * 200 on success.
 */
package zalbevik.android.gradehelper.api.argo;

import android.content.Context;
import android.os.Handler;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import zalbevik.android.gradehelper.api.interfaces.OnPostExecuteListener;
import zalbevik.android.gradehelper.utilities.StringUtils;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Connection;
import org.jsoup.Jsoup;

class Connector {
    /**
     * Sent as x-version in both requests.
     */
    static final String version = "2.0.2";
    static final String key_app = "YOUR_ARGO_APP_KEY";

    private static final String url_login = "/login";
    private static final String url_data = "/schede";

    static void connect(@NonNull final Context context, @NonNull final ArgoApi api, @Nullable final ArgoApi.Credentials credentials, final OnPostExecuteListener callback) {
        // Checked before any thread starts, so nothing goes to the network without all three
        // values.
        if (credentials == null || !credentials.isFilled()) {
            notifyCallback(context, callback, 102, null);
            return;
        }

        Runnable thread = new Runnable() {
            @Override
            public void run() {
                Connection.Response response;

                // Try to connect to login url and return if fail
                response = null;
                // By default, Jsoup raises an IOException subclass for a non-success HTTP status,
                // so a rejected login also ends here with response null.
                try { response = getLoginConnection(context, credentials).execute(); }
                catch (IOException ignored) {}
                if (response == null) {
                    notifyCallback(context, callback, 401, null);
                    return;
                }

                // Try to extract token or return if it fails
                String token = null;
                // Catching Exception covers an unparsable body as well as a missing "token" field.
                try {
                    JSONObject json = new JSONObject(response.body());
                    token = json.getString("token");
                } catch (Exception ignored) {}
                if (token == null || token.isEmpty()) {
                    notifyCallback(context, callback, 401, null);
                    return;
                }

                // Try to connect to data url and return if fail
                response = null;
                // The token is required here, which is why this request must follow the login
                // request.
                try { response = getDataConnection(context, credentials, token).execute(); }
                catch (IOException ignored) {}
                if (response == null) {
                    notifyCallback(context, callback, 100, null);
                    return;
                }

                // Try to extract needed information
                String prgAlunno = null;
                String prgScheda = null;
                String prgScuola = null;
                String name = null;
                String surname = null;
                try {
                    // Only the first record is used; an empty array throws and ends in 401.
                    JSONArray array = new JSONArray(response.body());
                    JSONObject jsonObject = array.getJSONObject(0);
                    prgAlunno = jsonObject.getString("prgAlunno");
                    prgScuola = jsonObject.getString("prgScuola");
                    prgScheda = jsonObject.getString("prgScheda");
                    jsonObject = jsonObject.getJSONObject("alunno");
                    name = jsonObject.getString("desNome");
                    surname = jsonObject.getString("desCognome");
                } catch (JSONException ignored) {}
                // The fields are read in order and name and surname come last, so non-null names
                // mean the earlier getString calls all succeeded.
                if (prgAlunno == null || prgAlunno.isEmpty() || name == null || surname == null) {
                    notifyCallback(context, callback, 401, null);
                    return;
                }

                // For example, "mario" and "rossi" become one string "mario rossi" that is then
                // passed to StringUtils.capitalize.
                final String _username = StringUtils.capitalize(String.format("%s %s", name, surname), true, true);
                final ArgoApi.Auth _auth = new ArgoApi.Auth(token, prgAlunno, prgScuola, prgScheda);

                // The session is written on the main thread, so callers reading ArgoApi there see
                // it by the time the callback runs.
                runOnUiThread(context, new Runnable() {
                    @Override
                    public void run() {
                        api.mUsername = _username;
                        api.setAuth(_auth);
                        if (callback != null) callback.onPostExecute(200, null);
                    }
                });
            }
        };
        // A plain new thread is started for each connect call; nothing limits how many run at
        // once.
        new Thread(thread).start();
    }

    private static Connection getLoginConnection(@NonNull Context context, @NonNull ArgoApi.Credentials credentials) {
        // No session exists yet, so the token header is sent empty, and the user id and password
        // travel as headers.
        return Jsoup
                .connect(ArgoApi.getServerUrl(context) + url_login)
                .ignoreContentType(true)
                .header("x-cod-min", credentials.getSchoolID())
                .header("x-key-app", key_app)
                .header("x-version", version)
                .header("x-auth-token", "")
                .header("x-user-id", credentials.getLogin())
                .header("x-pwd", credentials.getPassword());
    }

    private static Connection getDataConnection(@NonNull Context context, @NonNull ArgoApi.Credentials credentials,
                                                @NonNull String token) {
        // The record ids are not known yet, so their headers are sent as "0"; only the token and
        // school code identify the caller.
        return Jsoup
                .connect(ArgoApi.getServerUrl(context) + url_data)
                .ignoreContentType(true)
                .header("x-version", version)
                .header("x-max-return-record", "50")
                .header("x-key-app", key_app)
                .header("x-prg-scheda", "0")
                .header("x-prg-alunno", "0")
                .header("x-auth-token", token)
                .header("x-cod-min", credentials.getSchoolID())
                .header("x-prg-scuola", "0")
                .data("page", "1")
                .data("start", "0")
                .data("limit", "25");
    }

    /**
     * Null callbacks are allowed; the post still happens but does nothing.
     */
    private static void notifyCallback(@NonNull Context context, @Nullable final OnPostExecuteListener callback, final int status, @Nullable final Object response) {
        runOnUiThread(context, new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onPostExecute(status, response);
            }
        });
    }

    private static void runOnUiThread(@NonNull Context context, @NonNull Runnable runnable) {
        // A new Handler on the context's main looper queues the runnable to run after the current
        // main-thread work.
        new Handler(context.getMainLooper()).post(runnable);
    }
}
