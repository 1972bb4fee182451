// Stand-in for Spaggiari's ClasseViva REST server (web.spaggiari.eu/rest/v1), which can't be
// reached here. A small HTTP server on loopback answering what the app's ClasseViva client
// (api/classeviva Connector and Fetcher) asks: POST /auth/login with {"uid","pass"} (the student's
// ident, name and a token; for wrong credentials an error body without token, which the client
// reads as refused), and under /students/{id}/ with the Z-Auth-Token of that student: periods,
// grades, subjects, absences/details, lessons/{from}/{to}, agenda/all/{from}/{to} (both kept to the
// records dated in the range asked for), noticeboard, noticeboard/read/CF/{pubId}/101 (the notice's
// text; it marks the notice read) and noticeboard/attach/CF/{pubId}/101 (its PDF). Every list holds
// the records stored for that student, in the server's own format. The app's client reaches it when
// the setting "pref_classeviva_url" holds getUrl().
package register;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ClasseVivaLocalServer {

    private static class Student {
        final String uid, pass, ident, firstName, lastName;
        final Map<String, List<JSONObject>> lists = new HashMap<>();
        final Map<Integer, String> noticeTexts = new HashMap<>();
        final Map<Integer, byte[]> attachments = new HashMap<>();

        Student(String uid, String pass, String ident, String firstName, String lastName) {
            this.uid = uid;
            this.pass = pass;
            this.ident = ident;
            this.firstName = firstName;
            this.lastName = lastName;
        }

        /** The id in the URLs: the ident without its leading letter and trailing check letter. */
        String id() {
            return ident.substring(1, ident.length() - 1);
        }
    }

    /** The list each path answers with, and the record field it is named under in the reply. */
    private static final Map<String, String> LIST_KEYS = new HashMap<>();

    static {
        LIST_KEYS.put("periods", "periods");
        LIST_KEYS.put("grades", "grades");
        LIST_KEYS.put("subjects", "subjects");
        LIST_KEYS.put("absences", "events");
        LIST_KEYS.put("lessons", "lessons");
        LIST_KEYS.put("agenda", "agenda");
        LIST_KEYS.put("noticeboard", "items");
    }

    private final HttpServer server;
    private final List<Student> students = new ArrayList<>();
    private final Map<String, Student> tokens = new HashMap<>();

    private ClasseVivaLocalServer(HttpServer server) {
        this.server = server;
    }

    public static ClasseVivaLocalServer start() throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        ClasseVivaLocalServer local = new ClasseVivaLocalServer(http);
        http.createContext("/rest/v1/", local::handle);
        http.start();
        return local;
    }

    /** The value for the setting "pref_classeviva_url". */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/rest/v1";
    }

    public void stop() {
        server.stop(0);
    }

    /** ident as ClasseViva writes it, e.g. "S1234567X". */
    public synchronized void addStudent(String uid, String pass, String ident, String firstName, String lastName) {
        students.add(new Student(uid, pass, ident, firstName, lastName));
    }

    /**
     * Stores a record, in the server's own format, in one of the user's lists: periods, grades,
     * subjects, absences, lessons, agenda or noticeboard.
     */
    public synchronized void add(String uid, String list, JSONObject record) {
        if (!LIST_KEYS.containsKey(list)) throw new IllegalArgumentException("No list " + list);
        Student student = student(uid);
        List<JSONObject> records = student.lists.get(list);
        if (records == null) student.lists.put(list, records = new ArrayList<>());
        records.add(record);
    }

    /** Stores a notice-board item with its text and, if not null, its PDF attachment. */
    public synchronized void addNotice(String uid, JSONObject item, String text, byte[] pdf) throws Exception {
        add(uid, "noticeboard", item.put("readStatus", false).put("cntHasAttach", pdf != null));
        student(uid).noticeTexts.put(item.getInt("pubId"), text);
        if (pdf != null) student(uid).attachments.put(item.getInt("pubId"), pdf);
    }

    private Student student(String uid) {
        for (Student student : students)
            if (student.uid.equals(uid)) return student;
        throw new IllegalArgumentException("No student " + uid);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String[] path = ex.getRequestURI().getPath().substring("/rest/v1/".length()).split("/");
            if (path.length == 2 && path[0].equals("auth") && path[1].equals("login") && ex.getRequestMethod().equals("POST")) {
                login(ex, new JSONObject(read(ex.getRequestBody())));
                return;
            }
            Student student = tokens.get(ex.getRequestHeaders().getFirst("Z-Auth-Token"));
            if (path.length < 3 || !path[0].equals("students") || student == null || !student.id().equals(path[1])) {
                send(ex, 401, "application/json", error(401, "AuthenticationFailed"));
                return;
            }
            String list = path[2];
            if (list.equals("noticeboard") && path.length == 7) {
                notice(ex, student, path[3], Integer.parseInt(path[5]));
                return;
            }
            String key = LIST_KEYS.get(list);
            List<JSONObject> records = student.lists.get(list);
            // lessons/{from}/{to} and agenda/all/{from}/{to} ask for the records dated in a range
            String from = null, to = null, dateField = null;
            if (list.equals("lessons") && path.length == 5) {
                from = path[3]; to = path[4]; dateField = "evtDate";
            } else if (list.equals("agenda") && path.length == 6) {
                from = path[4]; to = path[5]; dateField = "evtDatetimeBegin";
            } else if (list.equals("absences") && !(path.length == 4 && path[3].equals("details"))) {
                key = null;
            } else if (path.length != 3) {
                key = null;
            }
            if (key == null) {
                send(ex, 404, "application/json", error(404, "NotFound"));
                return;
            }
            JSONArray array = new JSONArray();
            if (records != null) {
                for (JSONObject record : records) {
                    if (dateField != null) {
                        String date = record.getString(dateField).substring(0, 10).replace("-", "");
                        if (date.compareTo(from) < 0 || date.compareTo(to) > 0) continue;
                    }
                    array.put(record);
                }
            }
            send(ex, 200, "application/json", new JSONObject().put(key, array).toString());
        } catch (Exception e) {
            send(ex, 500, "text/plain", String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    private void login(HttpExchange ex, JSONObject request) throws Exception {
        for (Student student : students) {
            if (student.uid.equals(request.optString("uid")) && student.pass.equals(request.optString("pass"))) {
                // Tokens here never expire and the reply carries no expiry, unlike ClasseViva,
                // whose login reply also gives the token's release and expire times.
                String token = UUID.randomUUID().toString();
                tokens.put(token, student);
                send(ex, 200, "application/json", new JSONObject()
                        .put("ident", student.ident)
                        .put("firstName", student.firstName)
                        .put("lastName", student.lastName)
                        .put("token", token)
                        .toString());
                return;
            }
        }
        send(ex, 200, "application/json", error(422, "AuthenticationFailed"));
    }

    private void notice(HttpExchange ex, Student student, String action, int pubId) throws Exception {
        JSONObject item = null;
        List<JSONObject> notices = student.lists.get("noticeboard");
        if (notices != null)
            for (JSONObject notice : notices)
                if (notice.getInt("pubId") == pubId) item = notice;
        if (item == null) {
            send(ex, 404, "application/json", error(404, "NotFound"));
        } else if (action.equals("read") && ex.getRequestMethod().equals("POST")) {
            item.put("readStatus", true);
            send(ex, 200, "application/json", new JSONObject().put("item", new JSONObject()
                    .put("title", item.getString("cntTitle"))
                    .put("text", student.noticeTexts.get(pubId))).toString());
        } else if (action.equals("attach") && student.attachments.containsKey(pubId)) {
            byte[] pdf = student.attachments.get(pubId);
            ex.getResponseHeaders().set("Content-Type", "application/pdf");
            ex.sendResponseHeaders(200, pdf.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(pdf);
            }
        } else {
            send(ex, 404, "application/json", error(404, "NotFound"));
        }
    }

    private static String error(int status, String error) throws Exception {
        return new JSONObject().put("statusCode", status).put("error", status + "/" + error).toString();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toString("UTF-8");
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
