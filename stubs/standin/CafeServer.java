/*
 * Stand-in for the Naver Cafe API that com.naver.glink.android.sdk.api.Requests calls: an
 * in-process HTTP server on 127.0.0.1 with a free port, serving the API host (paths under
 * /glink/v1 for a Naver login, /glink_open/v1 without one), the article host (under /article) and
 * the attach host (under /attach). Boards, articles, comments and members are kept in memory; a
 * Naver login is the bearer token, whose account is the part before its last '-' (as the Naver
 * login stand-in makes them). Point Glink at it with useFor(Glink.getConfigure().hosts).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Every request goes through handle, which merges the query fields with any non-multipart body
 * fields, then, while holding this object's lock, turns a bearer token that has not been expired
 * into an account and dispatches by path prefix to the article page, the attach upload or api.
 * Inside api the checks run in a fixed order: the first endpoints answer without an account, those
 * up to /attach/auth need one, and the rest also need the account in members. Failures come back
 * as an error object in a reply that is still sent with status 200, and a thrown exception becomes
 * a 500 code in the same way. Articles, comments and attach file names all draw numbers from the
 * one nextId counter, and article lists come back newest first.
 */
public class CafeServer {
    public static final int NOTICE = 1, EVENT = 2, FREE = 3;
    private static final long NEW_MS = 24L * 3600 * 1000;

    public static class Article {
        public final int id, menuId;
        public final String subject, text, writer;
        public final long written = System.currentTimeMillis();
        public final List<JSONObject> comments = new ArrayList<>();
        public int reads, likes;

        Article(int id, int menuId, String subject, String text, String writer) {
            this.id = id;
            this.menuId = menuId;
            this.subject = subject;
            this.text = text;
            this.writer = writer;
        }
    }

    public final Map<Integer, String> menus = new LinkedHashMap<>();
    public final Map<Integer, Article> articles = new LinkedHashMap<>();
    /** Naver account to cafe nickname. */
    public final Map<String, String> members = new HashMap<>();
    public final Map<String, String> gameUserIds = new HashMap<>();
    /** The app address the home banner opens instead of its article, or null. */
    public String bannerAppScheme;
    private final Set<String> expired = new HashSet<>();
    private final Set<String> seen = new HashSet<>();
    private final HttpServer server;
    private int nextId = 1;

    public CafeServer() throws IOException {
        menus.put(NOTICE, "공지사항");
        menus.put(EVENT, "이벤트");
        menus.put(FREE, "자유게시판");
        addArticle(NOTICE, "Welcome to the cafe", "Read the rules first.", "manager");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String root() { return "http://127.0.0.1:" + server.getAddress().getPort(); }

    public void stop() { server.stop(0); }

    public synchronized Article addArticle(int menuId, String subject, String text, String writer) {
        Article a = new Article(nextId++, menuId, subject, text, writer);
        articles.put(a.id, a);
        return a;
    }

    /** Every token seen so far is refused from now on, as after a session timeout. */
    public synchronized void expireTokens() { expired.addAll(seen); }

    private static Map<String, String> form(String s) {
        Map<String, String> out = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return out;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            out.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return out;
    }

    /** A field that the client JSON-escapes before form encoding, as it was typed. */
    private static String unescaped(String value) throws Exception {
        return value == null ? null : (String) new JSONTokener("\"" + value + "\"").nextValue();
    }

    private static JSONObject error(String code, String message) throws Exception {
        return new JSONObject().put("error", new JSONObject().put("code", code).put("message", message));
    }

    private JSONObject json(Article a) throws Exception {
        return new JSONObject().put("articleId", a.id).put("menuId", a.menuId).put("menuName", menus.get(a.menuId))
            .put("subject", a.subject).put("writerNickname", a.writer)
            .put("writeDate", new SimpleDateFormat("yyyy.MM.dd").format(new Date(a.written)))
            .put("readCount", a.reads).put("commentCount", a.comments.size()).put("movie", false);
    }

    private JSONArray list(int menuId, String query, int page, int count) throws Exception {
        List<Article> found = new ArrayList<>();
        for (Article a : articles.values()) {
            if ((menuId <= 0 || a.menuId == menuId) && (query == null || a.subject.toLowerCase().contains(query.toLowerCase()))) found.add(0, a);
        }
        JSONArray out = new JSONArray();
        for (int i = (page - 1) * count; i < Math.min(found.size(), page * count); i++) out.put(json(found.get(i)));
        return out;
    }

    private boolean hasNew(int menuId) {
        for (Article a : articles.values()) if (a.menuId == menuId && System.currentTimeMillis() - a.written < NEW_MS) return true;
        return false;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> p = form(ex.getRequestURI().getRawQuery());
        String method = ex.getRequestMethod();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || !type.startsWith("multipart")) p.putAll(form(body));
        JSONObject reply;
        synchronized (this) {
            try {
                String auth = ex.getRequestHeaders().getFirst("Authorization");
                String token = auth != null && auth.startsWith("bearer ") ? auth.substring(7) : null;
                String account = null;
                if (token != null && !expired.contains(token)) {
                    seen.add(token);
                    account = token.lastIndexOf('-') > 0 ? token.substring(0, token.lastIndexOf('-')) : token;
                }
                if (path.startsWith("/article/articles/")) {
                    Article a = articles.get(Integer.parseInt(path.substring("/article/articles/".length())));
                    if (a == null) reply = error("404", "no such article");
                    else {
                        a.reads++;
                        reply = json(a).put("contentHtml", "<h2>" + a.subject + "</h2><p>" + a.text + "</p>");
                    }
                } else if (path.startsWith("/attach/glink/")) {
                    reply = account == null ? error("401", "login needed")
                        : new JSONObject().put("imageHtmlTag", "<img src=\"" + root() + "/attach/file" + nextId + "\">")
                            .put("attachfiles", new JSONArray().put("file" + nextId++));
                } else if (path.startsWith("/glink/v1/") || path.startsWith("/glink_open/v1/")) {
                    boolean loginPath = path.startsWith("/glink/v1/");
                    String api = path.substring(path.indexOf("/v1") + 3);
                    if (loginPath && account == null) reply = error("401", "Naver login needed");
                    else reply = api(method, api, p, loginPath ? account : null);
                } else {
                    reply = error("404", "unknown path " + path);
                }
            } catch (Exception e) {
                reply = new JSONObject(Map.of("error", Map.of("code", "500", "message", String.valueOf(e))));
            }
        }
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JSONObject api(String method, String api, Map<String, String> p, String account) throws Exception {
        JSONObject r = new JSONObject();
        String[] parts = api.split("/");
        boolean member = account != null && members.containsKey(account);
        if (api.equals("/cafe")) {
            return r.put("cafeName", "cafe " + p.get("cafeId")).put("noticeMenuId", NOTICE).put("eventMenuId", EVENT)
                .put("hasNewNoticeArticle", hasNew(NOTICE)).put("hasNewEventArticle", hasNew(EVENT));
        }
        if (api.equals("/menus") || api.equals("/write/article")) {
            JSONArray list = new JSONArray();
            for (Map.Entry<Integer, String> m : menus.entrySet()) list.put(new JSONObject().put("menuId", m.getKey()).put("menuName", m.getValue()));
            return r.put("menus", list);
        }
        if (api.equals("/home")) {
            JSONArray banners = new JSONArray();
            for (Article a : articles.values()) if (a.menuId == EVENT || a.menuId == NOTICE) {
                banners.put(new JSONObject().put("imageUrl", root() + "/attach/banner" + a.id).put("type", "ARTICLE").put("articleId", a.id)
                    .put("appScheme", bannerAppScheme == null ? JSONObject.NULL : bannerAppScheme));
                break;
            }
            return r.put("banners", banners).put("articles", list(0, null, 1, 10));
        }
        if (api.equals("/articles") && method.equals("GET")) {
            return r.put("articles", list(Integer.parseInt(p.get("menuId")), null, Integer.parseInt(p.get("page")), Integer.parseInt(p.get("count"))));
        }
        if (api.equals("/search")) {
            return r.put("articles", list(Integer.parseInt(p.get("menuId")), p.get("query"), Integer.parseInt(p.get("page")), Integer.parseInt(p.get("count"))));
        }
        if (api.equals("/members/nicknameAvailable")) return r.put("available", !members.containsValue(p.get("nickname")));
        if (api.equals("/playurl/video")) return r.put("url", "http://127.0.0.1/video/" + p.get("videoId"));
        if (account == null) return error("401", "Naver login needed");
        if (api.equals("/member")) {
            int count = 0;
            for (Article a : articles.values()) if (a.writer.equals(members.get(account))) count++;
            return r.put("member", member).put("memberId", account).put("nickname", members.get(account)).put("articleCount", count).put("commentCount", 0);
        }
        if (api.equals("/members") && method.equals("POST")) {
            String nickname = unescaped(p.getOrDefault("nickname", ""));
            if (nickname.isEmpty()) return error("400", "nickname is empty");
            if (members.containsValue(nickname)) return error("409", "nickname is taken");
            members.put(account, nickname);
            gameUserIds.put(account, unescaped(p.get("gameUserId")));
            return r.put("memberId", account);
        }
        if (api.startsWith("/members/") && method.equals("PUT")) {
            members.put(account, unescaped(p.get("nickname")));
            return r;
        }
        if (api.equals("/glinkUsers")) {
            gameUserIds.put(account, unescaped(p.get("gameUserId")));
            return r.put("success", true);
        }
        if (api.equals("/attach/auth")) return r.put("key", "key-" + account);
        if (!member) return error("403", "join the cafe first");
        if (api.equals("/articles") && method.equals("POST")) {
            String subject = p.getOrDefault("subject", "");
            if (subject.isEmpty() || !menus.containsKey(Integer.parseInt(p.get("menuId")))) return error("400", "subject and board are needed");
            JSONArray contents = new JSONArray(p.getOrDefault("jSonResolvedArticle", "[]"));
            StringBuilder text = new StringBuilder();
            for (int i = 0; i < contents.length(); i++) text.append(contents.getJSONObject(i).optString("htmlTag"));
            Article a = addArticle(Integer.parseInt(p.get("menuId")), subject, text.toString(), members.get(account));
            return r.put("articleId", a.id).put("menuId", a.menuId);
        }
        if (parts.length >= 3 && parts[1].equals("articles")) {
            Article a = articles.get(Integer.parseInt(parts[2]));
            if (a == null) return error("404", "no such article");
            if (parts.length == 3 && method.equals("DELETE")) {
                articles.remove(a.id);
                return r.put("success", true);
            }
            if (parts.length == 4 && parts[3].equals("likes")) return r.put("likeCount", ++a.likes);
            if (parts.length == 4 && parts[3].equals("metadata")) return r.put("articleId", a.id).put("likeCount", a.likes).put("commentCount", a.comments.size()).put("writer", a.writer.equals(members.get(account)));
            if (parts.length >= 4 && parts[3].equals("comments")) {
                if (method.equals("GET")) return r.put("comments", new JSONArray(a.comments));
                if (method.equals("POST")) {
                    if (p.getOrDefault("content", "").isEmpty()) return error("400", "content is empty");
                    JSONObject c = new JSONObject().put("articleId", a.id).put("commentId", nextId++).put("content", unescaped(p.get("content")))
                        .put("writerNickname", members.get(account)).put("refCommentId", Integer.parseInt(p.getOrDefault("refCommentId", "-1")));
                    a.comments.add(c);
                    return r.put("commentId", c.getInt("commentId"));
                }
                if (method.equals("DELETE")) {
                    a.comments.removeIf(c -> c.optInt("commentId") == Integer.parseInt(parts[4]));
                    return r.put("success", true);
                }
            }
        }
        return error("404", "unknown path " + api);
    }

    /** Points the given Glink hosts at this server. */
    public void useFor(com.naver.glink.android.sdk.Glink.Hosts hosts) {
        hosts.apiHost = root();
        hosts.articleHost = root() + "/article";
        hosts.attachHost = root() + "/attach";
    }
}
