/*
 * Logs an api object into the remote web service and stores on it the session cookie, the display
 * name, the school year and the API version that worked. connect is the entry point. It returns
 * early when credentials are missing or the api is already connected. Otherwise it dispatches on
 * the API version to connect_v1, which logs in through an HTML form and scrapes the result page
 * with Jsoup, or to connect_v2, which posts a JSON login. Both variants do their network work on a
 * new background Thread and send their integer status to the optional listener on the main looper,
 * through notifyCallback and runOnUiThread.
 */
package zalbevik.android.gradehelper.Apis.ClasseViva;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import zalbevik.android.gradehelper.Apis.Interfaces.OnPostExecuteListener;
import zalbevik.android.gradehelper.Utilities.StringUtils;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

class Connector {
    private static final String global_base_url = "https://web.spaggiari.eu/home/app/default/";
    private static final String login_url = "https://web.spaggiari.eu/auth/app/default/AuthApi4.php?a=aLoginPwd";

    static void connect(@NonNull final Context context,
                                @NonNull final ClasseVivaApi api,
                                @Nullable Integer apiVersion,
                                @Nullable final ClasseVivaApi.Credentials credentials,
                                boolean reconfigure,
                                @Nullable final OnPostExecuteListener callback) {
        // The checks run in this order. Missing credentials give 102 without touching the network.
        // An already connected api gives 200 at once. Only after both checks is a login attempted.
        if (credentials == null) {
            notifyCallback(context, callback, 102, null);
        } else if (api.isConnected()) {
            notifyCallback(context, callback, 200, null);
        } else {
            // A null apiVersion falls back to the version the api last recorded. For example,
            // after a successful v2 login, setApiVersion(2) makes later calls that pass null take
            // the v2 path.
            if (apiVersion == null)
                apiVersion = api.getApiVersion();

            switch (apiVersion) {
                case 1:
                    connect_v1(context, api, credentials, callback);
                    break;
                case 2:
                    connect_v2(context, api, credentials, reconfigure, callback);
                    break;
                // Any version other than 1 or 2 yields 502, and no thread is started.
                default:
                    notifyCallback(context, callback, 502, null);
                    break;
            }
        }
    }

    /**
     * Form-based login. The Connection comes prebuilt from the credentials. Success is detected by
     * finding an element of class "name" in the returned HTML.
     */
    private static void connect_v1(@NonNull final Context context,
                                       @NonNull final ClasseVivaApi api,
                                       @NonNull final ClasseVivaApi.Credentials credentials,
                                       @Nullable final OnPostExecuteListener callback) {
        Runnable thread = new Runnable() {
            @Override
            public void run() {
                Connection connection = credentials.getSignInConnection();
                if (connection == null) {
                    //TODO App credentials not allowing connection
                    notifyCallback(context, callback, 102, null);
                    return;
                }
                Connection.Response response = null;
                // An IOException leaves response null, which is reported as 100. A parse failure
                // below is reported as 301 instead.
                try {
                    response = connection.execute();
                } catch (IOException e) {
                }
                if (response == null) {
                    notifyCallback(context, callback, 100, null);
                    return;
                }

                Document html = null;
                try {
                    html = response.parse();
                } catch (IOException e) {
                }
                // Handle error and return
                if (html == null) {
                    notifyCallback(context, callback, 301, null);
                    return;
                }
                Elements e = html.body().getElementsByClass("name");
                // With no "name" element the page shows no logged-in user, so 401 is posted
                // together with the parsed Document, and the listener receives the page as its
                // payload.
                if (e.size() <= 0) {   // Problem with credentials
                    notifyCallback(context, callback, 401, html);
                    return;
                }
                // The values are read on the worker thread but written into the api only inside
                // the main-thread Runnable. The api fields and the 200 callback therefore change
                // together on the UI thread.
                final String sessionID = response.cookie("PHPSESSID");
                final String username = StringUtils.capitalize(e.first().text(), true, true);
                final Integer schoolYear = ClasseVivaParser.getSchoolYear(html);
                runOnUiThread(context, new Runnable() {
                    @Override
                    public void run() {
                        api.mSessionID = sessionID;
                        api.mUsername = username;
                        api.setSchoolYear(schoolYear);
                        // Recording version 1 makes later connect calls with a null apiVersion
                        // reuse this form-based path.
                        api.setApiVersion(1);
                        if (callback != null) {
                            callback.onPostExecute(200, null);
                        }
                    }
                });
            }
        };
        (new Thread(thread)).start();
    }

    /**
     * JSON login. It posts uid and pwd to the auth endpoint and reads data.auth.loggedIn from the
     * reply. ignoreContentType is set because Jsoup otherwise rejects a response whose content
     * type is not HTML or XML.
     */
    private static void connect_v2(@NonNull final Context context,
                                       @NonNull final ClasseVivaApi api,
                                       @NonNull final ClasseVivaApi.Credentials credentials,
                                       final boolean reconfigure,
                                       @Nullable final OnPostExecuteListener callback) {
        Runnable thread = new Runnable() {
            @Override
            public void run() {
                Connection connection = Jsoup.connect(login_url)
                        .followRedirects(true)
                        .ignoreContentType(true)
                        .method(Connection.Method.POST)
                        .data("uid", credentials.getLogin())
                        .data("pwd", credentials.getPassword());
                if (connection == null) {
                    //TODO App credentials not allowing connection
                    notifyCallback(context, callback, 102, null);
                    return;
                }
                Connection.Response response = null;
                try {
                    response = connection.execute();
                } catch (IOException e) {
                }
                if (response == null) {
                    notifyCallback(context, callback, 100, null);
                    return;
                }

                String json = response.body();
                if (json == null) {
                    notifyCallback(context, callback, 301, null);
                    return;
                }

                // A body that is not a valid JSON object leaves result null, which is reported as
                // 301.
                JSONObject result = null;
                try {
                    result = new JSONObject(json);
                } catch (JSONException e) {
                }
                if (result == null) {    // Handle error and return
                    notifyCallback(context, callback, 301, null);
                    return;
                }

                Boolean loggedIn = null;
                try {
                    // getBoolean or getJSONObject throws when data, auth or loggedIn is missing.
                    // That leaves loggedIn null, so a malformed reply gives 301 rather than 401.
                    loggedIn = result.getJSONObject("data")
                            .getJSONObject("auth")
                            .getBoolean("loggedIn");
                } catch (JSONException e) {
                }
                if (loggedIn == null) { // Error while searching data
                    notifyCallback(context, callback, 301, null);
                    return;
                }
                // The 401 is posted first. If reconfigure was requested and isServiceReady is
                // true, api.reconfigure is also posted to the main looper. Both posts go to the
                // same queue, so the listener always runs before reconfigure.
                if (!loggedIn) { // Problem with credentials
                    notifyCallback(context, callback, 401, null);
                    if (reconfigure && api.isServiceReady()) {
                        // Problem not caused by the service, need to reconfigure credentials
                        runOnUiThread(context, new Runnable() {
                            @Override
                            public void run() {
                                api.reconfigure();
                            }
                        });
                    }
                    return;
                }

                // The session cookie is stored straight from the worker thread, before the 200
                // callback is posted, because the school-year request below must send it.
                api.mSessionID = response.cookie("PHPSESSID");

                // Both parts start empty. A JSONException keeps whichever parts were not read yet;
                // if nome is missing, neither part is set.
                String name = "";
                String surname = "";
                try {
                    JSONObject accountInfo = result.getJSONObject("data")
                            .getJSONObject("auth")
                            .getJSONObject("accountInfo");
                    name = StringUtils.capitalize(accountInfo.getString("nome"), true, true);
                    surname = StringUtils.capitalize(accountInfo.getString("cognome"), true, true);
                } catch (JSONException e) {
                }
                // When both parts are empty, the username is empty. Otherwise a space joins them,
                // so a name with an empty surname ends with a trailing space.
                api.mUsername = (name.isEmpty() && surname.isEmpty()) ? "" : String.format("%s %s", name, surname);
                api.setApiVersion(2);

                // The school year is fetched only when the api has none yet, from the menu page
                // using the new session. If this fetch fails, the result is 401, while the session
                // and username set above stay on the api.
                if (!api.isSchoolYearSet()) {
                    Document html = null;
                    try {
                        html = Jsoup.connect(global_base_url + "menu_webinfoschool_genitori.php")
                                .cookie("PHPSESSID", api.mSessionID)
                                .execute()
                                .parse();
                    } catch (Exception e) {
                    }
                    if (html == null) {
                        notifyCallback(context, callback, 401, null);
                        return;
                    }
                    Integer schoolYear = ClasseVivaParser.getSchoolYear(html);
                    api.setSchoolYear(schoolYear);
                }
                // Reached both when the school year was just fetched and when it was already set.
                notifyCallback(context, callback, 200, null);
            }
        };
        (new Thread(thread)).start();
    }

    /**
     * Posts the status and the optional payload to the main looper, so listeners run on the UI
     * thread. With a null callback the Runnable is still posted but does nothing.
     */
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

    /**
     * Creates a new Handler bound to the main looper on each call. post only queues the Runnable,
     * so it runs later even when the caller is already on the main thread.
     */
    private static void runOnUiThread(@NonNull Context context, @NonNull Runnable runnable) {
        Handler refresh = new Handler(context.getMainLooper());
        refresh.post(runnable);
    }
}
