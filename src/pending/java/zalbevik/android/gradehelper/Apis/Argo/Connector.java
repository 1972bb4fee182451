/*
 * Logs in to the remote service and loads the student's profile, reporting the outcome as a status
 * code. connect first checks the credentials. It then starts a background thread that sends a
 * login request to get a token, followed by a second request for the profile record. Every outcome
 * is delivered on the main looper. On success, the username and Auth are written into the ArgoApi
 * instance there, just before the callback receives 200. Failures are reported as 102 for missing
 * credentials, 401 for a failed login or an unusable profile, and 100 when the profile request
 * gets no response.
 */
package zalbevik.android.gradehelper.Apis.Argo;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import zalbevik.android.gradehelper.Apis.Interfaces.OnPostExecuteListener;
import zalbevik.android.gradehelper.Utilities.StringUtils;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Connection;
import org.jsoup.Jsoup;

class Connector {

    private static final String url_base = "https://www.portaleargo.it/famiglia/api/rest";
    private static final String url_login = url_base + "/login";
    private static final String url_data = url_base + "/schede";

    final static String version = "2.0.2";
    final static String key_app = "YOUR_ARGO_APP_KEY";

    static void connect(@NonNull Context context,
                        @NonNull ArgoApi api,
                        @Nullable ArgoApi.Credentials credentials,
                        OnPostExecuteListener callback) {
        // Missing or incompletely filled credentials fail at once with status 102, before any
        // network call.
        if (credentials == null || !credentials.isFilled()) {
            notifyCallback(context, callback, 102, null);
            return;
        }
        Runnable thread = new Runnable() {
            @Override
            public void run() {
                Connection.Response response = null;
                // An IOException leaves response null, which is reported as 401, the same as a
                // rejected login.
                try { response = getLoginConnection(credentials).execute(); } catch (IOException e) { }
                if (response == null)
                    notifyCallback(context, callback, 401, null);
                else {
                    String auth = null;
                    // The token comes from the "token" field of the login body. A missing field, a
                    // non-JSON body or an empty token all lead to 401.
                    try { auth = new JSONObject(response.body()).getString("token"); } catch (Exception e) { }
                    if (auth == null || auth.isEmpty())
                        notifyCallback(context, callback, 401, null);
                    else {
                        // Clearing response first means a failed data request shows up as null
                        // instead of being mistaken for the earlier login response.
                        response = null;
                        try { response = getDataConnection(credentials, auth).execute(); } catch (IOException e) { }
                        if (response == null)
                            notifyCallback(context, callback, 100, null);
                        else {
                            String name = null;
                            String surname = null;
                            String prgAlunno = null;
                            String prgScuola = null;
                            String prgScheda = null;
                            try {
                                // The profile is the first element of the returned array. Fields
                                // are read in order, so a JSONException part way through leaves
                                // the later ones null.
                                JSONObject root = new JSONArray(response.body()).getJSONObject(0);
                                prgAlunno = root.getString("prgAlunno");
                                prgScuola = root.getString("prgScuola");
                                prgScheda = root.getString("prgScheda");
                                JSONObject user = root.getJSONObject("alunno");
                                name = user.getString("desNome");
                                surname = user.getString("desCognome");
                            } catch (JSONException e) { }
                            // Requires a non-empty student id and both name parts; if any is
                            // missing, the result is 401.
                            if (prgAlunno == null || prgAlunno.isEmpty() || name == null || surname == null)
                                notifyCallback(context, callback, 401, null);
                            else {
                                final String _username = StringUtils.capitalize(String.format("%s %s", name, surname), true, true);
                                final ArgoApi.Auth _auth = new ArgoApi.Auth(auth, prgAlunno, prgScuola, prgScheda);
                                // The api object is changed only on the main thread, and before
                                // the callback runs, so a listener that receives 200 can already
                                // read the new auth.
                                runOnUiThread(context, new Runnable() {
                                    @Override
                                    public void run() {
                                        api.mUsername = _username;
                                        api.setAuth(_auth);
                                        if (callback != null)
                                            callback.onPostExecute(200, null);
                                    }
                                });
                            }
                        }
                    }
                }
            }
        };
        new Thread(thread).start();
    }

    private static Connection getLoginConnection(@NonNull ArgoApi.Credentials credentials) {
        return Jsoup.connect(url_login)
                .ignoreContentType(true)
                .header("x-cod-min", credentials.getSchoolID())
                .header("x-key-app", key_app)
                .header("x-version", version)
                .header("x-auth-token", "")
                .header("x-user-id", credentials.getLogin())
                .header("x-pwd", credentials.getPassword());
    }

    private static Connection getDataConnection(@NonNull ArgoApi.Credentials credentials, @NonNull String auth) {
        // Sends the token with the school and paging headers, plus fixed form fields page 1, start
        // 0 and limit 25.
        return Jsoup.connect(url_data)
                .ignoreContentType(true)
                .header("x-version", version)
                .header("x-max-return-record", "50")
                .header("x-key-app", key_app)
                .header("x-prg-scheda", "0")
                .header("x-prg-alunno", "0")
                .header("x-auth-token", auth)
                .header("x-cod-min", credentials.getSchoolID())
                .header("x-prg-scuola", "0")
                .data("page", "1")
                .data("start", "0")
                .data("limit", "25");
    }

    private static void notifyCallback(@NonNull Context context,
                                       @Nullable final OnPostExecuteListener callback,
                                       final int status,
                                       @Nullable final Object response) {
        runOnUiThread(context, new Runnable() {
            @Override
            public void run() {
                if (callback != null)
                    callback.onPostExecute(status, response);
            }
        });
    }

    private static void runOnUiThread(@NonNull Context context, @NonNull Runnable runnable) {
        // Posts to a Handler on the context's main looper, so the runnable runs on the UI thread
        // whichever thread calls this.
        new Handler(context.getMainLooper()).post(runnable);
    }

}
