// Stand-in for the app's old own web API (accounts and classrooms, a fixed address in
// WebApi/NetworkManager.java), which can't be reached here. A small HTTP server on loopback answering
// the form POSTs of WebApi/AccountApi and GroupsApi: api/login, api/register, api/account
// (update_full_name, get_user_id) and api/classes (get_classes, get_members, create_new, quit). Each
// answer is {"result": 0, "data": [...]} or {"result": 1, "errors": ["..."]}, as the clients read it.
// The app's client reaches it when the setting "pref_web_api_url" holds getUrl().
package webapi;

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
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WebApiLocalServer {

    public static class User {
        public final String id, username, email, password;
        public String firstName, lastName;

        User(String id, String username, String email, String password) {
            this.id = id;
            this.username = username;
            this.email = email;
            this.password = password;
        }
    }

    public static class Classroom {
        public final String id, name;
        public final List<User> members = new ArrayList<>();

        Classroom(String id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    private final HttpServer server;
    public final List<User> users = new ArrayList<>();
    public final Map<String, Classroom> classrooms = new LinkedHashMap<>();

    private WebApiLocalServer(HttpServer server) {
        this.server = server;
    }

    public static WebApiLocalServer start() throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        WebApiLocalServer local = new WebApiLocalServer(http);
        http.createContext("/api/", local::handle);
        http.start();
        return local;
    }

    /** The value for the setting "pref_web_api_url". */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized User addUser(String username, String email, String password) {
        User user = new User(String.valueOf(users.size() + 1), username, email, password);
        users.add(user);
        return user;
    }

    public synchronized Classroom addClassroom(String name, String... members) {
        Classroom classroom = new Classroom(String.valueOf(classrooms.size() + 1), name);
        for (String member : members) classroom.members.add(find(member));
        classrooms.put(classroom.id, classroom);
        return classroom;
    }

    private User find(String identifier) {
        for (User user : users)
            if (user.username.equals(identifier) || user.email.equals(identifier)) return user;
        return null;
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring("/api/".length());
            Map<String, String> params = form(ex.getRequestBody());
            if (path.equals("register")) {
                if (find(params.get("username")) != null || find(params.get("email")) != null) {
                    error(ex, "Username or email already in use");
                } else if (!params.get("password").equals(params.get("password_confirm"))) {
                    error(ex, "Passwords don't match");
                } else {
                    addUser(params.get("username"), params.get("email"), params.get("password"));
                    ok(ex, null);
                }
                return;
            }
            User user = find(String.valueOf(params.get("identifier")));
            if (user == null || !user.password.equals(params.get("password"))) {
                error(ex, "Wrong username or password");
                return;
            }
            String action = String.valueOf(params.get("action"));
            if (path.equals("login")) {
                ok(ex, null);
            } else if (path.equals("account") && action.equals("update_full_name")) {
                user.firstName = params.get("first_name");
                user.lastName = params.get("last_name");
                ok(ex, null);
            } else if (path.equals("account") && action.equals("get_user_id")) {
                User other = find(String.valueOf(params.get("user_identifier")));
                if (other == null) error(ex, "No such user");
                else ok(ex, new JSONArray().put(new JSONObject().put("id", other.id).put("username", other.username)));
            } else if (path.equals("classes") && action.equals("get_classes")) {
                JSONArray data = new JSONArray();
                for (Classroom classroom : classrooms.values())
                    if (classroom.members.contains(user))
                        data.put(new JSONObject().put("class_id", classroom.id).put("name", classroom.name));
                ok(ex, data);
            } else if (path.equals("classes") && (action.equals("get_members") || action.equals("quit"))) {
                Classroom classroom = classrooms.get(params.get("class_id"));
                if (classroom == null || !classroom.members.contains(user)) {
                    error(ex, "No such classroom");
                } else if (action.equals("quit")) {
                    classroom.members.remove(user);
                    ok(ex, null);
                } else {
                    JSONArray data = new JSONArray();
                    for (User member : classroom.members)
                        data.put(new JSONObject().put("id", member.id).put("username", member.username));
                    ok(ex, data);
                }
            } else if (path.equals("classes") && action.equals("create_new")) {
                Classroom classroom = addClassroom(params.get("name"));
                classroom.members.add(user);
                if (params.containsKey("members")) {
                    JSONArray members = new JSONArray(params.get("members"));
                    for (int i = 0; i < members.length(); i++) {
                        User member = find(members.getString(i));
                        if (member != null && !classroom.members.contains(member)) classroom.members.add(member);
                    }
                }
                ok(ex, null);
            } else {
                send(ex, 404, "Not found");
            }
        } catch (Exception e) {
            send(ex, 500, String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    private static Map<String, String> form(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
        Map<String, String> params = new HashMap<>();
        for (String pair : bytes.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return params;
    }

    private static void ok(HttpExchange ex, JSONArray data) throws Exception {
        JSONObject answer = new JSONObject().put("result", 0);
        if (data != null) answer.put("data", data);
        send(ex, 200, answer.toString());
    }

    private static void error(HttpExchange ex, String message) throws Exception {
        send(ex, 200, new JSONObject().put("result", 1).put("errors", new JSONArray().put(message)).toString());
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
