/*
 * Stand-in for the game SDK's API server, which can't be had here: an in-process HTTP server on
 * 127.0.0.1 with a free port, started by the tests and by the start. It answers every path that
 * com.solmelin.api.HttpRequest posts with JSON in the shape its callers read, computed from the
 * request; accounts, links, friends, gifts and invites are kept in memory. The session is a
 * cookie set by /login. Point the SDK at it with Settings.set_baseUrl(server.baseUrl()).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each /mobile/ request is parsed and then, under the server's lock, logged into requests with its
 * path and Token header and answered. Login, register, init, the two server paths and a set of
 * logging and tracking paths need no session; every other path reaches call only when a sid cookie
 * maps to an account, otherwise the reply is result -100. Outcomes travel in the JSON result field
 * (1000 for success) under HTTP 200, and a thrown exception becomes result -1. Paths under /pages/
 * give a small HTML page, or a one-colour PNG for names ending in .png.
 */
public class ApiServer {
    public static final int SUCCESS = 1000;

    public static class Account {
        public final String sid;
        public final String username;
        public String password;
        public String nickname = "";
        public String email = "";
        public boolean unregistered;
        public boolean push = true;
        public boolean blocked;
        public String linkKey = "";
        public final Map<String, String> links = new HashMap<>();
        public final List<String> friends = new ArrayList<>();
        public final List<JSONObject> gifts = new ArrayList<>();
        public int sentGifts;
        /** Whom this account invited (their user_id), answered by /friends as invitelists. */
        public final List<String> invited = new ArrayList<>();
        /** The player's level, as /playerinfo last gave it. */
        public int level = 1;
        public int hearts, heartRequests, attacked;
        public final List<String> gcmIds = new ArrayList<>();

        Account(String username, String password) {
            this.username = username;
            this.password = password;
            this.sid = username;
        }
    }

    public final Map<String, Account> accounts = new LinkedHashMap<>();
    /** Every request received: decoded parameters, with its path and Token header as _path and _token. */
    public final List<Map<String, String>> requests = new ArrayList<>();
    /** What /init answers for logintype and store; a test may change them before the SDK starts. */
    public int loginType = 10;
    /** The login type and store configured for a game token, where they differ from loginType and store. */
    public final Map<String, Integer> loginTypes = new HashMap<>();
    public final Map<String, Integer> stores = new HashMap<>();
    /** Whether /init turns on Google Play Games, and the SDK's debug mode (which skips purchase tracking). */
    public boolean playGames;
    public boolean debug = true;
    /** A newer release that /login asks the player to update to, or null. */
    public String releaseVersion;
    /** The player level at which /init offers a package item for sale, or 0; and the agreement popup switch. */
    public int packageLevel;
    public boolean agreePopup;
    /** The Naver Cafe that /init names for the game, or 0 for none. */
    public int cafeId;
    /** Whether /init offers the game box (more games) with its image, shown by the exit popup. */
    public boolean gameMore;
    /** /check refuses every purchase while this is false, as during a store maintenance. */
    public boolean purchasesOpen = true;
    public int store = 1;
    public final Map<String, Integer> coupons = new HashMap<>();
    private final Map<String, Account> sessions = new HashMap<>();
    private final HttpServer server;
    private int nextGift = 1;

    public ApiServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/mobile/", this::api);
        server.createContext("/pages/", this::page);
        server.start();
    }

    public String root() { return "http://127.0.0.1:" + server.getAddress().getPort(); }
    public String baseUrl() { return root() + "/mobile"; }
    public void stop() { server.stop(0); }

    public synchronized Account account(String username) { return accounts.get(username); }

    /** Makes an account with friends already in place, as another player of the game would have. */
    public synchronized Account addAccount(String username, String password, String nickname) {
        Account a = new Account(username, password);
        a.nickname = nickname;
        accounts.put(username, a);
        return a;
    }

    private void page(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/pages/".length());
        if (name.endsWith(".png")) {
            byte[] png = png(name.hashCode() & 0xFFFFFF);
            ex.getResponseHeaders().add("Content-Type", "image/png");
            ex.sendResponseHeaders(200, png.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(png);
            }
            return;
        }
        // The SDK's web view asks a page to close or to hide itself for a day through these
        // functions; the page answers through the SDK's HybridApp bridge.
        send(ex, 200, "text/html", "<html><head><script>function onClose(){HybridApp.closeWindow();}"
            + "function onIgnore(){}</script></head><body><h1>" + name + "</h1></body></html>");
    }

    /** A 16x16 image of one colour, for the image addresses the pages and pushes name. */
    static byte[] png(int rgb) throws IOException {
        java.io.ByteArrayOutputStream rows = new java.io.ByteArrayOutputStream();
        for (int y = 0; y < 16; y++) {
            rows.write(0);
            for (int x = 0; x < 16; x++) {
                rows.write(rgb >> 16);
                rows.write(rgb >> 8 & 0xFF);
                rows.write(rgb & 0xFF);
            }
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(out, "IHDR", java.nio.ByteBuffer.allocate(13).putInt(16).putInt(16).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
        java.io.ByteArrayOutputStream packed = new java.io.ByteArrayOutputStream();
        try (java.util.zip.DeflaterOutputStream z = new java.util.zip.DeflaterOutputStream(packed)) {
            rows.writeTo(z);
        }
        chunk(out, "IDAT", packed.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(java.io.ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        out.write(java.nio.ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(type.getBytes(StandardCharsets.US_ASCII));
        out.write(data);
        out.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    static Map<String, String> parse(String body) {
        Map<String, String> out = new LinkedHashMap<>();
        if (body == null || body.isEmpty()) return out;
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            // '+' stays itself: the SDK sends Base64 values without escaping them.
            out.put(k, URLDecoder.decode(v.replace("+", "%2B"), StandardCharsets.UTF_8));
        }
        return out;
    }

    static String unbase64(String v) {
        if (v == null || v.isEmpty()) return "";
        return new String(Base64.getMimeDecoder().decode(v), StandardCharsets.UTF_8);
    }

    /** Values the SDK sends as Base64 of their URL-encoded form. */
    static String unbase64url(String v) {
        return URLDecoder.decode(unbase64(v), StandardCharsets.UTF_8);
    }

    private void api(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/mobile".length());
        Map<String, String> p = parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        JSONObject reply;
        String cookie = null;
        synchronized (this) {
            Map<String, String> logged = new LinkedHashMap<>(p);
            logged.put("_path", path);
            logged.put("_token", ex.getRequestHeaders().getFirst("Token"));
            requests.add(logged);
            Account me = null;
            String c = ex.getRequestHeaders().getFirst("Cookie");
            if (c != null) for (String part : c.split(";\\s*")) if (part.startsWith("sid=")) me = sessions.get(part.substring(4));
            try {
                reply = new JSONObject();
                if (path.equals("/login")) {
                    Account a = accounts.get(p.getOrDefault("username", ""));
                    String password = p.getOrDefault("password", "");
                    String username = p.getOrDefault("username", "");
                    if (username.isEmpty()) {
                        reply.put("result", -1003).put("error", "username is empty");
                    } else if (a == null) {
                        // An account is made at its first login, as social sign-ins do.
                        a = addAccount(username, password, unbase64url(p.get("nickname")));
                    }
                    // Once the device's own account is signed in with its password, the link key the
                    // device keeps opens the account that its social link names.
                    String linkKey = ex.getRequestHeaders().getFirst("Link-Key");
                    if (reply.has("result")) {
                        // refused above
                    } else if (!a.password.equals(password)) {
                        reply.put("result", -1003).put("error", "wrong password");
                    } else if ((a = linked(linkKey, a)).unregistered) {
                        // The session lets the player cancel the unregistering or start anew.
                        String session = UUID.randomUUID().toString();
                        sessions.put(session, a);
                        cookie = "sid=" + session + "; Path=/";
                        reply.put("result", -1001).put("mb_sid", a.sid).put("private_key", "key-" + a.sid).put("error", "account is being unregistered");
                    } else {
                        if (p.containsKey("email") && !p.get("email").isEmpty()) a.email = p.get("email");
                        String nick = unbase64url(p.get("nickname"));
                        if (!nick.isEmpty()) a.nickname = nick;
                        a.blocked = "Y".equals(p.get("message_blocked"));
                        String session = UUID.randomUUID().toString();
                        sessions.put(session, a);
                        cookie = "sid=" + session + "; Path=/";
                        reply.put("result", SUCCESS)
                            .put("tokeninfo", new JSONObject().put("app_public_key", "public-" + a.sid).put("privatekey", "key-" + a.sid)
                                .put("introsite", root() + "/pages/intro").put("introsite_count", 1))
                            .put("userinfo", new JSONObject().put("mb_sid", a.sid).put("rules", "Y").put("push", a.push ? "Y" : "N")
                                .put("mb_nickname", a.nickname).put("mb_profile_image", ""))
                            .put("updateinfo", new JSONObject().put("updatechk", releaseVersion == null ? "N" : "Y")
                                .put("version", releaseVersion == null ? "" : releaseVersion).put("appid", "store-id"))
                            .put("serverlist", serverList());
                    }
                } else if (path.equals("/register")) {
                    String username = p.getOrDefault("username", ""), password = p.getOrDefault("password", "");
                    if (username.isEmpty() || password.isEmpty()) reply.put("result", -1002).put("error", "username and password are needed");
                    else if (!password.equals(p.get("repassword"))) reply.put("result", -1005).put("error", "passwords differ");
                    else if (accounts.containsKey(username)) reply.put("result", -1004).put("error", "username is taken");
                    else {
                        Account a = addAccount(username, password, unbase64url(p.get("nickname")));
                        a.email = p.getOrDefault("email", "");
                        reply.put("result", SUCCESS);
                    }
                } else if (path.equals("/init")) {
                    String token = String.valueOf(logged.get("_token"));
                    reply = init(loginTypes.getOrDefault(token, loginType), stores.getOrDefault(token, store));
                } else if (path.equals("/serverlist")) {
                    reply.put("result", SUCCESS).put("serverlist", serverList());
                } else if (path.equals("/servercheck")) {
                    boolean known = false;
                    JSONArray list = serverList();
                    for (int i = 0; i < list.length(); i++) known |= list.getJSONObject(i).getString("server_id").equals(p.get("server_id"));
                    reply.put("result", known ? SUCCESS : -1).put("error", known ? "" : "no such server");
                } else if (path.equals("/referrer") || path.equals("/tracking/log") || path.equals("/event/log") || path.equals("/cafe/log")
                        || path.equals("/verifypurchase") || path.equals("/crash") || path.equals("/log") || path.equals("/promotion")) {
                    reply.put("result", SUCCESS);
                } else if (me == null) {
                    reply.put("result", -100).put("error", "not logged in");
                } else {
                    reply = call(path, p, me);
                }
            } catch (Exception e) {
                reply = new JSONObject(Map.of("result", -1, "error", String.valueOf(e)));
            }
        }
        if (cookie != null) ex.getResponseHeaders().add("Set-Cookie", cookie);
        send(ex, 200, "application/json", reply.toString());
    }

    private JSONObject call(String path, Map<String, String> p, Account me) throws Exception {
        JSONObject r = new JSONObject().put("result", SUCCESS);
        switch (path) {
            case "/logout":
                sessions.values().remove(me);
                break;
            case "/unregister":
                if (!me.sid.equals(p.get("usersid"))) return r.put("result", -1).put("error", "not this account");
                me.unregistered = true;
                break;
            case "/unregister_cancel":
                if ("Y".equals(p.get("unregister"))) {
                    accounts.remove(me.username);
                    sessions.values().remove(me);
                } else {
                    me.unregistered = false;
                }
                break;
            case "/link": {
                String social = p.getOrDefault("social", ""), id = p.getOrDefault("id", "");
                if (social.isEmpty() || id.isEmpty()) return r.put("result", -1002).put("error", "social and id are needed");
                String overwrite = p.getOrDefault("overwrite", "");
                for (Account other : accounts.values()) {
                    if (other == me || !id.equals(other.links.get(social))) continue;
                    // "N": the player takes the existing account, whose link key the device keeps.
                    if (overwrite.equals("N")) return r.put("mb_link_key", other.linkKey).put("error", "This device now opens the account of " + name(other) + ".");
                    if (!overwrite.equals("Y")) {
                        return r.put("result", -1001).put("name", name(other)).put("level", String.valueOf(other.level))
                            .put("error", "This account is already linked to %s (level %s).").put("mb_link_key", other.linkKey);
                    }
                    other.links.remove(social);
                }
                me.links.put(social, id);
                me.linkKey = "link-" + social + "-" + id;
                r.put("mb_link_key", me.linkKey).put("error", "");
                break;
            }
            case "/pushstate":
                me.push = "1".equals(p.get("enable"));
                break;
            case "/block":
                me.blocked = "1".equals(p.get("enable"));
                break;
            case "/gcm_register":
                me.gcmIds.add(unbase64(p.get("regid")));
                break;
            case "/gcm_unregister":
                me.gcmIds.remove(unbase64(p.get("regid")));
                break;
            case "/playerinfo":
                me.level = new JSONObject(unbase64(p.get("playerinfo"))).optInt("level", me.level);
                break;
            case "/friend_list":
                r.put("friendlists", friends(me));
                break;
            case "/friends": {
                JSONArray social = new JSONArray(unbase64url(p.get("friendlists")));
                for (int i = 0; i < social.length(); i++) {
                    JSONObject f = social.getJSONObject(i);
                    String id = f.optString("id", f.optString("username"));
                    Account a = null;
                    for (Account other : accounts.values()) if (other.username.equals(id) || other.links.containsValue(id)) a = other;
                    if (a != null && a != me && !me.friends.contains(a.username)) me.friends.add(a.username);
                }
                JSONArray invited = new JSONArray();
                for (String id : me.invited) invited.put(new JSONObject().put("iv_username", id));
                r.put("friendlists", friends(me)).put("invitelists", invited).put("giftlists", gifts(me))
                    .put("invitecount", me.invited.size()).put("giftcount", me.gifts.size()).put("send_giftcount", me.sentGifts);
                break;
            }
            case "/giftlist":
                r.put("lists", gifts(me)).put("giftcount", me.gifts.size()).put("send_giftcount", me.sentGifts);
                break;
            case "/receivegift":
                if (!me.gifts.removeIf(g -> g.optString("id").equals(p.get("id")))) r.put("result", -1).put("error", "no such gift");
                r.put("giftcount", me.gifts.size()).put("send_giftcount", me.sentGifts);
                break;
            case "/gift": {
                Account to = friend(me, p.get("username"));
                if (to == null) return r.put("result", -1).put("error", "not a friend");
                to.gifts.add(new JSONObject().put("id", String.valueOf(nextGift++)).put("username", me.username)
                    .put("nickname", me.nickname).put("serverid", p.getOrDefault("serverid", "")));
                me.sentGifts++;
                r.put("giftcount", me.gifts.size()).put("send_giftcount", me.sentGifts);
                break;
            }
            case "/invite":
                if (p.getOrDefault("user_id", "").isEmpty()) return r.put("result", -1).put("error", "user_id is empty");
                me.invited.add(p.get("user_id"));
                r.put("invitecount", me.invited.size());
                break;
            case "/request_heart":
            case "/send_heart":
            case "/attack": {
                Account to = friend(me, p.get("username"));
                if (to == null) return r.put("result", -1).put("error", "not a friend");
                if (path.equals("/request_heart")) to.heartRequests++;
                else if (path.equals("/send_heart")) to.hearts++;
                else to.attacked++;
                break;
            }
            case "/post":
            case "/coupon":
                if (path.equals("/coupon")) {
                    Integer left = coupons.get(p.get("number"));
                    if (left == null || left == 0) return r.put("result", -1).put("error", "invalid coupon");
                    coupons.put(p.get("number"), left - 1);
                }
                break;
            case "/adbrix_coupon":
                break;
            case "/check":
                if (!purchasesOpen) return r.put("result", -1).put("error", "purchases are closed");
                if (!p.getOrDefault("productid", "").isEmpty()) r.put("authcode", "auth-" + UUID.randomUUID());
                break;
            case "/charge_mycard":
                return r.put("result", -1).put("error", "not paid");
            case "/purchase":
                if (unbase64(p.get("receipt")).isEmpty()) return r.put("result", -1).put("error", "no receipt");
                String bought = "purchased " + p.get("productid");
                r.put("message", bought).put("error", bought);
                break;
            case "/upload":
                r.put("uri", p.getOrDefault("uri", ""));
                break;
            default:
                r.put("result", -404).put("error", "unknown path " + path);
        }
        return r;
    }

    /** The account whose link key the device sent, or the device's own account. */
    private Account linked(String linkKey, Account own) {
        for (Account a : accounts.values()) if (!a.linkKey.isEmpty() && a.linkKey.equals(linkKey)) return a;
        return own;
    }

    private static String name(Account a) {
        return a.nickname.isEmpty() ? a.username : a.nickname;
    }

    private Account friend(Account me, String username) {
        return username != null && me.friends.contains(username) ? accounts.get(username) : null;
    }

    private JSONArray friends(Account me) throws Exception {
        JSONArray out = new JSONArray();
        for (String name : me.friends) {
            Account f = accounts.get(name);
            if (f == null) continue;
            out.put(new JSONObject().put("id", f.sid).put("username", f.username).put("nickname", f.nickname)
                .put("profile_image", "").put("is_visible", f.blocked ? "0" : "1").put("hearts", f.hearts));
        }
        return out;
    }

    private JSONArray gifts(Account me) {
        return new JSONArray(me.gifts);
    }

    private JSONArray serverList() throws Exception {
        return new JSONArray().put(new JSONObject().put("server_id", "1").put("name", "Server 1").put("state", "1"));
    }

    private JSONObject init(int type, int store) throws Exception {
        String pages = root() + "/pages/";
        JSONArray products = new JSONArray(), prices = new JSONArray();
        JSONObject inapp = new JSONObject();
        int[] amounts = {1000, 5000, 15000, 25000, 50000, 100000};
        for (int i = 0; i < amounts.length; i++) {
            products.put("gem_" + amounts[i]);
            prices.put(String.valueOf(amounts[i]));
            inapp.put(String.format("IAP%04d", 101 + i), new JSONObject().put("pd_id", "gem_" + amounts[i]).put("im_price", String.valueOf(amounts[i])));
        }
        JSONObject keys = new JSONObject();
        if (type == 2) keys.put("kakao_id", "kakao-client").put("kakao_secret", "kakao-secret").put("kakao_privkey", "kakao_tokens")
            .put("kakao_redirect", "kakao-redirect").put("kakao_templateid", "1").put("kakao_invite_templateid", "2").put("kakao_attack_templateid", "3");
        if (type == 4) keys.put("client_id", "facebook-app").put("namespace", "game");
        if (type == 7) keys.put("client_id", "band-client").put("secret_key", "band-secret");
        if (store == 2) keys.put("naver_signature_key", "naver-signature");
        if (cafeId > 0) keys.put("naver_cafe_key", new JSONObject().put("id", "1").put("clientId", "cafe-client")
            .put("clientSecret", "cafe-secret").put("cafeId", cafeId).toString());
        return new JSONObject(keys.toString()).put("result", SUCCESS).put("store", store).put("game_id", 1).put("group_id", 1)
            .put("logintype", type).put("productid", products).put("pricelist", prices).put("inapp_products", inapp)
            .put("inappkey", "inapp-key").put("appcode", "app-code").put("store_id", "store-id")
            .put("homepagesite", pages + "home").put("ticketsite", pages + "ticket").put("agreementsite", pages + "agreement")
            .put("pushsite", pages + "push").put("site_survey", new JSONArray()).put("eventsite", pages + "event")
            .put("introsite", pages + "intro").put("introsite_count", 1).put("helpsite", pages + "help")
            .put("rulesite", pages + "rule").put("privacysite", pages + "privacy")
            .put("site_more_url", pages + "more").put("site_more_image_url", pages + "more_image")
            .put("sender_id", "sender").put("debugable", debug ? "1" : "0")
            .put("appsflyer", new JSONObject().put("use", "Y").put("appid", "af-app").toString()).put("use_googleplayservice", playGames ? "Y" : "N")
            .put("message", new JSONObject().put("invite", new JSONObject().put("title", "Invite").put("message", "Come and play"))
                .put("gift", new JSONObject().put("title", "Gift").put("message", "A gift for you")))
            .put("serverlist", serverList()).put("is_visible_game_more", gameMore ? "Y" : "N")
            .put("game_more", new JSONObject().put("image", pages + "game_more.png").put("store_id", "com.example.more").put("name", "More")).put("is_visible_game_ad", "N")
            .put("is_visible_agree_popup", agreePopup ? "Y" : "N")
            .put("linking_messages", new JSONObject().put("linking_message_not_link", "Link an account to keep your game.")
                .put("linking_message_guide_link", "Your game is kept with the linked account.").put("linking_message_connected", "Linked")
                .put("linking_message_open", "Open").put("linking_message_overwrite", "Overwrite").put("linking_message_ok", "OK")
                .put("linking_message_cancel", "Cancel").put("linking_message_account_cancel", "The account was not linked.")
                .put("linking_message_open_account", "Open the existing account? This device's game is left behind.")
                .put("linking_message_overwrite_account", "Link this game instead? The existing account loses the link.").toString())
            .put("packageslist", new JSONArray().put(new JSONObject().put("type", "level").put("value", String.valueOf(packageLevel))
                .put("start", String.valueOf(System.currentTimeMillis() / 1000 - 60))
                .put("end", String.valueOf(System.currentTimeMillis() / 1000 + 3600)).put("url", pages + "package")));
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
