// Stands in for the app's backend API server (not available): one parsed request, also the
// request log's entry that tests read.
package localserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Method, path (relative to /pairs/), query, body (JSON object, form or multipart), headers, and
 * the user the auth headers identify.
 */
public final class ApiRequest {
    public final String method;
    /** e.g. "profile/get_profile" */
    public final String path;
    /** the raw request target, e.g. "/pairs//profile/get_profile?target_id=1" */
    public final String uri;
    /** first value of each header, names case-insensitive */
    public final Map<String, String> headers;
    public final Map<String, String> query;
    /** query, then form fields, JSON object members or multipart text fields (body wins) */
    public final Map<String, Object> params;
    /** the JSON body, or null */
    public final JsonElement json;
    public final List<Part> parts;
    public final String contentType;
    public final byte[] body;
    final ApiServer server;
    /** set for routes with auth USER (always) or OPTIONAL (when the signature checks out) */
    public volatile Store.User user;
    private volatile Reply reply;

    /** One part of a multipart/form-data body. */
    public static final class Part {
        public final String name;
        public final String fileName;
        public final String contentType;
        public final byte[] data;

        Part(String name, String fileName, String contentType, byte[] data) {
            this.name = name;
            this.fileName = fileName;
            this.contentType = contentType;
            this.data = data;
        }

        public String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    private ApiRequest(String method, String path, String uri, Map<String, String> headers,
                       Map<String, String> query, Map<String, Object> params, JsonElement json,
                       List<Part> parts, String contentType, byte[] body, ApiServer server) {
        this.method = method;
        this.path = path;
        this.uri = uri;
        this.headers = headers;
        this.query = query;
        this.params = params;
        this.json = json;
        this.parts = parts;
        this.contentType = contentType;
        this.body = body;
        this.server = server;
    }

    static ApiRequest read(HttpExchange ex, String path, ApiServer server) throws IOException {
        Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (Map.Entry<String, List<String>> e : ex.getRequestHeaders().entrySet()) {
            if (!e.getValue().isEmpty()) headers.put(e.getKey(), e.getValue().get(0));
        }
        Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
        byte[] body = readAll(ex.getRequestBody());
        String contentType = headers.getOrDefault("Content-Type", "");
        String ct = contentType.toLowerCase(Locale.ROOT);

        Map<String, Object> params = new LinkedHashMap<>(query);
        JsonElement json = null;
        List<Part> parts = Collections.emptyList();
        if (ct.startsWith("multipart/")) {
            parts = parseMultipart(body, boundaryOf(contentType));
            for (Part p : parts) {
                if (p.fileName == null) params.put(p.name, p.text());
            }
        } else if (ct.startsWith("application/x-www-form-urlencoded")) {
            params.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));
        } else if (body.length > 0) {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{") || text.startsWith("[")) {
                json = JsonParser.parseString(text);
                if (json.isJsonObject()) {
                    Map<String, Object> members = ApiServer.GSON.fromJson(json,
                            new TypeToken<LinkedHashMap<String, Object>>() { }.getType());
                    params.putAll(members);
                }
            }
        }
        return new ApiRequest(ex.getRequestMethod().toUpperCase(Locale.ROOT), path,
                ex.getRequestURI().toString(), Collections.unmodifiableMap(headers),
                Collections.unmodifiableMap(query), params, json, parts, contentType, body, server);
    }

    // ---------------------------------------------------------------- helpers for handlers

    public Store store() {
        return server.store();
    }

    /** "http://127.0.0.1:PORT/pairs/" */
    public String baseUrl() {
        return server.baseUrl();
    }

    public String header(String name) {
        return headers.get(name);
    }

    /** A parameter as text ("" becomes null); numbers parsed from JSON keep no ".0" when whole. */
    public String str(String name) {
        Object v = params.get(name);
        if (v == null) return null;
        if (v instanceof Double && ((Double) v) == Math.rint((Double) v) && !((Double) v).isInfinite()) {
            return String.valueOf(((Double) v).longValue());
        }
        String s = v instanceof String ? (String) v : String.valueOf(v);
        return s.isEmpty() ? null : s;
    }

    public String str(String name, String fallback) {
        String s = str(name);
        return s == null ? fallback : s;
    }

    public long num(String name, long fallback) {
        Object v = params.get(name);
        if (v instanceof Number) return ((Number) v).longValue();
        String s = str(name);
        if (s == null) return fallback;
        try {
            return (long) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            throw Reply.fail(400, "参数错误: " + name);
        }
    }

    public double dbl(String name, double fallback) {
        Object v = params.get(name);
        if (v instanceof Number) return ((Number) v).doubleValue();
        String s = str(name);
        return s == null ? fallback : Double.parseDouble(s);
    }

    public boolean bool(String name, boolean fallback) {
        Object v = params.get(name);
        if (v instanceof Boolean) return (Boolean) v;
        String s = str(name);
        return s == null ? fallback : ("true".equalsIgnoreCase(s) || "1".equals(s));
    }

    /** A required parameter; missing gives an error envelope. */
    public String need(String name) {
        String s = str(name);
        if (s == null) throw Reply.fail(400, "缺少参数: " + name);
        return s;
    }

    /** A JSON object member / nested map, or null. */
    @SuppressWarnings("unchecked")
    public Map<String, Object> map(String name) {
        Object v = params.get(name);
        return v instanceof Map ? (Map<String, Object>) v : null;
    }

    @SuppressWarnings("unchecked")
    public List<Object> list(String name) {
        Object v = params.get(name);
        return v instanceof List ? (List<Object>) v : null;
    }

    /** The multipart part with that name, or null. */
    public Part part(String name) {
        for (Part p : parts) {
            if (name.equals(p.name)) return p;
        }
        return null;
    }

    /** The caller (for USER routes never null). */
    public Store.User user() {
        return user;
    }

    public Store.User requireUser() {
        if (user == null) throw Reply.fail(Store.CODE_TOKEN_EXPIRED, "登录凭证过期，请重新登录");
        return user;
    }

    /** The body as text (multipart bodies summarised), for logs and tests. */
    public String bodyText() {
        if (!parts.isEmpty()) {
            StringBuilder sb = new StringBuilder("multipart");
            for (Part p : parts) {
                sb.append(" [").append(p.name);
                if (p.fileName != null) sb.append(" file=").append(p.fileName);
                sb.append(' ').append(p.data.length).append(" bytes]");
            }
            return sb.toString();
        }
        return new String(body, StandardCharsets.UTF_8);
    }

    void replied(Reply reply) {
        this.reply = reply;
    }

    /** What the server answered. */
    public Reply reply() {
        return reply;
    }

    @Override
    public String toString() {
        return method + " " + path + " query=" + query + " body=" + bodyText()
                + " user=" + (user == null ? "-" : user.id) + " -> " + reply;
    }

    // ---------------------------------------------------------------- parsing

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static Map<String, String> parseForm(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            m.putIfAbsent(decode(k), decode(v));
        }
        return m;
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static String boundaryOf(String contentType) {
        for (String piece : contentType.split(";")) {
            String p = piece.trim();
            if (p.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
                String b = p.substring("boundary=".length());
                if (b.startsWith("\"") && b.endsWith("\"")) b = b.substring(1, b.length() - 1);
                return b;
            }
        }
        throw new IllegalArgumentException("multipart without boundary");
    }

    /** multipart/form-data as OkHttp's MultipartBody writes it (CRLF line ends). */
    private static List<Part> parseMultipart(byte[] body, String boundary) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        List<Part> parts = new ArrayList<>();
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the delimiter
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headersEnd < 0) break;
            int next = indexOf(body, delimiter, headersEnd + 4);
            if (next < 0) break;
            String headerText = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            int dataEnd = next - 2; // CRLF before the next delimiter
            byte[] data = new byte[Math.max(0, dataEnd - (headersEnd + 4))];
            System.arraycopy(body, headersEnd + 4, data, 0, data.length);
            String name = null;
            String fileName = null;
            String type = null;
            for (String line : headerText.split("\r\n")) {
                String lower = line.toLowerCase(Locale.ROOT);
                if (lower.startsWith("content-disposition:")) {
                    name = dispositionValue(line, "name");
                    fileName = dispositionValue(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    type = line.substring("content-type:".length()).trim();
                }
            }
            parts.add(new Part(name, fileName, type, data));
            pos = next;
        }
        return parts;
    }

    private static String dispositionValue(String line, String key) {
        for (String piece : line.split(";")) {
            String p = piece.trim();
            if (p.startsWith(key + "=")) {
                String v = p.substring(key.length() + 1);
                if (v.startsWith("\"") && v.endsWith("\"") && v.length() >= 2) v = v.substring(1, v.length() - 1);
                return v;
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
