package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

/**
 * STAND-IN for the multiopen server (hosts api.example and service.example), which cannot be had here.
 * It runs on 127.0.0.1 in the same JVM; start() points the JVM's http.proxyHost/http.proxyPort at it,
 * so the app's own URLs reach it unchanged. Form-encoded POSTs in, JSON out: result_code "000" is ok,
 * anything else comes with result_desc. Signs are MD5(key + timestamp).
 */
public class MultiopenServer {
    static final String SIGN_KEY = "velrorio_multiopen_sign";
    static final String SECRET_KEY = "velrorio_multiopen_secret";
    private static MultiopenServer running;

    private final HttpServer http;
    private final Set<String> issuedOrders = new HashSet<>();
    private int orderCount;
    private volatile String latestVersionName = "1.0";
    private volatile int latestVersionCode = 1;

    private MultiopenServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the stand-in once per JVM and routes plain HTTP through it. */
    public static synchronized MultiopenServer start() throws IOException {
        if (running == null)
            running = new MultiopenServer();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(running.http.getAddress().getPort()));
        return running;
    }

    /** The setting that version.aspx answers with; a null name is left out of the answer. */
    public void setLatestVersion(String name, int code) {
        latestVersionName = name;
        latestVersionCode = code;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = parseForm(exchange.getRequestURI().getRawQuery());
        form.putAll(parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        byte[] body;
        String type = "application/json; charset=utf-8";
        if (path.equals("/multiopen/api/version.aspx")) {
            body = json("000", null, "version_name", latestVersionName, "version_code", String.valueOf(latestVersionCode),
                    "update_url", "http://service.example/multiopen/download/velrorio.apk");
        } else if (path.equals("/multiopen/api/ClientReport.aspx")) {
            body = signed(form, SECRET_KEY, () -> json("000", null));
        } else if (path.equals("/multiopen/api/Order.aspx")) {
            body = signed(form, SIGN_KEY, () -> json("000", null, "order_no", newOrder()));
        } else if (path.equals("/multiopen/api/AppMake.aspx")) {
            body = signed(form, SIGN_KEY, () -> appMake(form));
        } else if (path.equals("/multiopen/download/velrorio.apk")) {
            body = updateApk();
            type = "application/vnd.android.package-archive";
        } else if (path.equals("/multiopen/download/cut.apk")) {
            // the update's package, whose connection drops halfway through
            exchange.getResponseHeaders().set("Content-Length", "8192");
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(updateApk(), 0, 4096);
            exchange.getResponseBody().flush();
            throw new IOException("connection dropped");
        } else if (path.matches("/multiopen/files/twx\\d\\d\\.(apk|ks)")) {
            String name = path.substring(path.lastIndexOf('/') + 1, path.lastIndexOf('.'));
            body = path.endsWith(".apk") ? copyApk(name) : md5(copyApk(name)).getBytes(StandardCharsets.UTF_8);
            type = "application/octet-stream";
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The answer, or the refusal of a request without client id or with a wrong sign. */
    private static byte[] signed(Map<String, String> form, String key, Supplier<byte[]> answer) {
        String timestamp = form.getOrDefault("timestamp", "");
        if (form.getOrDefault("client_id", "").isEmpty())
            return json("103", "缺少client_id");
        if (timestamp.isEmpty() || !md5((key + timestamp).getBytes(StandardCharsets.UTF_8)).equals(form.get("sign")))
            return json("101", "签名错误");
        return answer.get();
    }

    private synchronized String newOrder() {
        String orderNo = "VO" + System.currentTimeMillis() + (++orderCount);
        issuedOrders.add(orderNo);
        return orderNo;
    }

    private synchronized byte[] appMake(Map<String, String> form) {
        int appNum;
        try {
            appNum = Integer.parseInt(form.getOrDefault("app_num", ""));
        } catch (NumberFormatException e) {
            return json("104", "参数错误");
        }
        if (appNum < 1 || appNum > 20)
            return json("104", "参数错误");
        if (appNum > 1 && !issuedOrders.contains(form.getOrDefault("order_no", "")))
            return json("102", "请先支付订单");
        String name = String.format("http://service.example/multiopen/files/twx%02d", appNum);
        return json("000", null, "md5file_url", name + ".ks", "apk_url", name + ".apk");
    }

    /** The copy's package file: a stand-in body naming its package. */
    private static byte[] copyApk(String name) {
        return ("package=com.tyzhzxl." + name + "\n").getBytes(StandardCharsets.UTF_8);
    }

    /** The update's package file, 8 KiB, naming the latest version. */
    private byte[] updateApk() {
        byte[] line = ("velrorio " + latestVersionName + "\n").getBytes(StandardCharsets.UTF_8);
        byte[] body = new byte[8192];
        for (int i = 0; i < body.length; i++)
            body[i] = line[i % line.length];
        return body;
    }

    private static byte[] json(String code, String desc, String... pairs) {
        StringBuilder sb = new StringBuilder("{\"result_code\":\"").append(code).append('"');
        if (desc != null)
            sb.append(",\"result_desc\":\"").append(desc).append('"');
        for (int i = 0; i < pairs.length; i += 2)
            if (pairs[i + 1] != null)
                sb.append(",\"").append(pairs[i]).append("\":\"").append(pairs[i + 1]).append('"');
        return sb.append('}').toString().getBytes(StandardCharsets.UTF_8);
    }

    private static Map<String, String> parseForm(String data) {
        Map<String, String> form = new HashMap<>();
        if (data == null)
            return form;
        for (String pair : data.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return form;
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data))
                sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
