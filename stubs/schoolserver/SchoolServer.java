package schoolserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the school's server, which is not in this repo: a small working replacement on the
 * JDK's HTTP server. It keeps its own state (loaded from the JSON files beside this class) and
 * answers the addresses that the app builds:
 * {@code http://host:port[/<schoolCode>]/mobileapi_ydxy/<endpoint>}, where a missing school code
 * means the default school (FJWZ). Every reply is {@code {"code","message","description","data"}},
 * code "0" for success. Each area of the app adds an {@link Api} that registers its endpoints.
 */
public class SchoolServer {

    public static final String HOST = "app.school.example";
    public static final int PORT = 8090;
    public static final String API_PATH = "mobileapi_ydxy";
    public static final String DEFAULT_SCHOOL = "FJWZ";
    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** One area's endpoints and state. */
    public interface Api {
        void install(SchoolServer server);
    }

    public interface Handler {
        Reply handle(Call call) throws Exception;
    }

    private static SchoolServer running;

    private final HttpServer http;
    private final Map<String, Handler> handlers = new LinkedHashMap<>();
    private final Map<String, Boolean> open = new HashMap<>();
    final Directory directory = new Directory();
    final KeyApi keys = new KeyApi();

    private SchoolServer(int port) throws Exception {
        // Listens where the app's host name points (the hosts file given with -Djdk.net.hosts.file).
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName(HOST), port), 0);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.createContext("/", this::serve);
        install();
        http.start();
    }

    /** Every area's endpoints, with fresh state. */
    private void install() {
        handlers.clear();
        open.clear();
        keys.install(this);
        // launch, login, sso
        new LaunchApi().install(this);
        // main screen
        new MainApi().install(this);
        // my pages
        new MyApi().install(this);
        // lecture evaluation
        new SuperviseApi().install(this);
        // timetable
        new TimetableApi().install(this);
        new AuditCourseApi().install(this);
    }

    /** Starts the server on the configured port once; later calls return the same server. */
    public static synchronized SchoolServer start() throws Exception {
        if (running == null) {
            running = new SchoolServer(Integer.getInteger("schoolserver.port", PORT));
        }
        return running;
    }

    /** Puts every area's state back to what its data files hold. */
    public synchronized void reset() {
        directory.reload();
        install();
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("school server on port " + Integer.getInteger("schoolserver.port", PORT));
    }

    /** An endpoint that needs a finished key exchange (a known Unique-Code). */
    public void register(String endpoint, Handler handler) {
        handlers.put(endpoint, handler);
        open.put(endpoint, false);
    }

    /** An endpoint that answers without a key (the key exchange itself). */
    public void registerOpen(String endpoint, Handler handler) {
        handlers.put(endpoint, handler);
        open.put(endpoint, true);
    }

    public Directory directory() {
        return directory;
    }

    private void serve(HttpExchange exchange) {
        Reply reply;
        try {
            reply = dispatch(exchange);
        } catch (Exception e) {
            reply = Reply.fail("500", "服务器内部错误", String.valueOf(e));
        }
        try {
            byte[] bytes = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } catch (Exception ignored) {
            exchange.close();
        }
    }

    private Reply dispatch(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getPath();
        String[] parts = path.replaceFirst("^/+", "").split("/", 3);
        String school = DEFAULT_SCHOOL;
        String endpoint;
        if (parts.length >= 2 && API_PATH.equals(parts[0])) {
            endpoint = path.replaceFirst("^/+" + API_PATH + "/", "");
        } else if (parts.length == 3 && API_PATH.equals(parts[1])) {
            school = parts[0];
            endpoint = parts[2];
        } else {
            return Reply.fail("404", "接口不存在", path);
        }
        Handler handler = handlers.get(endpoint);
        if (handler == null || directory.school(school) == null) {
            return Reply.fail("404", "接口不存在", path);
        }
        Call call = new Call(this, school, endpoint, exchange);
        if (!open.get(endpoint) && !keys.knows(call.header("Unique-Code"))) {
            return Reply.fail("1001", "安全密钥无效，请重新获取", "");
        }
        return handler.handle(call);
    }

    /** Reads one of the JSON data files beside this class. */
    public static <T> T loadData(String name, Type type) {
        InputStream in = SchoolServer.class.getResourceAsStream(name);
        if (in == null) {
            throw new IllegalStateException("missing data file " + name);
        }
        return GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), type);
    }

    /** One request: its school, endpoint, headers, query and body. */
    public static class Call {
        public final SchoolServer server;
        public final String school;
        public final String endpoint;
        public final String body;
        private final HttpExchange exchange;
        private final Map<String, String> query = new HashMap<>();

        Call(SchoolServer server, String school, String endpoint, HttpExchange exchange) throws Exception {
            this.server = server;
            this.school = school;
            this.endpoint = endpoint;
            this.exchange = exchange;
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            try (InputStream in = exchange.getRequestBody()) {
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
            }
            body = bytes.toString("UTF-8");
            String raw = exchange.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    String[] kv = pair.split("=", 2);
                    query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
                }
            }
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        public String query(String name) {
            return query.get(name);
        }

        /** The JSON body, or an empty object when there is none. */
        public JsonObject json() {
            if (body == null || body.trim().isEmpty()) {
                return new JsonObject();
            }
            JsonElement element = JsonParser.parseString(body);
            return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
        }

        /** A string field of the body (or of the query when the body lacks it), "" when absent. */
        public String param(String name) {
            JsonElement element = json().get(name);
            if (element != null && !element.isJsonNull()) {
                return element.isJsonPrimitive() ? element.getAsString() : element.toString();
            }
            String value = query(name);
            return value == null ? "" : value;
        }

        /** The user whose session the request carries, or null. */
        public Directory.User user() {
            String token = server.keys.decryptToken(header("Unique-Code"), header("Access-Token"));
            return token == null ? null : server.directory.userBySession(school, token);
        }
    }

    /** The reply envelope. */
    public static class Reply {
        public final String code;
        public final String message;
        public final String description;
        public final Object data;

        private Reply(String code, String message, String description, Object data) {
            this.code = code;
            this.message = message;
            this.description = description;
            this.data = data;
        }

        public static Reply ok(Object data) {
            return new Reply("0", "成功", "", data);
        }

        public static Reply ok(String message, String description, Object data) {
            return new Reply("0", message, description, data);
        }

        public static Reply fail(String code, String message) {
            return new Reply(code, message, "", null);
        }

        public static Reply fail(String code, String message, String description) {
            return new Reply(code, message, description, null);
        }

        /** The user is missing or the session is not valid. */
        public static Reply notLoggedIn() {
            return fail("401", "登录已失效，请重新登录");
        }
    }
}
