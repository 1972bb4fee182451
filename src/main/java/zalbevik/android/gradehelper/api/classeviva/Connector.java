/*
 * Logs a student in over HTTP, loads their periods as terms, and stores the results on the shared
 * ClasseVivaApi object. connect checks the credentials and the current connection state, and
 * api_connect starts a background thread only when a login is needed. That thread posts the
 * credentials as JSON and reads the token, user id and display name from the reply. It then
 * requests the periods with that token and parses them through parseTerms. Every path ends in
 * exactly one status code passed to notifyCallback, which posts to the main looper so listeners
 * run on the UI thread.
 */
package zalbevik.android.gradehelper.api.classeviva;

import android.content.Context;
import android.os.Handler;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import zalbevik.android.gradehelper.api.interfaces.OnPostExecuteListener;
import zalbevik.android.gradehelper.models.Term;
import zalbevik.android.gradehelper.utilities.StringUtils;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Connection;
import org.jsoup.Jsoup;

class Connector {

    /**
     * These path segments are appended to the server URL from ClasseVivaApi.getServerUrl;
     * getTermConnection joins them as server + /students + / + userId + /periods.
     */
    private static final String api_url = "/students";
    private static final String login_url = "/auth/login";

    private static final String periods_component = "/periods";

    // Connect
    @SuppressWarnings("StringBufferReplaceableByString")
    static void connect(@NonNull final Context context,
                        @NonNull final ClasseVivaApi api,
                        @Nullable final Integer apiVersion,
                        @Nullable final ClasseVivaApi.Credentials credentials,
                        final boolean reconfigure,
                        @Nullable final OnPostExecuteListener callback){

        // Missing or incomplete credentials end here with status 102 and no network call;
        // apiVersion is not read anywhere in this method.
        if (credentials == null || !credentials.isFilled()) {
            notifyCallback(context, callback, 102, null);
        }
        else {
            // An existing connection reports 200 at once, so calling connect twice does not log in
            // again.
            if (api.isConnected()) {
                // Already connected
                notifyCallback(context, callback, 200, null);
            }
            else {
                api_connect(context, api, credentials, reconfigure, callback);
            }
        }
    }

    // Connect to ClasseViva using API
    @SuppressWarnings("ThrowableResultOfMethodCallIgnored")
    private static void api_connect(final @NonNull Context context,
                                    final @NonNull ClasseVivaApi api,
                                    final @NonNull ClasseVivaApi.Credentials credentials,
                                    final boolean reconfigure,
                                    final @Nullable OnPostExecuteListener callback){

        // All network work runs on a new plain thread because Jsoup's execute blocks; results
        // reach the caller only through notifyCallback.
        Runnable thread = new Runnable() {
            @Override
            public void run() {
                // Response
                Connection.Response response = null;

                // Authentication handling
                try {
                    // An IOException leaves response null, which is reported as status 100.
                    // Because the login connection ignores HTTP errors, a rejected login still
                    // yields a response and is handled by the body checks below.
                    response = getLoginConnection(context, credentials).execute();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if(response == null){
                    // No response
                    notifyCallback(context, callback, 100, null);
                }
                else {
                    JSONObject login_result = null;

                    try {
                        String body = response.body();
                        // A null body is forced into the catch so it ends the same way as
                        // unparseable JSON: login_result stays null and status 301 is sent.
                        if(body == null) throw new Exception();
                        else login_result = new JSONObject(body);
                    } catch (Exception ex) {
                        // No JSON response body
                    }

                    if (login_result == null) {
                        // No JSON response body
                        notifyCallback(context, callback, 301, null);
                    }
                    else {
                        String token = null;
                        String usr_id = null;
                        String name = null;

                        try {
                            token = login_result.getString("token");
                            String ident = login_result.getString("ident");
                            // The first and last characters of ident are dropped, so a
                            // 10-character ident yields its 8 inner characters. An ident shorter
                            // than two characters throws here and leaves usr_id null, and one of
                            // exactly two characters yields an empty id; both end in status 401.
                            usr_id = ident.substring(1, ident.length() - 1);
                            String firstName = login_result.getString("firstName");
                            String lastName = login_result.getString("lastName");
                            firstName = StringUtils.capitalize(firstName, true, true);
                            lastName = StringUtils.capitalize(lastName, true, true);
                            // Any missing key aborts this block partway, so token and usr_id may
                            // already be set while name stays null; login then still succeeds with
                            // an empty username.
                            name = String.format("%s %s", firstName, lastName);
                        } catch (Exception ex) {
                            // Failed to get token and id
                        }

                        // A missing or empty token or id counts as wrong credentials.
                        if (token == null || usr_id == null || token.isEmpty() || usr_id.isEmpty()) {
                            // Wrong account credentials
                            notifyCallback(context, callback, 401, null);

                            // Ask to reconfigure the service
                            if (reconfigure && api.isServiceReady()) {
                                // reconfigure is posted to the main thread because this code runs
                                // on the worker thread. It is queued after the 401 callback, and
                                // only when the caller asked for it and the service is ready.
                                runOnUiThread(context, new Runnable() {
                                    @Override
                                    public void run() {
                                        api.reconfigure();
                                    }
                                });
                            }
                        }
                        else {
                            ClasseVivaApi.Auth auth = new ClasseVivaApi.Auth(token, usr_id);

                            // Terms handling
                            response = null;
                            try {
                                // An IOException here leaves response null and gives status 100
                                // before setAuth is called, so the token from a successful login
                                // is not stored.
                                response = getTermConnection(context, auth).execute();
                            } catch (IOException e) {
                                // Do nothing, response is already null
                            }

                            if(response == null){
                                // No response
                                notifyCallback(context, callback, 100, null);
                            }
                            else {
                                // parseTerms does not throw; a bad period body yields two fallback
                                // terms, so login still completes.
                                ArrayList<Term> terms = parseTerms(response.body());

                                // State is stored on api only after both requests returned, and
                                // the version is always 3 whatever apiVersion was passed to
                                // connect.
                                api.setAuth(auth);
                                api.setUsername(name == null ? "" : name);
                                api.setApiVersion(3);
                                try { api.setTerms(terms); } catch (JSONException ignored) {}
                                notifyCallback(context, callback, 200, null);
                            }
                        }
                    }
                }
            }
        };

        new Thread(thread).start();
    }

    private static ArrayList<Term> parseTerms(@NonNull String response) {
        // Dates must be year-month-day; a parse failure, a missing key or bad JSON throws into the
        // fallback below.
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        ArrayList<Term> terms = new ArrayList<>();

        try {
            JSONObject json = new JSONObject(response);
            JSONArray array = json.getJSONArray("periods");

            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                Date start = format.parse(obj.getString("dateStart"));
                Date end = format.parse(obj.getString("dateEnd"));
                String title = obj.getString("periodDesc");
                terms.add(new Term(-1, title, start, end));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // Partly parsed terms are discarded, so the list holds either every period or exactly
            // two fallback terms.
            terms.clear();

            // Falling back to semesters
            terms.add(new Term(null, null));
            terms.add(new Term(null, null));
        }

        return terms;
    }

    /**
     * Builds but does not execute the login POST; the JSON body carries uid and pass from the
     * credentials and an explicit JSON null for identit.
     */
    private static Connection getLoginConnection(@NonNull Context context, @NonNull ClasseVivaApi.Credentials credentials) {
        JSONObject requestObject = new JSONObject();

        try {
            requestObject.put("identit", JSONObject.NULL);
            requestObject.put("pass", credentials.getPassword());
            requestObject.put("uid", credentials.getLogin());
        } catch (Exception ignored) {
            // Ignored because it can throw only if a key is null, which is not the case here
        }

        // ignoreHttpErrors makes non-2xx replies return a response instead of throwing, so the
        // outcome is judged by the body parsing in api_connect.
        return Jsoup.connect(ClasseVivaApi.getServerUrl(context) + login_url).followRedirects(true).ignoreContentType(true)
                .ignoreHttpErrors(true)
                .method(Connection.Method.POST)
                .header("User-Agent", "zorro/1.0")
                .header("Z-Dev-Apikey", "YOUR_API_KEY")
                .header("Content-Type", "application/json")
                .requestBody(requestObject.toString());
    }

    /**
     * Unlike the login connection, this one does not ignore HTTP errors, so an error status makes
     * execute throw an IOException, which is reported as status 100.
     */
    private static Connection getTermConnection(@NonNull Context context, @NonNull ClasseVivaApi.Auth auth) {
        String url = ClasseVivaApi.getServerUrl(context) + api_url + "/" + auth.getUserId() + periods_component;
        return Jsoup.connect(url).followRedirects(true).ignoreContentType(true)
                .method(Connection.Method.GET)
                .header("Z-Auth-Token", auth.getToken())
                .header("User-Agent", "zorro/1.0")
                .header("Z-Dev-Apikey", "YOUR_API_KEY")
                .header("Content-Type", "application/json");
    }

    // Notify callback method
    @SuppressWarnings("ConstantConditions")
    private static void notifyCallback(@NonNull Context context,
                                       final @Nullable OnPostExecuteListener callback,
                                       final int status,
                                       final @Nullable Object result){
        // The null check runs inside the posted runnable, so a null callback still posts an empty
        // task to the main thread.
        runOnUiThread(context, new Runnable() {
            @Override
            public void run() {
                if (callback!= null) callback.onPostExecute(status, result);
            }
        });
    }

    private static void runOnUiThread(@NonNull Context context, @NonNull Runnable runnable) {
        // A new Handler on the context's main looper is made per call; post only queues the
        // runnable, so callbacks run later, in posting order, never synchronously.
        new Handler(context.getMainLooper()).post(runnable);
    }

}
