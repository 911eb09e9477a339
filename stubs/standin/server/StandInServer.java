// Stand-in for the app's backend and for the three outside QR code services (none reachable here): a small
// HTTP server on this machine (JDK com.sun.net.httpserver, Gson, ZXing) answering exactly the calls the app
// makes, from the data in Store, seeded from stubs/standin/server/seed.json.
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * The stand-in server. Listens on 127.0.0.1; API answers are {"code":"success"|error code,"data":...} with
 * HTTP 200, images and QR codes are plain GETs. Run the app with -Dserver.host=127.0.0.1 -Dserver.port=PORT
 * -Dqrcode.base=http://127.0.0.1:PORT to point it here.
 */
public final class StandInServer {

    private static final Path SEED = Path.of("stubs", "standin", "server", "seed.json");
    private static final String API = "/api/V1.0.0/";
    private static final Object NOT_FOUND = new Object();
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final HttpServer http;
    private final ExecutorService pool;
    private volatile Store store;

    private StandInServer(int port) throws IOException {
        store = new Store(SEED);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
        log("listening on http://127.0.0.1:" + getPort());
    }

    /** Starts the server with a fresh copy of the seed; port 0 takes a free port. */
    public static StandInServer start(int port) {
        try {
            return new StandInServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Reloads the seed, dropping everything stored since (captchas, uploads, changes). */
    public void reset() {
        try {
            store = new Store(SEED);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The last captcha sent to that phone, or null. */
    public String lastSms(String phone) {
        return store.lastSms(phone);
    }

    /** Starts the server on the port given (default 8080) and runs until killed. */
    public static void main(String[] args) throws InterruptedException {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        Store.Worker w = server.store.firstWorker();
        log("log in as " + w.phone + " / " + w.password + "; run the app with -Dserver.host=127.0.0.1 -Dserver.port="
                + server.getPort() + " -Dqrcode.base=http://127.0.0.1:" + server.getPort());
        Thread.currentThread().join();
    }

    static void log(String message) {
        System.out.println("[stand-in server] " + message);
    }

    // ---- dispatch ----

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            Params p = params(ex);
            if (path.startsWith(API)) {
                String code = "success";
                Object data;
                try {
                    data = api(path.substring(API.length()).split("/"), p);
                } catch (Store.Fail f) {
                    code = f.code;
                    data = null;
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    code = "error";
                    data = null;
                }
                if (data == NOT_FOUND) {
                    notFound(ex, path);
                    return;
                }
                log(ex.getRequestMethod() + " " + path + " -> " + code);
                Map<String, Object> body = new LinkedHashMap<>();
                body.put("code", code);
                body.put("data", data);
                send(ex, 200, "application/json; charset=UTF-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/upload/")) {
                byte[] image = store.image(path.substring("/upload/".length()));
                if (image == null) {
                    notFound(ex, path);
                } else {
                    boolean png = image.length > 1 && image[0] == (byte) 0x89 && image[1] == 'P';
                    send(ex, 200, png ? "image/png" : "image/jpeg", image);
                }
            } else if (path.equals("/gettoken.php")) {
                plainJson(ex, Map.of("access_token", store.qrToken()));
            } else if (path.equals("/cgi-bin/qrcode/create")) {
                qrCreate(ex, p);
            } else if (path.equals("/cgi-bin/showqrcode")) {
                String url = store.qrUrl(p.values.get("ticket"));
                if (url == null) {
                    notFound(ex, path);
                } else {
                    send(ex, 200, "image/png", qrPng(url));
                }
            } else {
                notFound(ex, path);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", new byte[0]);
        } finally {
            ex.close();
        }
    }

    /** One API call; the literal path segments are matched before the {id} ones. */
    private Object api(String[] s, Params p) {
        Store st = store;
        long now = System.currentTimeMillis();
        String token = p.values.get("token");
        if (is(s, "login")) return st.login(p.values.get("phone"), p.values.get("password"));
        if (is(s, "autoLogin", "*")) return st.autoLogin(s[1]);
        if (is(s, "register")) return st.register(p.values.get("phone"), p.values.get("password"), p.values.get("code"));
        if (is(s, "changePasswordByCode")) {
            return st.resetPassword(p.values.get("phone"), p.values.get("newPassword"), p.values.get("code"));
        }
        if (is(s, "captcha", "*", "*")) return st.sendCaptcha(s[1], s[2]);
        if (is(s, "order", "day", "*")) return st.dayOrders(s[2], num(p, "times", now));
        if (is(s, "order", "month", "*")) return st.doneOrders(s[2], num(p, "times", now), true);
        if (is(s, "order", "get", "*")) return st.orderDetail(token, s[2]);
        if (is(s, "order", "history", "day", "*")) return st.doneOrders(s[3], num(p, "times", now), false);
        if (is(s, "order", "history", "month", "*")) return st.doneOrders(s[3], num(p, "times", now), true);
        if (is(s, "order", "total", "order", "ranking")) return st.historySummary(token);
        if (is(s, "order", "month", "order", "ranking")) return st.historyMonths(token);
        if (is(s, "order", "*", "*")) return st.changeState(token, s[1], s[2]);
        if (is(s, "upload", "order", "files")) {
            return st.upload(p.values.get("orderId"), p.values.get("index"), p.fileName, p.file);
        }
        if (is(s, "salary", "total")) return st.salaryTotal(token);
        if (is(s, "salary", "list")) return st.salaryList(token);
        if (is(s, "user", "pushMessage")) return st.pushMessages(token);
        if (is(s, "user", "ranking")) {
            return st.ranking(num(p, "startTime", 0), num(p, "endTime", now), "true".equals(p.values.get("score")));
        }
        if (is(s, "user", "detail")) return st.userDetail(token);
        if (is(s, "user", "*", "honor")) return st.honors(s[1]);
        if (is(s, "user", "*", "*")) return st.updateWorkStatus(s[1], s[2]);
        if (is(s, "user", "*", "*", "*")) return st.updateLocation(s[1], s[2], s[3]);
        if (is(s, "bankCard", "add")) {
            return st.addBankCard(token, p.values.get("name"), p.values.get("cardNo"), p.values.get("bankName"));
        }
        if (is(s, "feedback", "add")) return st.feedback(token, p.values.get("content"), p.values.get("email"));
        return NOT_FOUND;
    }

    /** Whether the path segments match the pattern, "*" matching any one segment. */
    private static boolean is(String[] segments, String... pattern) {
        if (segments.length != pattern.length) return false;
        for (int i = 0; i < pattern.length; i++) {
            if (!pattern[i].equals("*") && !pattern[i].equals(segments[i])) return false;
        }
        return true;
    }

    private static long num(Params p, String name, long otherwise) {
        String value = p.values.get(name);
        if (value == null || value.isEmpty()) return otherwise;
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            throw new Store.Fail("param_error");
        }
    }

    // ---- QR code services (plain JSON, no envelope) ----

    /** Reads scene_str from the JSON body and answers a ticket and a url naming the scene. */
    private void qrCreate(HttpExchange ex, Params p) throws IOException {
        String scene;
        try {
            scene = JsonParser.parseString(new String(p.raw, StandardCharsets.UTF_8)).getAsJsonObject()
                    .getAsJsonObject("action_info").getAsJsonObject("scene").get("scene_str").getAsString();
        } catch (RuntimeException e) {
            plainJson(ex, Map.of("errmsg", "scene_str missing"));
            return;
        }
        // The url points at this server's own /scene/ path and carries the scene text. It is
        // therefore not a link issued by an outside QR code service.
        String url = "http://" + ex.getRequestHeaders().getFirst("Host") + "/scene/"
                + URLEncoder.encode(scene, StandardCharsets.UTF_8);
        String ticket = store.qrTicket(p.values.get("access_token"), url);
        if (ticket == null) {
            plainJson(ex, Map.of("errmsg", "access_token invalid"));
        } else {
            plainJson(ex, Map.of("ticket", ticket, "url", url));
        }
    }

    /** The url as a QR code, PNG. */
    private static byte[] qrPng(String url) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_BYTE_BINARY);
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    // ---- request and response ----

    /** Parameters from the query string and from a url-encoded or multipart body, and the uploaded file. */
    private static final class Params {
        final Map<String, String> values = new HashMap<>();
        byte[] raw;
        String fileName;
        byte[] file;
    }

    private static Params params(HttpExchange ex) throws IOException {
        Params p = new Params();
        form(ex.getRequestURI().getRawQuery(), p.values);
        p.raw = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String kind = type == null ? "" : type.toLowerCase();
        if (kind.startsWith("application/x-www-form-urlencoded")) {
            form(new String(p.raw, StandardCharsets.UTF_8), p.values);
        } else if (kind.startsWith("multipart/form-data")) {
            multipart(type, p);
        }
        return p;
    }

    private static void form(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(name), decode(value));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");

    /** Splits the body at the boundary: file parts (the `files` one first) give the file, others values. */
    private static void multipart(String type, Params p) {
        Matcher m = BOUNDARY.matcher(type);
        if (!m.find()) return;
        byte[] delimiter = ("--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(p.raw, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            int next = indexOf(p.raw, delimiter, start);
            int head = indexOf(p.raw, headEnd, start);
            if (next < 0 || head < 0 || head > next) break;
            String headers = new String(p.raw, start, head - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(p.raw, head + 4, Math.max(head + 4, next - 2));
            String name = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            if (fileName != null) {
                if (p.file == null || "files".equals(name)) {
                    p.file = content;
                    p.fileName = fileName;
                }
            } else if (name != null) {
                p.values.put(name, new String(content, StandardCharsets.UTF_8));
            }
            at = next;
        }
    }

    private static String attribute(String headers, String key) {
        Matcher m = Pattern.compile("(?<![A-Za-z])" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = from; i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static void plainJson(HttpExchange ex, Map<String, String> body) throws IOException {
        log(ex.getRequestMethod() + " " + ex.getRequestURI().getPath());
        send(ex, 200, "application/json; charset=UTF-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void notFound(HttpExchange ex, String path) throws IOException {
        log(ex.getRequestMethod() + " " + path + " -> 404");
        send(ex, 404, "text/plain", new byte[0]);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
