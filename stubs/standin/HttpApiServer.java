/*
 * Stand-in for the two servers that com.welvavex.lying.maingameHanguo.HttpApi calls at fixed
 * addresses: the charge partner (HTTPS, POST /wa/charge) and the payment statistics
 * (HTTP, /mobilepay/otherPayCount/...). It listens on 127.0.0.1 at the default ports 443 and 80;
 * the test JVM's hosts file (-Djdk.net.hosts.file) maps both names to this machine, and its trust
 * store holds the certificate made for the charge partner's name at build time. The charge checks
 * the request's HMAC signature as HttpApi makes it and names the bought item; the statistics keep
 * each payment record.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;

public class HttpApiServer {
    /** The HMAC key HttpApi signs with. */
    public static final String HMAC_KEY = "YOUR_HMAC_KEY";

    /** The path segments of each payment record received, as name to value. */
    public final List<Map<String, String>> payRecords = new ArrayList<>();
    private final HttpsServer charge;
    private final HttpServer stats;

    public HttpApiServer() throws Exception {
        char[] password = "standin".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        charge = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        charge.setHttpsConfigurator(new HttpsConfigurator(tls));
        charge.createContext("/wa/charge", this::charge);
        charge.start();
        stats = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        stats.createContext("/mobilepay/otherPayCount/", this::record);
        stats.start();
    }

    public void stop() {
        charge.stop(0);
        stats.stop(0);
    }

    static String sign(String text) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(HMAC_KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
        return Base64.getEncoder().encodeToString(hex.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void charge(HttpExchange ex) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        for (String pair : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) p.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        JSONObject reply = new JSONObject();
        try {
            String signed = "POST/charge" + "productId=" + p.get("productId") + "signature=" + p.get("signature")
                + "serverid=" + p.get("serverid") + ex.getRequestHeaders().getFirst("timestamp");
            if (!sign(signed).equals(ex.getRequestHeaders().getFirst("signature"))) {
                reply.put("result", -1).put("error", "bad signature");
            } else if (p.getOrDefault("productId", "").isEmpty() || p.getOrDefault("serverid", "").isEmpty()) {
                reply.put("result", -2).put("error", "productId and serverid are needed");
            } else {
                reply.put("result", 1000).put("resultdata", new JSONObject().put("item_name", "item " + p.get("productId")));
            }
        } catch (Exception e) {
            throw new IOException(e);
        }
        send(ex, reply.toString());
    }

    private void record(HttpExchange ex) throws IOException {
        String[] parts = ex.getRequestURI().getPath().substring("/mobilepay/otherPayCount/".length()).split("/", -1);
        Map<String, String> record = new LinkedHashMap<>();
        for (int i = 0; i + 1 < parts.length; i += 2) record.put(parts[i], parts[i + 1]);
        synchronized (payRecords) {
            payRecords.add(record);
        }
        send(ex, "{\"result\":1000}");
    }

    private static void send(HttpExchange ex, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
