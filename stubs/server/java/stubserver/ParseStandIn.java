// Small stand-in for the Parse server, used on this machine only: it answers the REST requests the
// Parse Android SDK 1.17.3 makes for this app (users, sessions, class objects with ACLs, queries,
// files, password reset), keeping everything in memory and mirrored in a data folder.
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Answers Parse REST calls from an in-memory map of class names to objects. When a data folder is
 * given, the constructor reloads that map from parse-data.json and reloads uploads from the files
 * folder. handle() serves file downloads directly. For other calls it merges the query parameters
 * with the JSON body, honours a _method override on POST, and runs route() under the instance
 * lock, so reads and changes of classes, sessions and passwordResets never overlap. Changes are
 * followed by save(), which rewrites the whole state. Any Failure or RuntimeException thrown below
 * becomes a {code,error} answer. Reads and queries pass through allowed() for the ACL and through
 * view() for what the viewer may see.
 */
@SuppressWarnings("unchecked")
final class ParseStandIn {
    private static final String USERS = "_User";
    private static final DateTimeFormatter ISO =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);
    private static final SecureRandom RANDOM = new SecureRandom();

    /** A Parse error: the SDK reads {"code","error"} from any non-2xx answer. */
    private static final class Failure extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private record Reply(int status, Object json) {
    }

    private final File dataDir;
    private final String filesUrl;
    /** Class name -> objectId -> object (the stored fields, objectId, createdAt, updatedAt, ACL). */
    private final Map<String, Map<String, Map<String, Object>>> classes;
    /** Session token -> user objectId. */
    private final Map<String, Object> sessions;
    private final List<Object> passwordResets;
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();

    ParseStandIn(File dataDir, String parseUrl) throws IOException {
        this.dataDir = dataDir;
        this.filesUrl = parseUrl + "files/";
        Map<String, Object> saved = new LinkedHashMap<>();
        if (dataDir != null) {
            new File(dataDir, "files").mkdirs();
            File state = new File(dataDir, "parse-data.json");
            if (state.exists()) {
                saved = (Map<String, Object>) Json.parse(Files.readString(state.toPath()));
            }
            for (File file : new File(dataDir, "files").listFiles()) {
                files.put(file.getName(), Files.readAllBytes(file.toPath()));
            }
        }
        classes = (Map<String, Map<String, Map<String, Object>>>) saved.getOrDefault("classes", new LinkedHashMap<>());
        sessions = (Map<String, Object>) saved.getOrDefault("sessions", new LinkedHashMap<>());
        passwordResets = (List<Object>) saved.getOrDefault("passwordResets", new ArrayList<>());
    }

    synchronized List<String> passwordResetRequests() {
        List<String> emails = new ArrayList<>();
        passwordResets.forEach(email -> emails.add((String) email));
        return emails;
    }

    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/parse/".length());
        String method = exchange.getRequestMethod();
        byte[] body = exchange.getRequestBody().readAllBytes();
        if (path.startsWith("files/") && method.equals("GET")) {
            byte[] data = files.get(path.substring("files/".length()));
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
            send(exchange, data == null ? 404 : 200, data == null ? new byte[0] : data);
            return;
        }
        Reply reply;
        try {
            Map<String, Object> params = new LinkedHashMap<>();
            String query = exchange.getRequestURI().getRawQuery();
            if (query != null) {
                for (String pair : query.split("&")) {
                    String[] kv = pair.split("=", 2);
                    params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                            kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
                }
            }
            if (path.startsWith("files/")) {
                reply = saveFile(method, path.substring("files/".length()), body);
            } else {
                if (body.length > 0) {
                    params.putAll((Map<String, Object>) Json.parse(new String(body, StandardCharsets.UTF_8)));
                }
                Object override = params.remove("_method");
                if (method.equals("POST") && override instanceof String) {
                    method = (String) override;
                }
                String token = exchange.getRequestHeaders().getFirst("X-Parse-Session-Token");
                synchronized (this) {
                    reply = route(method, path.split("/"), params, token);
                }
            }
        } catch (Failure f) {
            reply = new Reply(f.code == 101 ? 404 : 400, map("code", f.code, "error", f.getMessage()));
        } catch (RuntimeException e) {
            reply = new Reply(400, map("code", 107, "error", "bad request: " + e));
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(exchange, reply.status, Json.write(reply.json).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, byte[] data) throws IOException {
        exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }

    private Reply route(String method, String[] seg, Map<String, Object> body, String token) {
        String userId = token == null ? null : (String) sessions.get(token);
        if (userId != null && !users().containsKey(userId)) {
            userId = null;
        }
        String route = method + " " + seg[0] + (seg.length > 1 ? "/" : "");
        switch (route) {
            case "POST users":
                return signUp(body);
            case "GET users/":
                if (seg[1].equals("me")) {
                    if (userId == null) {
                        throw new Failure(209, "invalid session token");
                    }
                    return ok(withToken(users().get(userId), token));
                }
                return object(method, USERS, seg[1], body, userId);
            case "PUT users/":
            case "DELETE users/":
                return object(method, USERS, seg[1], body, userId);
            case "GET login":
                return logIn(String.valueOf(body.get("username")), String.valueOf(body.get("password")));
            case "POST logout":
                sessions.remove(token);
                save();
                return ok(map());
            case "POST requestPasswordReset":
                return requestPasswordReset((String) body.get("email"));
            case "POST functions/":
                // Every cloud function call fails with code 141 here, whereas a real Parse server
                // runs the functions defined on it.
                throw new Failure(141, "Invalid function: \"" + seg[1] + "\"");
            case "POST classes/":
                if (seg.length != 2) {
                    break;
                }
                if (seg[1].equals(USERS)) {
                    return signUp(body);
                }
                return create(seg[1], body);
            case "GET classes/":
            case "PUT classes/":
            case "DELETE classes/":
                if (seg.length == 2 && method.equals("GET")) {
                    return find(seg[1], body, userId);
                }
                if (seg.length == 3) {
                    return object(method, seg[1], seg[2], body, userId);
                }
                break;
            default:
                break;
        }
        throw new Failure(101, "not served by this stand-in: " + method + " " + String.join("/", seg));
    }

    private Reply signUp(Map<String, Object> body) {
        Map<String, Object> authData = (Map<String, Object>) body.get("authData");
        if (authData != null && !authData.isEmpty()) {
            Map<String, Object> known = userWithAuthData(authData, null);
            if (known != null) {
                // Anonymous or Facebook log-in of a user seen before: the same user again.
                ((Map<String, Object>) known.computeIfAbsent("authData", k -> new LinkedHashMap<>())).putAll(authData);
                return ok(withToken(known, newSession((String) known.get("objectId"))));
            }
            body.putIfAbsent("username", newId(25));
        } else if (isBlank(body.get("username"))) {
            throw new Failure(200, "bad or missing username");
        } else if (isBlank(body.get("password"))) {
            throw new Failure(201, "password is required");
        }
        Map<String, Object> user = newObject();
        String id = (String) user.get("objectId");
        applyUserFields(user, body);
        apply(user, body);
        user.putIfAbsent("ACL", map("*", map("read", true), id, map("read", true, "write", true)));
        users().put(id, user);
        String token = newSession(id);
        return new Reply(201, map("objectId", id, "createdAt", user.get("createdAt"),
                "username", user.get("username"), "sessionToken", token));
    }

    private Reply logIn(String username, String password) {
        for (Map<String, Object> user : users().values()) {
            if (username.equals(user.get("username"))
                    && hash((String) user.get("objectId"), password).equals(user.get("_password"))) {
                return ok(withToken(user, newSession((String) user.get("objectId"))));
            }
        }
        throw new Failure(101, "Invalid username/password.");
    }

    private Reply requestPasswordReset(String email) {
        if (isBlank(email)) {
            throw new Failure(204, "you must provide an email");
        }
        if (userWith("email", email, null) == null) {
            throw new Failure(205, "No user found with email " + email + ".");
        }
        // The address is only recorded, and passwordResetRequests() can read it back later; a real
        // Parse server sends a reset e-mail through its configured mail adapter.
        passwordResets.add(email);
        save();
        return ok(map());
    }

    private Reply create(String className, Map<String, Object> body) {
        Map<String, Object> object = newObject();
        apply(object, body);
        objects(className).put((String) object.get("objectId"), object);
        save();
        return new Reply(201, map("objectId", object.get("objectId"), "createdAt", object.get("createdAt")));
    }

    /** GET, PUT or DELETE of one object, as far as its ACL lets the session's user. */
    private Reply object(String method, String className, String id, Map<String, Object> body, String userId) {
        Map<String, Object> object = objects(className).get(id);
        boolean writing = !method.equals("GET");
        if (object == null || !allowed(object, userId, writing ? "write" : "read")) {
            if (className.equals(USERS) && object != null) {
                throw new Failure(206, "cannot modify user " + id);
            }
            throw new Failure(101, "Object not found.");
        }
        if (method.equals("GET")) {
            return ok(view(className, object, userId));
        }
        if (method.equals("DELETE")) {
            objects(className).remove(id);
            save();
            return ok(map());
        }
        if (className.equals(USERS)) {
            applyUserFields(object, body);
        }
        apply(object, body);
        object.put("updatedAt", now());
        save();
        return ok(map("updatedAt", object.get("updatedAt")));
    }

    private Reply find(String className, Map<String, Object> body, String userId) {
        Object where = body.getOrDefault("where", map());
        Map<String, Object> conditions = (Map<String, Object>) (where instanceof String ? Json.parse((String) where) : where);
        List<Map<String, Object>> hits = new ArrayList<>();
        for (Map<String, Object> object : objects(className).values()) {
            if (allowed(object, userId, "read") && matches(object, conditions)) {
                hits.add(object);
            }
        }
        if (body.get("order") != null) {
            Comparator<Map<String, Object>> order = null;
            for (String key : String.valueOf(body.get("order")).split(",")) {
                boolean descending = key.startsWith("-");
                String field = descending ? key.substring(1) : key;
                Comparator<Map<String, Object>> byKey = (a, b) -> compare(a.get(field), b.get(field));
                byKey = descending ? byKey.reversed() : byKey;
                order = order == null ? byKey : order.thenComparing(byKey);
            }
            hits.sort(order);
        }
        int skip = Math.min(hits.size(), intParam(body.get("skip"), 0));
        int limit = intParam(body.get("limit"), 100);
        List<Object> results = new ArrayList<>();
        for (Map<String, Object> object : hits.subList(skip, Math.min(hits.size(), skip + limit))) {
            results.add(view(className, object, userId));
        }
        Map<String, Object> answer = map("results", results);
        if (intParam(body.get("count"), 0) == 1) {
            answer.put("count", hits.size());
        }
        return ok(answer);
    }

    private static boolean matches(Map<String, Object> object, Map<String, Object> conditions) {
        for (Map.Entry<String, Object> condition : conditions.entrySet()) {
            Object value = object.get(condition.getKey());
            Object wanted = condition.getValue();
            if (condition.getKey().startsWith("$")) {
                throw new Failure(102, "unsupported query operator " + condition.getKey());
            }
            if (!(wanted instanceof Map) || ((Map<String, Object>) wanted).containsKey("__type")) {
                if (!same(value, wanted)) {
                    return false;
                }
                continue;
            }
            for (Map.Entry<String, Object> op : ((Map<String, Object>) wanted).entrySet()) {
                Object arg = op.getValue();
                boolean ok;
                switch (op.getKey()) {
                    case "$eq": ok = same(value, arg); break;
                    case "$ne": ok = !same(value, arg); break;
                    case "$exists": ok = (value != null) == Boolean.TRUE.equals(arg); break;
                    case "$in": ok = ((List<Object>) arg).stream().anyMatch(a -> same(value, a)); break;
                    case "$nin": ok = ((List<Object>) arg).stream().noneMatch(a -> same(value, a)); break;
                    // Only $eq, $ne, $exists, $in and $nin are understood, and top-level keys that
                    // start with $, such as $or, also fail with code 102; Parse servers accept
                    // more operators as well, such as $lt, $gt, $regex and $or.
                    default: throw new Failure(102, "unsupported query operator " + op.getKey());
                }
                if (!ok) {
                    return false;
                }
            }
        }
        return true;
    }

    /** Equality as Parse compares: numbers by value, pointers by class and id, dates by instant. */
    private static boolean same(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return ((Number) a).doubleValue() == ((Number) b).doubleValue();
        }
        if (a instanceof Map && b instanceof Map) {
            Map<String, Object> x = (Map<String, Object>) a;
            Map<String, Object> y = (Map<String, Object>) b;
            if ("Pointer".equals(x.get("__type")) && "Pointer".equals(y.get("__type"))) {
                return Objects.equals(x.get("className"), y.get("className"))
                        && Objects.equals(x.get("objectId"), y.get("objectId"));
            }
            if ("Date".equals(x.get("__type")) && "Date".equals(y.get("__type"))) {
                return Objects.equals(x.get("iso"), y.get("iso"));
            }
        }
        return Objects.equals(a, b);
    }

    private static int compare(Object a, Object b) {
        Object x = a instanceof Map ? ((Map<String, Object>) a).getOrDefault("iso", String.valueOf(a)) : a;
        Object y = b instanceof Map ? ((Map<String, Object>) b).getOrDefault("iso", String.valueOf(b)) : b;
        if (x == null || y == null) {
            return x == null ? (y == null ? 0 : -1) : 1;
        }
        if (x instanceof Number && y instanceof Number) {
            return Double.compare(((Number) x).doubleValue(), ((Number) y).doubleValue());
        }
        return String.valueOf(x).compareTo(String.valueOf(y));
    }

    /**
     * The object as the viewer may see it: never the password, a user's e-mail and authData only to
     * that user; file URLs point at this start's port (a data folder may outlive an earlier port).
     */
    private Map<String, Object> view(String className, Map<String, Object> object, String viewerId) {
        Map<String, Object> copy = new LinkedHashMap<>(object);
        copy.remove("_password");
        copy.replaceAll((key, value) -> value instanceof Map && "File".equals(((Map<String, Object>) value).get("__type"))
                ? map("__type", "File", "name", ((Map<String, Object>) value).get("name"),
                        "url", filesUrl + ((Map<String, Object>) value).get("name"))
                : value);
        if (className.equals(USERS) && !Objects.equals(object.get("objectId"), viewerId)) {
            copy.remove("email");
            copy.remove("authData");
        }
        return copy;
    }

    private Map<String, Object> withToken(Map<String, Object> user, String token) {
        Map<String, Object> copy = view(USERS, user, (String) user.get("objectId"));
        copy.put("sessionToken", token);
        return copy;
    }

    private static boolean allowed(Map<String, Object> object, String userId, String permission) {
        if (!(object.get("ACL") instanceof Map)) {
            return true;
        }
        Map<String, Object> acl = (Map<String, Object>) object.get("ACL");
        // Only the public entry and the session user's own id are checked. Parse also grants
        // access through role: entries and through the master key, and neither is honoured here.
        for (String who : new String[] {"*", userId}) {
            Object entry = who == null ? null : acl.get(who);
            if (entry instanceof Map && Boolean.TRUE.equals(((Map<String, Object>) entry).get(permission))) {
                return true;
            }
        }
        return false;
    }

    /** Checks and takes the user-only fields out of the body: username, email, password, authData. */
    private void applyUserFields(Map<String, Object> user, Map<String, Object> body) {
        String id = (String) user.get("objectId");
        if (body.get("username") != null && userWith("username", body.get("username"), id) != null) {
            throw new Failure(202, "Account already exists for this username.");
        }
        if (body.get("email") != null && userWith("email", body.get("email"), id) != null) {
            throw new Failure(203, "Account already exists for this email address.");
        }
        Object password = body.remove("password");
        if (password != null) {
            user.put("_password", hash(id, String.valueOf(password)));
        }
        Map<String, Object> authData = (Map<String, Object>) body.remove("authData");
        if (authData != null) {
            if (userWithAuthData(authData, id) != null) {
                throw new Failure(208, "this auth is already used");
            }
            Map<String, Object> linked = (Map<String, Object>) user.computeIfAbsent("authData", k -> new LinkedHashMap<>());
            authData.forEach((provider, data) -> {
                if (data == null) {
                    linked.remove(provider);
                } else {
                    linked.put(provider, data);
                }
            });
        }
    }

    /** Field changes as the SDK sends them: plain values, or {"__op":"Delete"} / {"__op":"Increment"}. */
    private static void apply(Map<String, Object> object, Map<String, Object> body) {
        body.forEach((key, value) -> {
            if (key.equals("objectId") || key.equals("createdAt") || key.equals("updatedAt")
                    || key.equals("sessionToken") || key.startsWith("_")) {
                return;
            }
            Object op = value instanceof Map ? ((Map<String, Object>) value).get("__op") : null;
            if (op == null) {
                object.put(key, value);
            } else if (op.equals("Delete")) {
                object.remove(key);
            } else if (op.equals("Increment")) {
                Number old = (Number) object.getOrDefault(key, 0L);
                Number by = (Number) ((Map<String, Object>) value).get("amount");
                boolean whole = old instanceof Long && by instanceof Long;
                object.put(key, whole ? (Object) (old.longValue() + by.longValue()) : old.doubleValue() + by.doubleValue());
            } else {
                // Parse also accepts Add, AddUnique, Remove and the relation operations, all of
                // which fail here with code 111.
                throw new Failure(111, "unsupported operation " + op + " on " + key);
            }
        });
    }

    private Map<String, Object> userWith(String field, Object value, String exceptId) {
        for (Map<String, Object> user : users().values()) {
            Object own = user.get(field);
            boolean equal = field.equals("email") && own != null
                    ? String.valueOf(own).equalsIgnoreCase(String.valueOf(value)) : Objects.equals(own, value);
            if (equal && !user.get("objectId").equals(exceptId)) {
                return user;
            }
        }
        return null;
    }

    /** A user (other than exceptId) linked to one of the given providers with the same account id. */
    private Map<String, Object> userWithAuthData(Map<String, Object> authData, String exceptId) {
        for (Map<String, Object> user : users().values()) {
            Map<String, Object> linked = (Map<String, Object>) user.getOrDefault("authData", map());
            for (Map.Entry<String, Object> entry : authData.entrySet()) {
                Object mine = linked.get(entry.getKey());
                if (mine instanceof Map && entry.getValue() instanceof Map
                        && Objects.equals(((Map<String, Object>) mine).get("id"), ((Map<String, Object>) entry.getValue()).get("id"))
                        && !user.get("objectId").equals(exceptId)) {
                    return user;
                }
            }
        }
        return null;
    }

    private Reply saveFile(String method, String name, byte[] data) throws IOException {
        if (!method.equals("POST")) {
            // Only uploads are stored here; a GET is answered earlier in handle(), and any other
            // method on a file fails with code 101.
            throw new Failure(101, "not served by this stand-in: " + method + " files/" + name);
        }
        String stored = newId(12) + "_" + name.replaceAll("[^A-Za-z0-9._-]", "_");
        if (dataDir != null) {
            Files.write(new File(new File(dataDir, "files"), stored).toPath(), data);
        }
        files.put(stored, data);
        return new Reply(201, map("name", stored, "url", filesUrl + stored));
    }

    private Map<String, Map<String, Object>> users() {
        return objects(USERS);
    }

    private Map<String, Map<String, Object>> objects(String className) {
        return classes.computeIfAbsent(className, k -> new LinkedHashMap<>());
    }

    private static Map<String, Object> newObject() {
        String now = now();
        return map("objectId", newId(10), "createdAt", now, "updatedAt", now);
    }

    private String newSession(String userId) {
        // Tokens live only in the sessions map. Parse keeps sessions as _Session objects, while a
        // query on _Session here reads an ordinary, normally empty class.
        String token = "r:" + HexFormat.of().formatHex(randomBytes(16));
        sessions.put(token, userId);
        save();
        return token;
    }

    /** Writes the whole state to the data folder (a temporary file moved into place). */
    private void save() {
        if (dataDir == null) {
            return;
        }
        try {
            File temp = new File(dataDir, "parse-data.json.tmp");
            Files.writeString(temp.toPath(), Json.write(map("classes", classes, "sessions", sessions,
                    "passwordResets", passwordResets)));
            Files.move(temp.toPath(), new File(dataDir, "parse-data.json").toPath(),
                    StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /**
     * The password is hashed once with SHA-256, salted with the user's objectId; Parse Server
     * stores bcrypt hashes instead.
     */
    private static String hash(String salt, String password) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            return HexFormat.of().formatHex(digest.digest((salt + ":" + password).getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String newId(int length) {
        String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(alphabet.charAt(RANDOM.nextInt(alphabet.length())));
        }
        return sb.toString();
    }

    private static byte[] randomBytes(int count) {
        byte[] bytes = new byte[count];
        RANDOM.nextBytes(bytes);
        return bytes;
    }

    private static String now() {
        return ISO.format(Instant.now());
    }

    private static boolean isBlank(Object value) {
        return value == null || String.valueOf(value).isEmpty();
    }

    private static int intParam(Object value, int fallback) {
        return value == null ? fallback : Integer.parseInt(String.valueOf(value));
    }

    private static Reply ok(Object json) {
        return new Reply(200, json);
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }
}
