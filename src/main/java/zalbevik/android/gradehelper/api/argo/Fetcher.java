/*
 * Fetches grades, subjects, attendance, activities and agenda entries from the Argo server over
 * HTTP with Jsoup, running each request on a new background thread and delivering the result on
 * the main thread. Each fetch method builds its request with a private builder, which adds an
 * endpoint path to ArgoApi.getServerUrl and sets headers from Auth and Credentials. It then parses
 * the body as a JSONObject, hands it to ArgoParser and posts the outcome through runOnUiThread.
 * The callback gets 100 with null when no response arrives, 301 with null when the body or parse
 * fails, and 200 with the parsed list otherwise.
 */
package zalbevik.android.gradehelper.api.argo;

import android.content.Context;
import android.os.Handler;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import zalbevik.android.gradehelper.Apis.Argo.ArgoParser;
import zalbevik.android.gradehelper.api.interfaces.OnPostExecuteCallback;
import zalbevik.android.gradehelper.models.Attendance;
import zalbevik.android.gradehelper.models.Grade;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Connection;
import org.jsoup.Jsoup;

/**
 * Package-private and static-only, so only code in the same package calls these fetchers, and no
 * instance is ever created.
 */
class Fetcher {
    /**
     * Sent as the x-max-return-record header value on every request built here, so a change
     * applies to all five endpoints at once. It is a String because Jsoup's header() takes string
     * values.
     */
    private static final String max_return_record = "100";

    /**
     * Returns at once, and the grade list arrives later through the callback. The Context serves
     * twice: it resolves the server URL and it supplies the main looper used to deliver the
     * result.
     */
    static void getGrades(final @NonNull Context context,
                          final @NonNull ArgoApi.Credentials credentials,
                          final @NonNull ArgoApi.Auth auth,
                          final @Nullable OnPostExecuteCallback<ArrayList<Grade>>
                                  onPostExecuteCallback) {
        Runnable thread = new Runnable() {
            @Override
            public void run() {
                // Stays null when execute() throws an IOException. That covers network failures
                // and timeouts, and also non-2xx statuses, since Jsoup reports those as an
                // IOException subclass unless HTTP errors are ignored.
                Connection.Response response = null;
                try {
                    response = getGradesConnection(context, auth, credentials).execute();
                } catch (IOException ignored) {
                }

                // A missing response maps to code 100 with a null list. The return is needed so
                // parsing is never attempted on a null response.
                if (response == null) {
                    runOnUiThread(context, new Runnable() {
                        @Override
                        public void run() {
                            if (onPostExecuteCallback != null)
                                onPostExecuteCallback.onPostExecute(
                                        100, null);
                        }
                    });
                    return;
                }

                // new JSONObject throws when the body is not a JSON object, for example a
                // top-level array or an HTML error page. The exception is swallowed, leaving data
                // null for the check below.
                JSONObject data = null;
                try {
                    data = new JSONObject(response.body());
                } catch (JSONException ignored) {
                }

                // An unparseable body maps to code 301, the same code used when the parser itself
                // returns null, so callers cannot tell those two failures apart.
                if (data == null) {
                    runOnUiThread(context, new Runnable() {
                        @Override
                        public void run() {
                            if (onPostExecuteCallback != null)
                                onPostExecuteCallback.onPostExecute(
                                        301, null);
                        }
                    });
                    return;
                }

                // Parsing runs on the background thread, before posting, so the main thread only
                // receives the finished list. The variable is final because the anonymous Runnable
                // below captures it.
                final ArrayList<Grade> grades = ArgoParser.parseGrades(data);
                runOnUiThread(context, new Runnable() {
                    @Override
                    public void run() {
                        // An empty but non-null list still counts as success: it gives 200 with
                        // the empty list, while a null from the parser gives 301 with null.
                        if (onPostExecuteCallback != null)
                            onPostExecuteCallback.onPostExecute(grades != null ?
                                    200 :
                                    301, grades);
                    }
                });
            }
        };
        // A fresh thread is started on every call with no pooling or queuing, so repeated calls
        // run concurrently and their callbacks may arrive in any order.
        new Thread(thread).start();
    }

    /**
     * Only builds the request and never executes it; the caller runs execute() on its background
     * thread. With a server URL S the target becomes S/votigiornalieri. ignoreContentType lets
     * Jsoup return JSON bodies instead of rejecting non-HTML content.
     */
    private static Connection getGradesConnection(@NonNull Context context, @NonNull ArgoApi.Auth auth,
                                                  @NonNull ArgoApi.Credentials credentials) {
        String mUrl = ArgoApi.getServerUrl(context) + "/votigiornalieri";

        return Jsoup.connect(mUrl)
                .ignoreContentType(true)
                .header("x-version", "2.0.2")
                .header("x-max-return-record", max_return_record)
                .header("x-key-app", "YOUR_APP_KEY")
                .header("x-prg-scheda", auth.getPrgScheda())
                .header("x-prg-alunno", auth.getPrgAlunno())
                .header("x-auth-token", auth.getToken())
                .header("x-cod-min", credentials.getSchoolID())
                .header("x-prg-scuola", auth.getPrgScuola());
    }

    /**
     * Follows the same flow and status codes as getGrades, but passes the parsed JSON to
     * ArgoParser.parseSubjects and returns a list of strings.
     */
    static void getSubjects(final @NonNull Context context,
                             final @NonNull ArgoApi.Credentials credentials,
                             final @NonNull ArgoApi.Auth auth,
                             final @Nullable
                                 OnPostExecuteCallback<ArrayList<String>> onPostExecuteCallback) {
        Runnable thread = new Runnable() {
            @Override
            public void run() {
                Connection.Response response = null;
                try {
                    response = getSubjectsConnection(context, auth, credentials).execute();
                } catch (IOException ignored) {
                }

                if (response == null) {
                    runOnUiThread(context, new Runnable() {
                        @Override
                        public void run() {
                            if (onPostExecuteCallback != null)
                                onPostExecuteCallback.onPostExecute(
                                        100, null);
                        }
                    });
                    return;
                }

                JSONObject data = null;
                try {
                    data = new JSONObject(response.body());
                } catch (JSONException ignored) {
                }

                if (data == null) {
                    runOnUiThread(context, new Runnable() {
                        @Override
                        public void run() {
                            if (onPostExecuteCallback != null)
                                onPostExecuteCallback.onPostExecute(
                                        301, null);
                        }
                    });
                    return;
                }

                final ArrayList<String> subjects = ArgoParser.parseSubjects(data);
                runOnUiThread(context, new Runnable() {
                    @Override
                    public void run() {
                        if (onPostExecuteCallback != null)
                            onPostExecuteCallback.onPostExecute(subjects != null ?
                                            200 :
                                            301,
                                    subjects);
                    }
                });
            }
        };
        new Thread(thread).start();
    }

    // Subjects are read from the activities endpoint
    private static Connection getSubjectsConnection(@NonNull Context context, @NonNull ArgoApi.Auth auth,
                                                    @NonNull ArgoApi.Credentials credentials) {
        // getSubjects and getActivities therefore send identical requests and differ only in which
        // ArgoParser method reads the response.
        return getActivitiesConnection(context, auth, credentials);
    }

    /**
     * Follows the same flow and status codes as getGrades, requesting the /assenze endpoint and
     * turning the body into Attendance objects with ArgoParser.parseAttendance.
     */
    static void getAttendance(final @NonNull Context context,
                              final @NonNull ArgoApi.Credentials credentials,
                              final @NonNull ArgoApi.Auth auth,
                              final @Nullable OnPostExecuteCallback<ArrayList<Attendance>>
                                      onPostExecuteCallback) {
        Runnable thread = new Runnable() {
            @Override
            public void run() {
                // Null until execute() succeeds; any IOException leaves it null and leads to the
                // 100 branch.
                Connection.Response response = null;
                try {
                    response = getAttendanceConnection(context, auth, credentials).execute();
                } catch (IOException ignored) {
                }

                if (response == null) {
                    runOnUiThread(context, new Runnable() {
                        @Override
                        public void run() {
                            if (onPostExecuteCallback != null)
                                onPostExecuteCallback.onPostExecute(
                                        100, null);
                        }
                    });
                    return;
                }

                JSONObject data = null;
                try {
                    data = new JSONObject(response.body());
                } catch (JSONException ignored) {
                }

                if (data == null) {
                    runOnUiThread(context, new Runnable() {
                        @Override
                        public void run() {
                            if (onPostExecuteCallback != null)
                                onPostExecuteCallback.onPostExecute(
                                        301, null);
                        }
                    });
                    return;
                }

                // Built off the main thread and final so it can be captured by the posted
                // Runnable; a null return selects code 301.
                final ArrayList<Attendance> attendance = ArgoParser.parseAttendance(data);
                runOnUiThread(context, new Runnable() {
                    @Override
                    public void run() {
                        if (onPostExecuteCallback != null)
                            onPostExecuteCallback.onPostExecute(attendance != null ?
                                            200 :
                                            301,
                                    attendance);
                    }
                });
            }
        };
        new Thread(thread).start();
    }

    /**
     * Sends the same header set as every other builder here, with only the path differing. A
     * header change must therefore be repeated in each builder to keep the endpoints consistent.
     */
    private static Connection getAttendanceConnection(@NonNull Context context, @NonNull ArgoApi.Auth auth,
                                                      @NonNull ArgoApi.Credentials credentials) {
        String mUrl = ArgoApi.getServerUrl(context) + "/assenze";

        return Jsoup.connect(mUrl)
                .ignoreContentType(true)
                .header("x-version", "2.0.2")
                .header("x-max-return-record", max_return_record)
                .header("x-key-app", "YOUR_APP_KEY")
                .header("x-prg-scheda", auth.getPrgScheda())
                .header("x-prg-alunno", auth.getPrgAlunno())
                .header("x-auth-token", auth.getToken())
                .header("x-cod-min", credentials.getSchoolID())
                .header("x-prg-scuola", auth.getPrgScuola());
    }

    /**
     * Follows the same flow and status codes as getGrades, returning the ArgoParser.Activity list
     * produced by parseActivities.
     */
    static void getActivities(final @NonNull Context context,
                              final @NonNull ArgoApi.Credentials credentials,
                              final @NonNull ArgoApi.Auth auth,
                              final @Nullable OnPostExecuteCallback<ArrayList<ArgoParser.Activity>>
                                      onPostExecuteCallback) {
        Runnable thread = new Runnable() {
            @Override
            public void run() {
                Connection.Response response = null;
                try {
                    response = getActivitiesConnection(context, auth, credentials).execute();
                } catch (IOException ignored) {
                }

                if (response == null) {
                    runOnUiThread(context, new Runnable() {
                        @Override
                        public void run() {
                            if (onPostExecuteCallback != null)
                                onPostExecuteCallback.onPostExecute(
                                        100, null);
                        }
                    });
                    return;
                }

                JSONObject data = null;
                try {
                    data = new JSONObject(response.body());
                } catch (JSONException ignored) {
                }

                if (data == null) {
                    runOnUiThread(context, new Runnable() {
                        @Override
                        public void run() {
                            if (onPostExecuteCallback != null)
                                onPostExecuteCallback.onPostExecute(
                                        301, null);
                        }
                    });
                    return;
                }

                // The list is produced on the worker thread, and its nullness alone decides
                // between 200 and 301 in the posted callback.
                final ArrayList<ArgoParser.Activity> activities = ArgoParser.parseActivities(data);
                runOnUiThread(context, new Runnable() {
                    @Override
                    public void run() {
                        if (onPostExecuteCallback != null)
                            onPostExecuteCallback.onPostExecute(activities != null ?
                                            200 :
                                            301,
                                    activities);
                    }
                });
            }
        };
        new Thread(thread).start();
    }

    /**
     * This builder also serves getSubjects through getSubjectsConnection, so changing its path or
     * headers changes both fetches.
     */
    private static Connection getActivitiesConnection(@NonNull Context context, @NonNull ArgoApi.Auth auth,
                                                      @NonNull ArgoApi.Credentials credentials) {
        String mUrl = ArgoApi.getServerUrl(context) + "/argomenti";

        return Jsoup.connect(mUrl)
                .ignoreContentType(true)
                .header("x-version", "2.0.2")
                .header("x-max-return-record", max_return_record)
                .header("x-key-app", "YOUR_APP_KEY")
                .header("x-prg-scheda", auth.getPrgScheda())
                .header("x-prg-alunno", auth.getPrgAlunno())
                .header("x-auth-token", auth.getToken())
                .header("x-cod-min", credentials.getSchoolID())
                .header("x-prg-scuola", auth.getPrgScuola());
    }

    /**
     * Follows the same flow and status codes as getGrades, requesting the /compiti endpoint and
     * returning ArgoParser.Event items from parseEvents.
     */
    static void getAgenda(final @NonNull Context context,
                          final @NonNull ArgoApi.Credentials credentials,
                          final @NonNull ArgoApi.Auth auth,
                          final @Nullable OnPostExecuteCallback<ArrayList<ArgoParser.Event>>
                                  onPostExecuteCallback) {
        Runnable thread = new Runnable() {
            @Override
            public void run() {
                Connection.Response response = null;
                try {
                    response = getAgendaConnection(context, auth, credentials).execute();
                } catch (IOException ignored) {
                }

                if (response == null) {
                    runOnUiThread(context, new Runnable() {
                        @Override
                        public void run() {
                            if (onPostExecuteCallback != null)
                                onPostExecuteCallback.onPostExecute(
                                        100, null);
                        }
                    });
                    return;
                }

                JSONObject data = null;
                try {
                    data = new JSONObject(response.body());
                } catch (JSONException ignored) {
                }

                if (data == null) {
                    runOnUiThread(context, new Runnable() {
                        @Override
                        public void run() {
                            if (onPostExecuteCallback != null)
                                onPostExecuteCallback.onPostExecute(
                                        301, null);
                        }
                    });
                    return;
                }

                // Parsed before posting, like the other fetchers, so the callback on the main
                // thread does no JSON work.
                final ArrayList<ArgoParser.Event> events = ArgoParser.parseEvents(data);
                runOnUiThread(context, new Runnable() {
                    @Override
                    public void run() {
                        if (onPostExecuteCallback != null)
                            onPostExecuteCallback.onPostExecute(events != null ?
                                            200 :
                                            301,
                                    events);
                    }
                });
            }
        };
        new Thread(thread).start();
    }

    /**
     * Uses the same headers as the other builders, with credentials.getSchoolID supplying
     * x-cod-min and the Auth object supplying the token and the three prg identifiers.
     */
    private static Connection getAgendaConnection(@NonNull Context context, @NonNull ArgoApi.Auth auth,
                                                  @NonNull ArgoApi.Credentials credentials) {
        String mUrl = ArgoApi.getServerUrl(context) + "/compiti";

        return Jsoup.connect(mUrl)
                .ignoreContentType(true)
                .header("x-version", "2.0.2")
                .header("x-max-return-record", max_return_record)
                .header("x-key-app", "YOUR_APP_KEY")
                .header("x-prg-scheda", auth.getPrgScheda())
                .header("x-prg-alunno", auth.getPrgAlunno())
                .header("x-auth-token", auth.getToken())
                .header("x-cod-min", credentials.getSchoolID())
                .header("x-prg-scuola", auth.getPrgScuola());
    }

    /**
     * Posts to a Handler bound to the Context's main looper, so every callback in this class runs
     * on the main thread whatever thread calls this.
     */
    private static void runOnUiThread(@NonNull Context context, @NonNull Runnable runnable) {
        // A new Handler is created per call. post() only queues the Runnable, so it runs after the
        // current main-thread work finishes, never inline on the worker thread.
        new Handler(context.getMainLooper()).post(runnable);
    }
}
