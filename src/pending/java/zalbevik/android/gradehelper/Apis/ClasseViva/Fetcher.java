/*
 * Fetches pages from the remote service with an existing PHPSESSID session value and turns them
 * into model lists through the parser's methods. Each method builds its request, runs it on a new
 * background Thread, and posts a status code and payload to an optional callback on the main
 * looper through runOnUiThread. Network failures are reported as 100. Unparseable responses are
 * reported as 301 where a method tells them apart from network failures. Success is 200, or 201
 * and 202 for the two kinds of notice file. No method logs in again, so sessionID must come from
 * an earlier successful login.
 */
package zalbevik.android.gradehelper.Apis.ClasseViva;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import zalbevik.android.gradehelper.Apis.Interfaces.OnPostExecuteCallback;
import zalbevik.android.gradehelper.Models.Attendance;
import zalbevik.android.gradehelper.Models.Grade;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

class Fetcher {

    /**
     * URL of the endpoint that gives a list of grades as a response
     * Requires:
     * - PHPSESSID cookie to be set as header
     */
    private final static String url_grades = "https://web.spaggiari.eu/cvv/app/default/genitori_note.php";

    /**
     * URL of the endpoint that gives the attendance for the logged in account
     * Requires:
     * - PHPSESSID cookie to be set as header
     */
    private final static String url_attendance = "https://web.spaggiari.eu/tic/app/default/consultasingolo.php";

    /**
     * URL of the endpoint that gives a list of subject-author association
     * Requires:
     * - PHPSESSID cookie to be set as header
     */
    private final static String url_subjects = "https://web.spaggiari.eu/fml/app/default/regclasse_lezioni_xstudenti.php";

    /**
     * Fetch "Grade" from connection
     * @param context
     * @param sessionID
     * @param parser
     * @param result
     */
    static void getGrades(@NonNull final Context context,
                                  @NonNull final String sessionID,
                                  @NonNull final ClasseVivaParser parser,
                                  @Nullable final OnPostExecuteCallback<ArrayList<Grade>> result) {
        // The Connection is built on the calling thread but executed only inside the Runnable. The
        // session id goes out both as a Cookie header and as a Set-Cookie header, and every
        // request in this class sends the same desktop User-Agent.
        final Connection connection = Jsoup.connect(url_grades)
                .followRedirects(true)
                .header("User-Agent", "Mozilla/5.0 (X11; Ubuntu; Linux x86_64; rv:37.0) Gecko/20100101 Firefox/37.0")
                .header("Set-Cookie", "PHPSESSID="+sessionID)
                .header("Cookie", "PHPSESSID="+sessionID);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Connection.Response res = null;
                // An IOException leaves res null, and the callback then receives 100 with a null
                // payload.
                try { res = connection.execute(); } catch (IOException e) { }
                if (res==null) {
                    // Connection to the server failed
                    runOnUiThread(context, new Runnable() {
                        @Override
                        public void run() {
                            if(result!=null)
                                result.onPostExecute(100, null);
                        }
                    });
                    return;
                }
                Document html = null;
                // A response that cannot be parsed into a Document is reported as 301, which keeps
                // it apart from the network failure above.
                try { html = res.parse(); } catch (IOException e) { }
                if (html==null) {
                    // Document could not be parsed
                    runOnUiThread(context, new Runnable() {
                        @Override
                        public void run() {
                            if(result!=null)
                                result.onPostExecute(301, null);
                        }
                    });
                    return;
                }
                // Everything went normally, return the parsed data
                final ArrayList<Grade> grades = parser.parseGrades(html);
                runOnUiThread(context, new Runnable() {
                    @Override
                    public void run() {
                        if(result!=null)
                            result.onPostExecute(grades!=null? 200 : 301, grades);
                    }
                });
            }
        };
        (new Thread(runnable)).start();
    }

    /**
     * Fetch subjects from connection
     * @param context
     * @param sessionID
     * @param result
     */
    static void getSubjects(@NonNull final Context context,
                                    @NonNull final String sessionID,
                                    @Nullable final OnPostExecuteCallback<ArrayList<ClasseVivaParser.Subject>> result) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Document html = null;
                try {
                    // The request and the parse share one try that catches every Exception, so a
                    // network error and a parse error both end as 100. This method has no 301
                    // path.
                    html = Jsoup.connect(url_subjects)
                            .followRedirects(true)
                            .header("User-Agent", "Mozilla/5.0 (X11; Ubuntu; Linux x86_64; rv:37.0) Gecko/20100101 Firefox/37.0")
                            .header("Set-Cookie", "PHPSESSID="+sessionID)
                            .header("Cookie", "PHPSESSID="+sessionID)
                            .execute()
                            .parse();
                } catch (Exception e) { }
                if (html==null) {
                    // Connection to the server failed or document could not be parsed
                    runOnUiThread(context, new Runnable() {
                        @Override
                        public void run() {
                            if(result!=null)
                                result.onPostExecute(100, null);
                        }
                    });
                    return;
                }
                // Everything went normally, return the parsed data
                final ArrayList<ClasseVivaParser.Subject> subjects = ClasseVivaParser.parseSubjects(html);
                runOnUiThread(context, new Runnable() {
                    @Override
                    public void run() {
                        if(result!=null)
                            result.onPostExecute(200, subjects);
                    }
                });
            }
        };
        (new Thread(runnable)).start();
    }

    /**
     * Fetch notices from connection
     * @param context
     * @param sessionID
     * @param page Number of pages to fetch
     * @param result
     */
    static void getNotices(@NonNull final Context context,
                                    @NonNull final String sessionID,
                                    @Nullable final Integer page,
                                    @Nullable final OnPostExecuteCallback<ArrayList<ClasseVivaParser.Notice>> result) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The accumulator is shared by every page request in the loop and is posted only
                // once, after all the rounds finish.
                final ArrayList<ClasseVivaParser.Notice> notices = new ArrayList<>();

                int round;
                // A null, zero or negative page means three pages. Otherwise page is the number of
                // pages, not an index, so page=2 fetches offsets 0 and 30.
                if (page==null || page<=0)
                    round = 3;
                else
                    round = page;

                for (int i=0; i<round; i++) {
                    Document html = null;
                    try {
                        // A POST with action=loadother. The offset is i*30, so each round asks for
                        // the block starting 30 entries after the previous one.
                        html = Jsoup.connect("https://web.spaggiari.eu/fml/app/default/bacheca_utente.php")
                                .method(Connection.Method.POST)
                                .header("User-Agent", "Mozilla/5.0 (X11; Ubuntu; Linux x86_64; rv:37.0) Gecko/20100101 Firefox/37.0")
                                .cookie("PHPSESSID", sessionID)
                                .data("action", "loadother")
                                .data("offset", String.format(Locale.ITALY, "%d", i * 30))
                                .execute()
                                .parse();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A failure on any page drops the pages already collected and reports 100 with
                    // null. With round=3, a failure on the second request loses the first page's
                    // notices, and the third request is never made.
                    if (html == null) {
                        // Connection to the server failed or document could not be parsed
                        runOnUiThread(context, new Runnable() {
                            @Override
                            public void run() {
                                if (result != null)
                                    result.onPostExecute(100, null);
                            }
                        });
                        return;
                    }

                    // Everything went normally, add the parsed data to the final array list
                    final ArrayList<ClasseVivaParser.Notice> temporary = ClasseVivaParser.parseNotices_v2(html);
                    // addAll appends in request order, so notices from offset 0 come first, then
                    // those from offset 30, and so on.
                    notices.addAll(temporary);
                }

                // Return the parsed data
                runOnUiThread(context, new Runnable() {
                    @Override
                    public void run() {
                        if (result != null)
                            result.onPostExecute(200, notices);
                    }
                });
            }
        };
        (new Thread(runnable)).start();
    }

    /**
     * Fetch "Attendance" list from connection
     * @param context
     * @param sessionID
     * @param parser
     * @param result
     */
    static void getAttendance(@NonNull final Context context,
                                      @NonNull final String sessionID,
                                      @NonNull final ClasseVivaParser parser,
                                      @Nullable final OnPostExecuteCallback<ArrayList<Attendance>> result) {
        // Built the same way as the grades Connection: created on the calling thread and executed
        // only inside the Runnable, with the session id sent both as a Cookie header and as a
        // Set-Cookie header.
        final Connection connection = Jsoup.connect(url_attendance)
                .followRedirects(true)
                .header("User-Agent", "Mozilla/5.0 (X11; Ubuntu; Linux x86_64; rv:37.0) Gecko/20100101 Firefox/37.0")
                .header("Set-Cookie", "PHPSESSID="+sessionID)
                .header("Cookie", "PHPSESSID="+sessionID);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Connection.Response res = null;
                // An IOException leaves res null, and the callback then receives 100.
                try { res = connection.execute(); } catch (IOException e) { }
                if (res==null) {
                    // Connection to the server failed
                    runOnUiThread(context, new Runnable() {
                        @Override
                        public void run() {
                            if (result!=null)
                                result.onPostExecute(100, null);
                        }
                    });
                    return;
                }
                Document html = null;
                try { html = res.parse(); } catch (IOException e) { }
                if (html==null) {
                    // Document could not be parsed
                    runOnUiThread(context, new Runnable() {
                        @Override
                        public void run() {
                            if (result!=null)
                                result.onPostExecute(301, null);
                        }
                    });
                    return;
                }
                // Everything went normally, return the parsed data
                ArrayList<Attendance> temp = null;
                // Unlike getGrades, any exception thrown by parseAttendance is caught and leaves
                // the list null, which the callback then reports as 301.
                try {
                    temp = parser.parseAttendance(html);
                } catch (Exception e) {
                    //TODO Handle exception
                }
                // The list is copied into a final local because the anonymous Runnable can only
                // capture final variables.
                final ArrayList<Attendance> attendance = temp;
                runOnUiThread(context, new Runnable() {
                    @Override
                    public void run() {
                        if (result!=null)
                            result.onPostExecute(attendance!=null?200:301, attendance);
                    }
                });
            }
        };
        (new Thread(runnable)).start();
    }

    /**
     * Fetch html or pdf file from connection
     * @param context
     * @param sessionID
     * @param id
     * @param result
     */
    static void getNoticeFile(@NonNull final Context context,
                                      @NonNull final String sessionID,
                                      @NonNull final String id,
                                      @Nullable final OnPostExecuteCallback<byte[]> result) {
        // Downloads the attachment of a notice. The first request uses the file_download action. A
        // PDF reply returns its raw bytes with 201. Any other reply leads to a second request for
        // the notice page, whose bytes are returned with 202 if that page is HTML.
        final String url = String.format("https://web.spaggiari.eu/sif/app/default/bacheca_utente.php?action=file_download&com_id=%s", id);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Connection.Response response = null;
                try {
                    response = Jsoup
                            .connect(url)
                            .followRedirects(true)
                            .ignoreContentType(true)
                            .cookie("PHPSESSID", sessionID)
                            .header("User-Agent", "Mozilla/5.0 (X11; Ubuntu; Linux x86_64; rv:37.0) Gecko/20100101 Firefox/37.0")
                            .execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (response == null) {
                    // Connection failed
                    runOnUiThread(context, new Runnable() {
                        @Override
                        public void run() {
                            if (result != null)
                                result.onPostExecute(100, null);
                        }
                    });
                } else if (response.header("Content-Type").contains("application/pdf")) {
                    // Pdf file
                    final byte[] pdf = response.bodyAsBytes();
                    runOnUiThread(context, new Runnable() {
                        @Override
                        public void run() {
                            if (result != null)
                                result.onPostExecute(201, pdf);
                        }
                    });
                } else {
                    // Html content
                    try {
                        // This local url hides the outer one, and the result overwrites the same
                        // response variable. If this request throws, response still holds the
                        // first reply, and the checks below then apply to that reply.
                        String url = String.format("https://web.spaggiari.eu/fml/app/default/bacheca_comunicazione.php?action=risposta_com&com_id=%s", id);
                        response = Jsoup.connect(url)
                                .followRedirects(true)
                                .ignoreContentType(true)
                                .cookie("PHPSESSID", sessionID)
                                .header("User-Agent", "Mozilla/5.0 (X11; Ubuntu; Linux x86_64; rv:37.0) Gecko/20100101 Firefox/37.0")
                                .execute();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (response == null) {
                        // Connection failed
                        runOnUiThread(context, new Runnable() {
                            @Override
                            public void run() {
                                if (result != null)
                                    result.onPostExecute(100, null);
                            }
                        });
                    } else if (!response.header("Content-Type").contains("text/html")) {
                        runOnUiThread(context, new Runnable() {
                            @Override
                            public void run() {
                                if (result != null)
                                    result.onPostExecute(301, null);
                            }
                        });
                    } else {
                        // The HTML is passed on as raw bytes, not parsed, so the callback must
                        // decode it.
                        final byte[] html = response.bodyAsBytes();
                        runOnUiThread(context, new Runnable() {
                            @Override
                            public void run() {
                                if (result != null)
                                    result.onPostExecute(202, html);
                            }
                        });
                    }
                }
            }
        };
        (new Thread(runnable)).start();
    }

    /**
     * Fetch lessons/home-works
     * @param context
     * @param sessionID
     * @param subjectID
     * @param authorID
     * @param result
     */
    static void getActivities(@NonNull final Context context,
                                      @NonNull final String sessionID,
                                      @NonNull final String subjectID,
                                      @NonNull final String authorID,
                                      @Nullable final OnPostExecuteCallback<ArrayList<ClasseVivaParser.Activity>> result) {
        // Uses the same url_subjects endpoint as getSubjects, but with action=loadLezioni and the
        // materia and autori_id parameters. For a GET request, Jsoup appends these data pairs to
        // the URL as query parameters.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Document html = null;
                try {
                    html = Jsoup.connect(url_subjects)
                            .followRedirects(true)
                            .method(Connection.Method.GET)
                            .cookie("PHPSESSID", sessionID)
                            .header("User-Agent", "Mozilla/5.0 (X11; Ubuntu; Linux x86_64; rv:37.0) "+"Gecko/20100101 Firefox/37.0")
                            .data("materia", subjectID)
                            .data("autori_id", authorID)
                            .data("action", "loadLezioni")
                            .execute()
                            .parse();
                } catch (Exception e) { e.printStackTrace(); }
                // Network and parse errors share one catch, so both are reported as 100.
                if (html==null) {
                    // Connection to the server failed or document could not be parsed
                    runOnUiThread(context, new Runnable() {
                        @Override
                        public void run() {
                            if (result!=null)
                                result.onPostExecute(100, null);
                        }
                    });
                    return;
                }
                // Everything went normally, return the parsed data
                final ArrayList<ClasseVivaParser.Activity> activities = ClasseVivaParser.parseActivities(html);
                runOnUiThread(context, new Runnable() {
                    @Override
                    public void run() {
                        if (result!=null)
                            result.onPostExecute(200, activities);
                    }
                });
            }
        };
        (new Thread(runnable)).start();
    }

    /**
     * Fetch agenda events
     * @param context
     * @param sessionID
     * @param result
     */
    static void getAgenda(@NonNull final Context context,
                                  @NonNull final String sessionID,
                                  @Nullable final OnPostExecuteCallback<ArrayList<ClasseVivaParser.Event>> result) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Connection.Response response = null;
                try {
                    // Posts a start and end window to the get_events endpoint, with start "0" and
                    // end a fixed constant, so a single request covers the whole window.
                    response = Jsoup.connect("https://web.spaggiari.eu/fml/app/default/agenda_studenti.php?ope=get_events")
                            .method(Connection.Method.POST)
                            .cookie("PHPSESSID", sessionID)
                            .header("User-Agent", "Mozilla/5.0 (X11; Ubuntu; Linux x86_64; rv:37.0) "+"Gecko/20100101 Firefox/37.0")
                            .data("start", "0")
                            .data("end", Long.toString(1893456000000L))
                            .followRedirects(true)
                            .execute();
                } catch (Exception e) { e.printStackTrace(); }
                // Only a missing response counts as a failure here; the body is not checked before
                // parsing.
                if (response==null) {
                    // Connection to the server failed
                    runOnUiThread(context, new Runnable() {
                        @Override
                        public void run() {
                            if (result!=null)
                                result.onPostExecute(100, null);
                        }
                    });
                    return;
                }
                // Everything went normally, return the parsed data
                final ArrayList<ClasseVivaParser.Event> events = ClasseVivaParser.parseEvents(response.body());
                runOnUiThread(context, new Runnable() {
                    @Override
                    public void run() {
                        if (result!=null)
                            result.onPostExecute(200, events);
                    }
                });
            }
        };
        (new Thread(runnable)).start();
    }

    /**
     * Creates a new Handler on the main looper on each call. Because the callbacks are queued,
     * they never run on the worker thread.
     */
    private static void runOnUiThread(@NonNull Context context, @NonNull Runnable runnable) {
        Handler refresh = new Handler(context.getMainLooper());
        refresh.post(runnable);
    }
}
