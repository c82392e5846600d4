package server;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONObject;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One request: its params (query string, then an urlencoded or multipart body) and its session.
 * A multipart file part is kept by the server and its param holds the file's URL.
 */
class Call {

    final AppServer server;
    final Map<String, String> params = new HashMap<String, String>();
    /** The session cookie sent with the request, or null. */
    final String sid;
    /** A session to hand out with the answer. */
    String newSid;

    Call(AppServer server, HttpExchange exchange) throws IOException {
        this.server = server;
        parseForm(exchange.getRequestURI().getRawQuery());
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, attribute(type, "boundary"));
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.ISO_8859_1));
        }
        sid = attribute("; " + exchange.getRequestHeaders().getFirst("Cookie"), "sid");
    }

    /** The param's value, trimmed; "" when absent. */
    String get(String name) {
        String value = params.get(name);
        return value == null ? "" : value.trim();
    }

    /**
     * The member (a user in one role) named by validateParam or the session. A userId param may name
     * another user, the one acted on (a teacher or parent being edited).
     */
    JSONObject member() {
        JSONObject member = server.find("members", "validateParam", get("validateParam"));
        if (member == null && sid != null) {
            member = server.find("members", "validateParam", server.sessions.get(sid));
        }
        return member;
    }

    JSONObject user() {
        JSONObject member = member();
        String userId = member != null ? member.optString("userId") : get("userId");
        return server.find("users", "userId", userId);
    }

    private void parseForm(String form) {
        if (form == null) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private void parseMultipart(byte[] body, String boundary) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length + 2;
            int next = indexOf(body, delimiter, start);
            int headEnd = indexOf(body, blank, start);
            if (next < 0 || headEnd < 0 || headEnd > next) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + blank.length, Math.max(headEnd + blank.length, next - 2));
            String name = attribute(head, "name");
            String fileName = attribute(head, "filename");
            if (name != null) {
                params.put(name, fileName == null ? new String(content, StandardCharsets.UTF_8)
                        : server.keepFile(fileName, content));
            }
            at = next;
        }
    }

    /** The value of `key=value` or `key="value"` after a space or ';' in a header. */
    private static String attribute(String header, String key) {
        Matcher m = Pattern.compile("[;\\s]" + key + "=(\"([^\"]*)\"|[^;\\s]*)").matcher(header);
        if (!m.find()) {
            return null;
        }
        return m.group(2) != null ? m.group(2) : m.group(1);
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        for (int i = Math.max(from, 0); i <= data.length - part.length; i++) {
            int j = 0;
            while (j < part.length && data[i + j] == part[j]) {
                j++;
            }
            if (j == part.length) {
                return i;
            }
        }
        return -1;
    }
}
