// Stand-in for Argo ScuolaNext's family REST server (www.portaleargo.it/famiglia/api/rest), which
// can't be reached here. A small HTTP server on loopback answering what the app's Argo client
// (api/argo Connector and Fetcher) asks: /login (school code, user and password in the x-cod-min,
// x-user-id and x-pwd headers; a token, or 401 for wrong credentials), /schede (the student's
// record ids and name for that token) and the lists votigiornalieri (grades), assenze (absences),
// argomenti (lesson topics) and compiti (homework), each {"dati": [...]} holding the records stored
// for the student the token and the x-prg-* headers select, at most x-max-return-record of them.
// The app's client reaches it when the setting "pref_argo_url" holds getUrl().
package register;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ArgoLocalServer {

    private static class Student {
        final String school, user, password, name, surname, prgAlunno, prgScuola, prgScheda;
        final Map<String, List<JSONObject>> lists = new HashMap<>();

        Student(String school, String user, String password, String name, String surname, int number) {
            this.school = school;
            this.user = user;
            this.password = password;
            this.name = name;
            this.surname = surname;
            this.prgAlunno = String.valueOf(1000 + number);
            this.prgScuola = "1";
            this.prgScheda = String.valueOf(number);
        }
    }

    private final HttpServer server;
    private final List<Student> students = new ArrayList<>();
    private final Map<String, Student> tokens = new HashMap<>();

    private ArgoLocalServer(HttpServer server) {
        this.server = server;
    }

    public static ArgoLocalServer start() throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        ArgoLocalServer local = new ArgoLocalServer(http);
        http.createContext("/famiglia/api/rest/", local::handle);
        http.start();
        return local;
    }

    /** The value for the setting "pref_argo_url". */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/famiglia/api/rest";
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized void addStudent(String schoolCode, String user, String password, String name, String surname) {
        students.add(new Student(schoolCode, user, password, name, surname, students.size() + 1));
    }

    /** Stores a record, in the server's own format, in one of the user's lists (votigiornalieri, assenze, argomenti, compiti). */
    public synchronized void add(String user, String list, JSONObject record) {
        for (Student student : students) {
            if (student.user.equals(user)) {
                List<JSONObject> records = student.lists.get(list);
                if (records == null) student.lists.put(list, records = new ArrayList<>());
                records.add(record);
                return;
            }
        }
        throw new IllegalArgumentException("No student " + user);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring("/famiglia/api/rest/".length());
            String school = ex.getRequestHeaders().getFirst("x-cod-min");
            if (path.equals("login")) {
                String user = ex.getRequestHeaders().getFirst("x-user-id");
                String password = ex.getRequestHeaders().getFirst("x-pwd");
                for (Student student : students) {
                    if (student.school.equals(school) && student.user.equals(user) && student.password.equals(password)) {
                        String token = UUID.randomUUID().toString();
                        tokens.put(token, student);
                        send(ex, 200, new JSONObject().put("token", token).toString());
                        return;
                    }
                }
                send(ex, 401, new JSONObject().put("error", "Credenziali non valide").toString());
                return;
            }
            Student student = tokens.get(ex.getRequestHeaders().getFirst("x-auth-token"));
            if (student == null || !student.school.equals(school)) {
                send(ex, 401, new JSONObject().put("error", "Token non valido").toString());
                return;
            }
            if (path.equals("schede")) {
                JSONObject card = new JSONObject()
                        .put("prgAlunno", student.prgAlunno)
                        .put("prgScuola", student.prgScuola)
                        .put("prgScheda", student.prgScheda)
                        .put("codMin", student.school)
                        .put("alunno", new JSONObject().put("desNome", student.name).put("desCognome", student.surname));
                send(ex, 200, new JSONArray().put(card).toString());
                return;
            }
            if (!student.prgAlunno.equals(ex.getRequestHeaders().getFirst("x-prg-alunno"))
                    || !student.prgScuola.equals(ex.getRequestHeaders().getFirst("x-prg-scuola"))
                    || !student.prgScheda.equals(ex.getRequestHeaders().getFirst("x-prg-scheda"))) {
                send(ex, 403, new JSONObject().put("error", "Scheda non valida").toString());
                return;
            }
            if (!path.equals("votigiornalieri") && !path.equals("assenze") && !path.equals("argomenti") && !path.equals("compiti")) {
                send(ex, 404, new JSONObject().put("error", "Not found").toString());
                return;
            }
            List<JSONObject> records = student.lists.get(path);
            String max = ex.getRequestHeaders().getFirst("x-max-return-record");
            int limit = max != null ? Integer.parseInt(max) : Integer.MAX_VALUE;
            JSONArray dati = new JSONArray();
            if (records != null)
                for (int i = 0; i < records.size() && i < limit; i++) dati.put(records.get(i));
            send(ex, 200, new JSONObject().put("dati", dati).toString());
        } catch (Exception e) {
            send(ex, 500, String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
