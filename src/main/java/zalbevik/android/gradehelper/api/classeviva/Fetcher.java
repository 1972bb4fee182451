/*
 * Runs each read request against the ClasseViva student endpoints on a new background thread,
 * using Jsoup, and hands the outcome to an optional callback on the main thread. Each
 * public-facing method pairs with a private builder that returns a ready but unexecuted
 * Connection: server URL, base path, user id and a component, plus the auth token and fixed client
 * headers. The worker executes the request, parses the body with ClasseVivaParser while still off
 * the main thread, and then posts the callback through runOnUiThread. Most methods report 100 when
 * no response arrived, 200 for a parsed result and 301 when the parser returned null; the
 * attachment download uses 201 and 301 instead. The class has no mutable state, so calls can
 * overlap freely.
 */
package zalbevik.android.gradehelper.api.classeviva;

import android.content.Context;
import android.os.Handler;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import zalbevik.android.gradehelper.api.interfaces.OnPostExecuteCallback;
import zalbevik.android.gradehelper.models.Attendance;
import zalbevik.android.gradehelper.models.Grade;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import org.jsoup.Connection;
import org.jsoup.Jsoup;

class Fetcher {

    /**
     * Every endpoint URL is built as the server URL + base_url + "/" + user id + component, so each
     * component must start with a slash.
     */
    private static final String base_url = "/students";
    /**
     * For example, user id S1 with component_grades gives <server>/students/S1/grades under the
     * "%s%s/%s%s" format used by the builders.
     */
    private static final String component_grades = "/grades";
    private static final String component_subjects = "/subjects";
    private static final String component_notice = "/noticeboard";
    private static final String component_attendance = "/absences/details";

    /**
     * Fetches the grade list asynchronously and returns at once; the result reaches callback
     * later, on the main thread.
     */
    static void getGrades(@NonNull final Context context,
                          @NonNull final ClasseVivaApi.Auth auth,
                          @Nullable final OnPostExecuteCallback<ArrayList<Grade>> callback) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The response starts as null, and null is the only failure signal: any caught
                // exception leaves it unset, and the null branch below reports it.
                Connection.Response response = null;
                try {
                    // Jsoup throws an IOException subtype for HTTP error statuses because
                    // ignoreHttpErrors is not set, so server-side errors also end up in the null
                    // branch with code 100. Only IOException is caught here, so any other
                    // exception propagates out of run() and no callback is posted.
                    response = getGradesConnection(context, auth).execute();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Code 100 means the request itself produced nothing to parse, as opposed to 301,
                // which means a body arrived but could not be parsed.
                if(response == null) {
                    runOnUiThread(context, new Runnable() {
                        @Override
                        public void run() {
                            if(callback != null)
                                callback.onPostExecute(100, null);
                        }
                    });
                } else {
                    // The parsing happens on the worker thread, so the main thread only receives
                    // the finished list. A null list from the parser becomes code 301.
                    final ArrayList<Grade> grades = ClasseVivaParser.parseGrades(response.body());
                    runOnUiThread(context, new Runnable() {
                        @Override
                        public void run() {
                            // The callback may be null; the request still runs and its result is
                            // simply dropped.
                            if(callback != null)
                                callback.onPostExecute(grades != null ? 200 : 301, grades);
                        }
                    });
                }
            }
        };
        // Every call starts its own thread with no cancellation. Two overlapping calls run in
        // parallel, and their callbacks arrive in whatever order the requests finish.
        new Thread(runnable).start();
    }

    private static Connection getGradesConnection(@NonNull Context context, @NonNull ClasseVivaApi.Auth auth) {
        // With user id S1 this yields <server>/students/S1/grades, because base_url and the
        // component supply the slashes around the id.
        String url = String.format("%s%s/%s%s",ClasseVivaApi.getServerUrl(context),base_url,auth.getUserId(),component_grades);
        // ignoreContentType is needed because Jsoup otherwise rejects bodies that are not HTML,
        // such as the JSON or PDF these endpoints return. The token header authenticates the
        // request for the given user id.
        return Jsoup.connect(url)
                .followRedirects(true)
                .ignoreContentType(true)
                .method(Connection.Method.GET)
                .header("Z-Auth-Token", auth.getToken())
                .header("User-Agent", "zorro/1.0")
                .header("Z-Dev-Apikey", "+zorro+")
                .header("Content-Type","application/json");
    }

    /**
     * Follows the same thread, parse and post sequence as getGrades, but the result code does not
     * depend on what the parser returns.
     */
    static void getSubjects(@NonNull final Context context,
                          @NonNull final ClasseVivaApi.Auth auth,
                          @Nullable final OnPostExecuteCallback<ArrayList<ClasseVivaParser.Subject>> callback) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Connection.Response response = null;
                try {
                    response = getSubjectsConnection(context, auth).execute();
                } catch (IOException e) {}
                // The IOException above is discarded without logging, yet the outcome is the same
                // as in getGrades: a null response and code 100.
                if(response == null) {
                    runOnUiThread(context, new Runnable() {
                        @Override
                        public void run() {
                            if(callback != null)
                                callback.onPostExecute(100, null);
                        }
                    });
                } else {
                    final ArrayList<ClasseVivaParser.Subject> subjects = ClasseVivaParser.parseSubjects(response.body());
                    runOnUiThread(context, new Runnable() {
                        @Override
                        public void run() {
                            // Code 200 is sent for any received response, even if parseSubjects
                            // returned null.
                            if(callback != null)
                                callback.onPostExecute(200, subjects);
                        }
                    });
                }
            }
        };
        new Thread(runnable).start();
    }

    /**
     * Uses the same header set as the grade request; only the component path differs.
     */
    private static Connection getSubjectsConnection(@NonNull Context context, @NonNull ClasseVivaApi.Auth auth) {
        String url = String.format("%s%s/%s%s",ClasseVivaApi.getServerUrl(context),base_url,auth.getUserId(),component_subjects);
        return Jsoup.connect(url)
                .followRedirects(true)
                .ignoreContentType(true)
                .method(Connection.Method.GET)
                .header("Z-Auth-Token", auth.getToken())
                .header("User-Agent", "zorro/1.0")
                .header("Z-Dev-Apikey", "+zorro+")
                .header("Content-Type","application/json");
    }


    /**
     * Loads the noticeboard list. Its entries are the Notice objects that getNoticeInfo and
     * getNoticeAttach take as input.
     */
    static void getNotices(@NonNull final Context context,
                          @NonNull final ClasseVivaApi.Auth auth,
                          @Nullable final OnPostExecuteCallback<ArrayList<ClasseVivaParser.Notice>> callback) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Connection.Response response = null;
                try {
                    response = getNoticesConnection(context, auth).execute();
                } catch (IOException e) {}
                if(response == null) {
                    runOnUiThread(context, new Runnable() {
                        @Override
                        public void run() {
                            if(callback != null)
                                callback.onPostExecute(100, null);
                        }
                    });
                } else {
                    // A null result from parseNotices is reported as 301.
                    final ArrayList<ClasseVivaParser.Notice> notices = ClasseVivaParser.parseNotices(response.body());
                    runOnUiThread(context, new Runnable() {
                        @Override
                        public void run() {
                            if(callback != null)
                                callback.onPostExecute(notices != null ? 200 : 301, notices);
                        }
                    });
                }
            }
        };
        new Thread(runnable).start();
    }

    /**
     * With user id S1 this resolves to <server>/students/S1/noticeboard.
     */
    private static Connection getNoticesConnection(@NonNull Context context, @NonNull ClasseVivaApi.Auth auth) {
        String url = String.format("%s%s/%s%s",ClasseVivaApi.getServerUrl(context),base_url,auth.getUserId(),component_notice);
        return Jsoup.connect(url)
                .followRedirects(true)
                .ignoreContentType(true)
                .method(Connection.Method.GET)
                .header("Z-Auth-Token", auth.getToken())
                .header("User-Agent", "zorro/1.0")
                .header("Z-Dev-Apikey", "+zorro+")
                .header("Content-Type","application/json");
    }

    /**
     * Loads absence details using the same 100/200/301 convention as the other list requests.
     */
    static void getAttendance(@NonNull final Context context,
                           @NonNull final ClasseVivaApi.Auth auth,
                           @Nullable final OnPostExecuteCallback<ArrayList<Attendance>> callback) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Connection.Response response = null;
                try {
                    response = getAttendanceConnection(context, auth).execute();
                } catch (IOException e) {}
                if(response == null) {
                    runOnUiThread(context, new Runnable() {
                        @Override
                        public void run() {
                            if(callback != null)
                                callback.onPostExecute(100, null);
                        }
                    });
                } else {
                    final ArrayList<Attendance> attendance = ClasseVivaParser.parseAttendance(response.body());
                    runOnUiThread(context, new Runnable() {
                        @Override
                        public void run() {
                            if(callback != null)
                                callback.onPostExecute(attendance != null ? 200 : 301, attendance);
                        }
                    });
                }
            }
        };
        new Thread(runnable).start();
    }

    private static Connection getAttendanceConnection(@NonNull Context context, @NonNull ClasseVivaApi.Auth auth) {
        // The component is a two-level path, giving <server>/students/S1/absences/details for user
        // id S1.
        String url = String.format("%s%s/%s%s",ClasseVivaApi.getServerUrl(context),base_url,auth.getUserId(),component_attendance);
        return Jsoup.connect(url)
                .followRedirects(true)
                .ignoreContentType(true)
                .method(Connection.Method.GET)
                .header("Z-Auth-Token", auth.getToken())
                .header("User-Agent", "zorro/1.0")
                .header("Z-Dev-Apikey", "+zorro+")
                .header("Content-Type","application/json");
    }

    /**
     * Loads the content of a single notice. The notice is dereferenced only on the worker thread,
     * when its id is read to build the URL.
     */
    static void getNoticeInfo(@NonNull final Context context,
                              @NonNull final ClasseVivaApi.Auth auth,
                              final ClasseVivaParser.Notice notice,
                              @Nullable final OnPostExecuteCallback<ClasseVivaParser.Notice.NoticeContent> callback) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Connection.Response response = null;
                try {
                    // This catch takes any Exception, not just IOException. A null notice, whose
                    // getId() call throws, therefore still produces a callback with code 100
                    // instead of escaping the thread.
                    response = getNoticeInfoConnection(context, auth,notice).execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if(response == null) {
                    runOnUiThread(context, new Runnable() {
                        @Override
                        public void run() {
                            if(callback != null)
                                callback.onPostExecute(100, null);
                        }
                    });
                } else {
                    // A null result from parseNoticeContent is reported as 301.
                    final ClasseVivaParser.Notice.NoticeContent info = ClasseVivaParser.parseNoticeContent(response.body());
                    runOnUiThread(context, new Runnable() {
                        @Override
                        public void run() {
                            if(callback != null)
                                callback.onPostExecute(info != null ? 200 : 301, info);
                        }
                    });
                }
            }
        };
        new Thread(runnable).start();
    }

    /**
     * Unlike the other builders, this one sends a POST. The notice id is placed inside a fixed
     * path rather than appended as a component.
     */
    private static Connection getNoticeInfoConnection(@NonNull Context context, @NonNull ClasseVivaApi.Auth auth,
                                                      ClasseVivaParser.Notice notice) {
        // Locale.ENGLISH keeps %d as ASCII digits whatever the device locale is. Notice id 42 for
        // user S1 gives <server>/students/S1/noticeboard/read/CF/42/101.
        String url = String.format(Locale.ENGLISH,"%s%s/%s/noticeboard/read/CF/%d/101",ClasseVivaApi.getServerUrl(context),base_url,auth.getUserId(),notice.getId());
        return Jsoup.connect(url)
                .followRedirects(true)
                .ignoreContentType(true)
                .method(Connection.Method.POST)
                .header("Z-Auth-Token", auth.getToken())
                .header("User-Agent", "zorro/1.0")
                .header("Z-Dev-Apikey", "+zorro+")
                .header("Content-Type","application/json");
    }

    /**
     * Downloads a notice's attachment as raw bytes. It uses its own codes: 201 with the bytes on
     * success, 301 with null on any failure.
     */
    static void getNoticeAttach(@NonNull final Context context,
                              @NonNull final ClasseVivaApi.Auth auth,
                              final ClasseVivaParser.Notice notice,
                              @Nullable final OnPostExecuteCallback<byte[]> callback) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Connection.Response response = null;
                try {
                    response = getNoticeAttachConnection(context, auth,notice).execute();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // A missing response, a missing content type and a non-PDF type all map to 301
                // here, never to 100. The check uses contains, so a type carrying parameters after
                // application/pdf still passes.
                if(response == null || response.contentType() == null || !response.contentType().contains("application/pdf")) {
                    runOnUiThread(context, new Runnable() {
                        @Override
                        public void run() {
                            if(callback != null)
                                callback.onPostExecute(301, null);
                        }
                    });
                } else {
                    // The whole body is read into memory on the worker thread before it is posted.
                    final byte[] file = response.bodyAsBytes();
                    runOnUiThread(context, new Runnable() {
                        @Override
                        public void run() {
                            if(callback != null)
                                callback.onPostExecute(201, file);
                        }
                    });
                }
            }
        };
        new Thread(runnable).start();
    }

    private static Connection getNoticeAttachConnection(@NonNull Context context, @NonNull ClasseVivaApi.Auth auth,
                                                      ClasseVivaParser.Notice notice) {
        // Same path layout as the read request, with attach in place of read; notice 42 for user
        // S1 gives <server>/students/S1/noticeboard/attach/CF/42/101.
        String url = String.format(Locale.ENGLISH,"%s%s/%s/noticeboard/attach/CF/%d/101",ClasseVivaApi.getServerUrl(context),base_url,auth.getUserId(),notice.getId());
        return Jsoup.connect(url)
                .followRedirects(true)
                .ignoreContentType(true)
                .method(Connection.Method.GET)
                .header("Z-Auth-Token", auth.getToken())
                .header("User-Agent", "zorro/1.0")
                .header("Z-Dev-Apikey", "+zorro+")
                .header("Content-Type","application/json");
    }

    /**
     * Loads lessons using the component_activities path, with the same 100/200/301 convention.
     */
    static void getActivities(@NonNull final Context context,
                          @NonNull final ClasseVivaApi.Auth auth,
                          @Nullable final OnPostExecuteCallback<ArrayList<ClasseVivaParser.Activity>> callback) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Connection.Response response = null;
                try {
                    response = getActivitiesConnection(context, auth).execute();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if(response == null) {
                    runOnUiThread(context, new Runnable() {
                        @Override
                        public void run() {
                            if(callback != null)
                                callback.onPostExecute(100, null);
                        }
                    });
                } else {
                    final ArrayList<ClasseVivaParser.Activity> activities = ClasseVivaParser.parseActivities(response.body());
                    runOnUiThread(context, new Runnable() {
                        @Override
                        public void run() {
                            if(callback != null)
                                callback.onPostExecute(activities != null ? 200 : 301, activities);
                        }
                    });
                }
            }
        };
        new Thread(runnable).start();
    }

    private static Connection getActivitiesConnection(@NonNull Context context, @NonNull ClasseVivaApi.Auth auth) {
        // component_activities is declared further down, which Java allows for a static field read
        // inside a method body.
        String url = String.format("%s%s/%s%s",ClasseVivaApi.getServerUrl(context),base_url,auth.getUserId(),component_activities);
        return Jsoup.connect(url)
                .followRedirects(true)
                .ignoreContentType(true)
                .method(Connection.Method.GET)
                .header("Z-Auth-Token", auth.getToken())
                .header("User-Agent", "zorro/1.0")
                .header("Z-Dev-Apikey", "+zorro+")
                .header("Content-Type","application/json");
    }

    /**
     * The period is written into the constant, so every request covers the same span whatever the
     * current date is.
     */
    private static final String component_activities = "/lessons/20170901/20180630";

    /**
     * Loads agenda events through getEventsConnection, with the same 100/200/301 convention.
     */
    static void getAgenda(@NonNull final Context context,
                          @NonNull final ClasseVivaApi.Auth auth,
                          @Nullable final OnPostExecuteCallback<ArrayList<ClasseVivaParser.AgendaEntry>> callback) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Connection.Response response = null;
                try {
                    response = getEventsConnection(context, auth).execute();
                } catch (IOException e) {}
                if(response == null) {
                    runOnUiThread(context, new Runnable() {
                        @Override
                        public void run() {
                            if(callback != null)
                                callback.onPostExecute(100, null);
                        }
                    });
                } else {
                    // A null result from parseAgenda becomes 301.
                    final ArrayList<ClasseVivaParser.AgendaEntry> events = ClasseVivaParser.parseAgenda(response.body());
                    runOnUiThread(context, new Runnable() {
                        @Override
                        public void run() {
                            if(callback != null)
                                callback.onPostExecute(events != null ? 200 : 301, events);
                        }
                    });
                }
            }
        };
        new Thread(runnable).start();
    }

    private static Connection getEventsConnection(@NonNull Context context, @NonNull ClasseVivaApi.Auth auth) {
        String url = String.format("%s%s/%s%s",
                ClasseVivaApi.getServerUrl(context),base_url,auth.getUserId(),component_agenda);
        return Jsoup.connect(url)
                .followRedirects(true)
                .ignoreContentType(true)
                .method(Connection.Method.GET)
                .header("Z-Auth-Token", auth.getToken())
                .header("User-Agent", "zorro/1.0")
                .header("Z-Dev-Apikey", "+zorro+")
                .header("Content-Type","application/json");
    }

    /**
     * Like component_activities, the period here is fixed in the string rather than computed.
     */
    private static final String component_agenda = "/agenda/all/20170901/20180630";

    /**
     * Posts the runnable to the main looper of the context, so callbacks run on the main thread
     * and may touch views. It can be called from any thread, and a new Handler is created on each
     * call.
     */
    private static void runOnUiThread(@NonNull Context context, @NonNull Runnable runnable) {
        Handler handler = new Handler(context.getMainLooper());
        handler.post(runnable);
    }

}
