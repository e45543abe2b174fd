/*
 * A plain stand-in for the company server behind the app's placeholder URLs
 * (http://server.example/mstps/..., http://tps.example/tps/..., http://service.example/app/..., ...).
 * That server can't be had, so this small HTTP server (JDK com.sun.net.httpserver + fastjson) answers in its place:
 * it routes by the path's tail (the endpoint, e.g. "login/checkuser"), whatever the host and prefix, and answers
 * from stubs/server/data.json ({"users": [...], "answers": {"endpoint": answer, ...}}).
 * The app reaches it unchanged through the JVM's proxy settings (http.proxyHost/http.proxyPort), which start() sets.
 * https:// URLs go through https.proxyHost/Port to a small CONNECT front that tunnels each connection to a second,
 * TLS listener with the same handler; its certificate (stubs/server/standin.p12, password "standin") names every https
 * host the app calls, and start() sets javax.net.ssl.trustStore to a trust store holding it. Made once with:
 *   keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -startdate 2000/01/01 -validity 45000
 *     -dname "CN=stand-in server" -ext "SAN=dns:claims.example,dns:travel.example,dns:tps.example"
 *     -keystore stubs/server/standin.p12 -storetype PKCS12 -storepass standin
 * The JVM reads the trust store once, at its first TLS use: call start() before any https call.
 * Every request (endpoint, params, uploaded files) is kept for tests to read.
 * Attendance (考勤) keeps today's sheet per staffid: data.json's sheet (the record answered for other days) blanked,
 * then filled by the app's report (saveReport/updateReport) and clock-ins (saveAttendance); a clock-in photo's upload
 * (and a sign-off attachment's, develop/upload) answers the path of the stored copy, which is then served.
 * It is no real server: no sessions, no checks beyond the few rules below, data kept in memory only.
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class StandInServer {
    private final AtomicInteger busy = new AtomicInteger();

    /** One request as the stand-in received it. */
    public static final class Request {
        public final String method;
        /** the matched endpoint key (e.g. "login/checkuser"); for file paths, the path's last two segments */
        public final String endpoint;
        /** the full request path, e.g. "/mstps/login/checkuser" */
        public final String path;
        /** form fields (urlencoded or multipart text parts) and query-string params */
        public final Map<String, String> params;
        /** multipart parts with a filename: field name -> saved copy */
        public final Map<String, File> files;

        Request(String method, String endpoint, String path, Map<String, String> params, Map<String, File> files) {
            this.method = method;
            this.endpoint = endpoint;
            this.path = path;
            this.params = Collections.unmodifiableMap(params);
            this.files = Collections.unmodifiableMap(files);
        }

        public String param(String name) {
            return params.get(name);
        }

        @Override
        public String toString() {
            return method + " " + endpoint + " " + params + (files.isEmpty() ? "" : " files=" + files);
        }
    }

    /** Endpoints that answer() works out alone, with no "answers" entry in data.json. */
    private static final List<String> SPECIAL =
            Arrays.asList("login/checkuser", "vcode/sendSMS", "login/changeBinding", "login/forgetPsd",
                    "api/saveReport", "api/updateReport", "attendance/saveAttendance");

    /** The params that number a paged list's page. */
    private static final List<String> PAGE_KEYS = Arrays.asList("page", "pageNo", "currentPage");

    private static final char[] KEY_PASSWORD = "standin".toCharArray();

    private final HttpServer server;
    private final HttpsServer tls; // the same handler behind TLS, reached through the tunnel
    private final ServerSocket tunnel; // the https proxy: answers CONNECT and tunnels to tls
    private final ExecutorService executor;
    private final JSONArray users;
    private final JSONObject answers;
    private final Path filesDir;
    private final Path uploadDir;
    private final List<Request> requests = new CopyOnWriteArrayList<>();
    private final Map<String, JSONArray> attendance = new HashMap<>(); // staffid -> today's sheet
    private int reportIds;
    private final Random random = new Random();
    private volatile boolean log; // main() prints each request

    private StandInServer(Path dataFile, SSLContext ssl) throws IOException {
        JSONObject data = JSON.parseObject(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8),
                Feature.OrderedField); // answers keep data.json's field order
        users = data.containsKey("users") ? data.getJSONArray("users") : new JSONArray();
        answers = data.containsKey("answers") ? data.getJSONObject("answers") : new JSONObject();
        filesDir = dataFile.toAbsolutePath().getParent().resolve("files");
        uploadDir = Files.createTempDirectory("standin-uploads");
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-http");
            t.setDaemon(true);
            return t;
        });
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        server.start();
        tls = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        tls.setHttpsConfigurator(new HttpsConfigurator(ssl));
        tls.createContext("/", this::handle);
        tls.setExecutor(executor);
        tls.start();
        tunnel = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        executor.execute(() -> {
            while (!tunnel.isClosed()) {
                try {
                    Socket client = tunnel.accept();
                    executor.execute(() -> relay(client));
                } catch (IOException closed) {
                    // stop() closed the socket
                }
            }
        });
    }

    /** Reads a CONNECT request, answers 200 and then passes the bytes both ways between client and the TLS listener. */
    private void relay(Socket client) {
        try (Socket c = client; Socket target = new Socket(tls.getAddress().getAddress(), tls.getAddress().getPort())) {
            InputStream in = c.getInputStream();
            OutputStream out = c.getOutputStream();
            StringBuilder head = new StringBuilder();
            while (head.length() < 4 || !head.substring(head.length() - 4).equals("\r\n\r\n")) {
                int b = in.read();
                if (b < 0) return;
                head.append((char) b);
            }
            boolean connect = head.toString().startsWith("CONNECT ");
            String answer = connect ? "200 Connection established" : "405 Method Not Allowed\r\nContent-Length: 0";
            out.write(("HTTP/1.1 " + answer + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
            if (!connect) return;
            executor.execute(() -> {
                try {
                    in.transferTo(target.getOutputStream());
                    target.shutdownOutput();
                } catch (IOException closed) {
                    // the other direction ended first
                }
            });
            target.getInputStream().transferTo(out);
        } catch (IOException e) {
            // the client or the TLS listener went away
        }
    }

    /**
     * Starts on a free loopback port with stubs/server/data.json (relative to the working directory, i.e. the project
     * root; the system property standin.data overrides the path) and points the JVM's proxy settings at it; https goes
     * to the CONNECT front, and the trust store becomes one holding standin.p12's certificate (beside data.json).
     */
    public static StandInServer start() {
        String path = System.getProperty("standin.data", "stubs/server/data.json");
        try {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            Path keyFile = Paths.get(path).toAbsolutePath().getParent().resolve("standin.p12");
            try (InputStream in = Files.newInputStream(keyFile)) {
                keys.load(in, KEY_PASSWORD);
            }
            KeyStore trust = KeyStore.getInstance("PKCS12");
            trust.load(null, null);
            trust.setCertificateEntry("standin", keys.getCertificate("standin"));
            File trustFile = File.createTempFile("standin-trust", ".p12");
            trustFile.deleteOnExit();
            try (OutputStream out = new FileOutputStream(trustFile)) {
                trust.store(out, KEY_PASSWORD);
            }
            System.setProperty("javax.net.ssl.trustStore", trustFile.getPath());
            System.setProperty("javax.net.ssl.trustStorePassword", new String(KEY_PASSWORD));
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, KEY_PASSWORD);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            // sets up the JDK's TLS classes now: once Robolectric puts Conscrypt first, they fail to (its EC parameters
            // lack the binary curves they list); with Conscrypt already first, the context above is Conscrypt's own
            ssl.createSSLEngine();
            StandInServer s = new StandInServer(Paths.get(path), ssl);
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(s.port()));
            System.setProperty("https.proxyHost", "127.0.0.1");
            System.setProperty("https.proxyPort", String.valueOf(s.tunnel.getLocalPort()));
            // loopback stays direct; every placeholder host goes through the proxy (= this server)
            System.setProperty("http.nonProxyHosts", "localhost|127.*|[::1]");
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException("stand-in server: cannot start with " + path, e);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("stand-in server: cannot load standin.p12 beside " + path, e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        boolean ours = String.valueOf(port()).equals(System.getProperty("http.proxyPort"));
        server.stop(0);
        tls.stop(0);
        try {
            tunnel.close();
        } catch (IOException ignored) {
            // already closed
        }
        if (ours) { // leave the settings alone if another stand-in took over since
            for (String k : new String[]{"http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort"}) {
                System.clearProperty(k);
            }
        }
    }

    /** True while no request is being answered. */
    public boolean idle() {
        return busy.get() == 0;
    }

    /** All requests so far, oldest first (a snapshot). */
    public List<Request> requests() {
        return new ArrayList<>(requests);
    }

    /** The latest request to that endpoint, or null. */
    public Request last(String endpoint) {
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (requests.get(i).endpoint.equals(endpoint)) return requests.get(i);
        }
        return null;
    }

    public static void main(String[] args) throws InterruptedException {
        StandInServer s = start();
        s.log = true;
        System.out.println("stand-in server on 127.0.0.1:" + s.port() + " (use it as HTTP proxy; HTTPS proxy: 127.0.0.1:"
                + s.tunnel.getLocalPort() + ", trusting stubs/server/standin.p12's certificate)");
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------------------------------------------------------

    private void handle(HttpExchange ex) throws IOException {
        busy.incrementAndGet();
        try {
            String path = ex.getRequestURI().getPath();
            if (path == null) path = "/";
            Map<String, String> params = new LinkedHashMap<>();
            Map<String, File> files = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
                parseMultipart(body, type, params, files);
            } else if (body.length > 0) {
                parseForm(new String(body, StandardCharsets.ISO_8859_1), params);
            }

            String endpoint = matchEndpoint(path);
            String[] seg = path.replaceAll("^/+|/+$", "").split("/");
            String tail = seg.length >= 2 ? seg[seg.length - 2] + "/" + seg[seg.length - 1] : seg[seg.length - 1];
            Request req = new Request(ex.getRequestMethod(), endpoint != null ? endpoint : tail, path, params, files);
            requests.add(req);
            if (log) System.out.println(req);

            if (endpoint == null && seg[seg.length - 1].contains(".")) {
                String name = seg[seg.length - 1];
                send(ex, contentType(name), fileBytes(name));
                return;
            }
            Object answer = endpoint == null
                    ? JSON.parseObject("{\"result\":0,\"message\":\"请求数据失败: stand-in has no answer for " + path + "\"}")
                    : answer(endpoint, params, files);
            if (answer instanceof String) { // a web page (e.g. the special-car catalogue mscx/index)
                send(ex, "text/html; charset=utf-8", ((String) answer).getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (isLaterPage(params)) answer = emptyArrays(JSON.parse(JSON.toJSONString(answer), Feature.OrderedField));
            send(ex, "application/json; charset=utf-8", JSON.toJSONString(answer).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, "application/json; charset=utf-8",
                    ("{\"result\":0,\"message\":\"stand-in error: " + e + "\"}").getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
            busy.decrementAndGet();
        }
    }

    /** The longest endpoint key (answers or special) that the path ends with, or null. */
    private String matchEndpoint(String path) {
        String p = "/" + path.replaceAll("^/+|/+$", "");
        String best = null;
        List<String> keys = new ArrayList<>(answers.keySet());
        keys.addAll(SPECIAL);
        for (String k : keys) {
            String key = k.replaceAll("^/+|/+$", "");
            if (p.endsWith("/" + key) && (best == null || key.length() > best.length())) best = key;
        }
        return best;
    }

    private synchronized Object answer(String endpoint, Map<String, String> params, Map<String, File> files) {
        switch (endpoint) {
            case "login/checkuser": {
                JSONObject u = findUser("username", params.get("username"));
                JSONObject r = new JSONObject(true);
                if (u == null || !u.getString("password").equals(params.get("password"))) {
                    r.put("result", 0);
                    r.put("message", "用户名或密码错误");
                } else if (u.getBooleanValue("bound")) {
                    r.put("result", 1);
                    r.put("message", "登录成功");
                    r.put("staffid", u.getString("staffid"));
                } else {
                    r.put("result", 2);
                    r.put("message", "手机号未绑定");
                    r.put("staffid", u.getString("staffid"));
                    r.put("phone", u.getString("phone"));
                }
                return r;
            }
            case "vcode/sendSMS": {
                JSONObject r = new JSONObject(true);
                r.put("result", 1);
                r.put("message", "发送成功");
                r.put("code", String.format("%06d", random.nextInt(1000000)));
                return r;
            }
            case "login/changeBinding": {
                JSONObject u = findUser("staffid", params.get("staffid"));
                if (u != null) u.put("bound", true);
                return JSON.parseObject("{\"result\":1,\"message\":\"绑定成功\"}");
            }
            case "login/forgetPsd": {
                JSONObject u = findUser("phone", params.get("phone"));
                if (u != null && params.get("password") != null) u.put("password", params.get("password"));
                return JSON.parseObject("{\"result\":1,\"message\":\"修改成功\"}");
            }
            case "api/attendance/getAttendanceAndReport": {
                JSONObject r = copy(answers.get(endpoint));
                String time = params.get("time");
                if (time != null && time.startsWith(LocalDate.now().toString())) r.put("list", sheet(params.get("staffid")));
                return r;
            }
            case "api/saveReport": {
                String id = String.valueOf(++reportIds), plan = join(params.get("content"), "plan");
                for (Object row : sheet(params.get("staffid"))) ((JSONObject) row).fluentPut("id", id).put("plan", plan);
                return JSON.parseObject("{\"result\":\"1\"}");
            }
            case "api/updateReport": {
                for (JSONArray sheet : attendance.values()) {
                    if (!sheet.getJSONObject(0).getString("id").equals(params.get("id"))) continue;
                    String summary = join(params.get("content"), "summary"), pics = join(params.get("content"), "picUrl");
                    for (Object row : sheet) ((JSONObject) row).fluentPut("summary", summary).put("picUrl", pics);
                    return JSON.parseObject("{\"result\":\"1\"}");
                }
                return JSON.parseObject("{\"result\":\"0\"}");
            }
            case "attendance/saveAttendance": {
                JSONArray sheet = sheet(params.get("staffid"));
                for (int i = 0; i < sheet.size(); i++) {
                    JSONObject row = sheet.getJSONObject(i);
                    if (!row.getString("photo").isEmpty()) continue;
                    LocalTime due = LocalTime.parse(row.getString("times")), now = LocalTime.now();
                    boolean ok = i % 2 == 0 ? !now.isAfter(due) : !now.isBefore(due); // sign-in late / sign-out early
                    row.fluentPut("photo", params.get("url")).fluentPut("status", ok ? "1" : i % 2 == 0 ? "2" : "3")
                            .put("time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
                    return JSON.parseObject("{\"result\":1,\"message\":\"打卡成功\"}");
                }
                return JSON.parseObject("{\"result\":0,\"message\":\"今日考勤已完成\"}");
            }
            case "attendance/upload":
            case "document_mobile/develop/upload": {
                JSONObject r = copy(answers.get(endpoint));
                if (!files.isEmpty()) r.put("url", "/upload/" + files.values().iterator().next().getName());
                return r;
            }
            case "notice/queryAfficheList": { // collected=1 asks for the user's favourites only
                JSONObject r = copy(answers.get(endpoint));
                if ("1".equals(params.get("collected"))) {
                    r.getJSONObject("list").getJSONArray("elements")
                            .removeIf(e -> !"1".equals(((JSONObject) e).getString("collected")));
                }
                return r;
            }
            case "app/getThreePay": { // only the chosen way: type A01 = alipay, W01 = wechat
                JSONObject r = copy(answers.get(endpoint));
                r.remove("A01".equals(params.get("type")) ? "wechat" : "alipay");
                return r;
            }
            case "notice/collectionAffiche": // the detail answers the new state
                if (params.get("collected") != null) affiche().put("collected", params.get("collected"));
                return answers.get(endpoint);
            case "notice/saveDiscuss": { // the comment joins the detail's replies
                JSONObject u = findUser("staffid", params.get("staffid"));
                JSONObject reply = new JSONObject(true);
                reply.put("name", u == null ? params.get("staffid") : u.getString("username"));
                reply.put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
                reply.put("message", params.get("message"));
                affiche().getJSONArray("repplys").add(reply);
                return answers.get(endpoint);
            }
            case "winnerList/queryWinnerList": // one ranking per level (type 0..3)
                return answers.getJSONObject(endpoint).get(params.get("type"));
            case "travel/detail": { // the order with that id, as travel/order lists it
                Object order = answers.getJSONObject(endpoint).get(params.get("id"));
                return order != null ? order : JSON.parseObject("{\"result\":0,\"message\":\"订单不存在\"}");
            }
            default:
                return answers.get(endpoint);
        }
    }

    /** Today's sheet of a staffid: data.json's rows with only their times kept. */
    private JSONArray sheet(String staffid) {
        return attendance.computeIfAbsent(String.valueOf(staffid), k -> {
            JSONArray rows = copy(answers.get("api/attendance/getAttendanceAndReport")).getJSONArray("list");
            for (Object row : rows) {
                for (String f : new String[]{"time", "photo", "plan", "summary", "picUrl", "status"}) ((JSONObject) row).put(f, "");
                ((JSONObject) row).put("id", "0");
            }
            return rows;
        });
    }

    /** One field of each item of a JSON array, joined by '@'. */
    private static String join(String array, String field) {
        List<String> parts = new ArrayList<>();
        for (Object item : JSON.parseArray(array)) parts.add(((JSONObject) item).getString(field));
        return String.join("@", parts);
    }

    private static JSONObject copy(Object o) {
        return JSON.parseObject(JSON.toJSONString(o), Feature.OrderedField);
    }

    private JSONObject affiche() {
        return answers.getJSONObject("notice/queryAfficheDetail").getJSONObject("affiche");
    }

    private JSONObject findUser(String field, String value) {
        if (value == null) return null;
        for (int i = 0; i < users.size(); i++) {
            JSONObject u = users.getJSONObject(i);
            if (value.equals(u.getString(field))) return u;
        }
        return null;
    }

    /** A paged list answers its items on page 1 and empty lists after: page (or pageNo/currentPage) > 1. */
    private static boolean isLaterPage(Map<String, String> params) {
        for (Map.Entry<String, String> e : params.entrySet()) {
            String v = e.getValue() == null ? "" : e.getValue().trim();
            if (isLaterPage(e.getKey(), v)) return true;
            if (v.startsWith("{")) { // a JSON-valued param, e.g. data={"page":2,...}
                try {
                    for (Map.Entry<String, Object> j : JSON.parseObject(v).entrySet()) {
                        if (isLaterPage(j.getKey(), String.valueOf(j.getValue()))) return true;
                    }
                } catch (RuntimeException ignored) {
                    // not JSON after all
                }
            }
        }
        return false;
    }

    private static boolean isLaterPage(String key, String value) {
        return PAGE_KEYS.contains(key) && value.matches("\\d+") && Long.parseLong(value) > 1;
    }

    private static Object emptyArrays(Object o) {
        if (o instanceof JSONArray) return new JSONArray();
        if (o instanceof JSONObject) {
            JSONObject j = (JSONObject) o;
            for (String k : new ArrayList<>(j.keySet())) j.put(k, emptyArrays(j.get(k)));
        }
        return o;
    }

    // --- bodies ----------------------------------------------------------------------------------------------------

    /** application/x-www-form-urlencoded (UTF-8); raw holds the bytes as ISO-8859-1 chars, so decoding stays exact. */
    private static void parseForm(String raw, Map<String, String> params) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        byte[] bytes = s.getBytes(StandardCharsets.ISO_8859_1); // back to the raw bytes (query strings are ASCII)
        return URLDecoder.decode(new String(bytes, StandardCharsets.UTF_8), StandardCharsets.UTF_8);
    }

    private void parseMultipart(byte[] body, String type, Map<String, String> params, Map<String, File> files)
            throws IOException {
        String boundary = null;
        for (String part : type.split(";")) {
            part = part.trim();
            if (part.toLowerCase().startsWith("boundary=")) boundary = part.substring(9).replace("\"", "");
        }
        if (boundary == null) return;
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break; // closing delimiter
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int end = next - 2; // CRLF before the next delimiter
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > end) break;
            String headers = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, end));
            String name = headerParam(headers, "name");
            String filename = headerParam(headers, "filename");
            if (name != null) {
                if (filename == null) {
                    params.put(name, new String(content, StandardCharsets.UTF_8));
                } else {
                    String safe = filename.replaceAll(".*[/\\\\]", "").replaceAll("[^\\w.\\-]", "_");
                    File f = Files.createTempFile(uploadDir, "up", "-" + (safe.isEmpty() ? "file" : safe)).toFile();
                    Files.write(f.toPath(), content);
                    String key = name;
                    for (int n = 2; files.containsKey(key); n++) key = name + "#" + n;
                    files.put(key, f);
                }
            }
            pos = next;
        }
    }

    private static String headerParam(String headers, String param) {
        for (String line : headers.split("\r\n")) {
            if (!line.toLowerCase().startsWith("content-disposition")) continue;
            for (String p : line.split(";")) {
                p = p.trim();
                if (p.startsWith(param + "=")) {
                    String v = p.substring(param.length() + 1);
                    return v.startsWith("\"") && v.endsWith("\"") && v.length() >= 2 ? v.substring(1, v.length() - 1) : v;
                }
            }
        }
        return null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    // --- files -----------------------------------------------------------------------------------------------------

    private byte[] fileBytes(String name) throws IOException {
        for (Path dir : new Path[]{filesDir, uploadDir}) { // stubs/server/files, then the uploads
            Path f = dir.resolve(name).normalize();
            if (f.startsWith(dir) && Files.isRegularFile(f)) return Files.readAllBytes(f);
        }
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        if (Arrays.asList("png", "jpg", "jpeg", "gif", "bmp").contains(ext)) {
            BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 8; x++) for (int y = 0; y < 8; y++) img.setRGB(x, y, 0xCC3333);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, ext.equals("jpg") ? "jpeg" : ext, out);
            return out.toByteArray();
        }
        if (ext.equals("pdf")) return minimalPdf().getBytes(StandardCharsets.ISO_8859_1);
        return ("stand-in file " + name + "\n").getBytes(StandardCharsets.UTF_8);
    }

    private static String contentType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".pdf")) return "application/pdf";
        if (n.endsWith(".html") || n.endsWith(".htm")) return "text/html; charset=utf-8";
        if (n.endsWith(".txt")) return "text/plain; charset=utf-8";
        return "application/octet-stream";
    }

    /** A one-page blank PDF (offsets computed, so readers accept it). */
    private static String minimalPdf() {
        String[] objs = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 200 200] >>"};
        StringBuilder sb = new StringBuilder("%PDF-1.4\n");
        int[] offs = new int[objs.length];
        for (int i = 0; i < objs.length; i++) {
            offs[i] = sb.length();
            sb.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int xref = sb.length();
        sb.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        for (int o : offs) sb.append(String.format("%010d 00000 n \n", o));
        sb.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return sb.toString();
    }

    private static void send(HttpExchange ex, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
        ex.getResponseBody().write(bytes);
    }
}
