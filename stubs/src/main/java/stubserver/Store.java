/*
 * Stand-in for the app's server (test and local runs only): what it keeps on disk. Users (salted
 * PBKDF2 password hashes), sessions, sandboxes with their object trees, versions and events,
 * published objects, stored blocks and block lists live in <data dir>/state.json; file contents
 * live in <data dir>/blobs/<sha-256 hex>, so every version stays readable.
 */
package stubserver;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import static stubserver.Json.bool;
import static stubserver.Json.list;
import static stubserver.Json.map;
import static stubserver.Json.num;
import static stubserver.Json.obj;
import static stubserver.Json.str;

final class Store {
    /** An error the server reports with the status and error code the app's callers check. */
    static final class ApiError extends RuntimeException {
        final int status;
        final String code;

        ApiError(int status, String code, String msg) {
            super(msg);
            this.status = status;
            this.code = code;
        }
    }

    static final long TOTAL_STORAGE = 10L * 1024 * 1024 * 1024;

    private final File dir;
    private final File blobs;
    private final SecureRandom random = new SecureRandom();
    final Map<String, Object> state;

    @SuppressWarnings("unchecked")
    Store(File dataDir) throws IOException {
        dir = dataDir;
        blobs = new File(dataDir, "blobs");
        if (!blobs.isDirectory() && !blobs.mkdirs()) {
            throw new IOException("cannot create " + blobs);
        }
        File f = new File(dir, "state.json");
        state = f.exists()
                ? Json.parseObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8))
                : new LinkedHashMap<String, Object>();
    }

    synchronized void save() {
        try {
            File tmp = new File(dir, "state.json.tmp");
            Files.write(tmp.toPath(), Json.write(state).getBytes(StandardCharsets.UTF_8));
            Files.move(tmp.toPath(), new File(dir, "state.json").toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new ApiError(500, "InternalError", "cannot save state: " + e);
        }
    }

    // ---------------------------------------------------------------- users and sessions

    synchronized Map<String, Object> signup(String userName, String password, String nickName) {
        if (userName == null || userName.trim().isEmpty() || password == null || password.isEmpty()) {
            throw new ApiError(400, "IllegalArgument", "user name and password are required");
        }
        String key = userName.trim().toLowerCase(Locale.ROOT);
        Map<String, Object> users = map(state, "users");
        if (users.containsKey(key)) {
            throw new ApiError(409, "UserExisted", "user already exists: " + userName);
        }
        byte[] salt = new byte[16];
        random.nextBytes(salt);
        Map<String, Object> u = obj("userName", userName.trim(), "salt", hex(salt),
                "hash", hex(pbkdf2(password, salt)),
                "nickName", nickName == null || nickName.isEmpty() ? userName.trim() : nickName,
                "uid", Long.toString(newId()));
        users.put(key, u);
        createSandbox(u, "", "", true, false);
        return login(userName, password);
    }

    synchronized Map<String, Object> login(String userName, String password) {
        Map<String, Object> u = checkPassword(userName, password);
        String token = hex(randomBytes(24));
        map(state, "sessions").put(token, str(u, "userName").toLowerCase(Locale.ROOT));
        save();
        return obj("token", token, "userName", str(u, "userName"), "uid", str(u, "uid"));
    }

    synchronized Map<String, Object> checkPassword(String userName, String password) {
        Map<String, Object> u = userName == null ? null
                : userOf(userName.trim().toLowerCase(Locale.ROOT));
        if (u == null) {
            throw new ApiError(401, "NoSuchUser", "no such user: " + userName);
        }
        byte[] salt = unhex(str(u, "salt"));
        if (password == null || !MessageDigest.isEqual(unhex(str(u, "hash")), pbkdf2(password, salt))) {
            throw new ApiError(401, "AuthenticationFailed", "wrong password");
        }
        return u;
    }

    /** The user of a session token, or null. */
    synchronized Map<String, Object> userOfToken(String token) {
        Object name = token == null ? null : map(state, "sessions").get(token);
        return name == null ? null : userOf((String) name);
    }

    synchronized void logout(String token) {
        map(state, "sessions").remove(token);
        save();
    }

    @SuppressWarnings("unchecked")
    synchronized Map<String, Object> userOf(String key) {
        return (Map<String, Object>) map(state, "users").get(key);
    }

    static String key(Map<String, Object> user) {
        return str(user, "userName").toLowerCase(Locale.ROOT);
    }

    private static byte[] pbkdf2(String password, byte[] salt) {
        try {
            PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, 20000, 256);
            return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- sandboxes

    synchronized Map<String, Object> createSandbox(Map<String, Object> owner, String name, String desc,
                                                   boolean isDefault, boolean photoBucket) {
        long id = newId();
        Map<String, Object> sb = obj("sandboxId", id, "magic", newId(), "name", name == null ? "" : name,
                "desc", desc == null ? "" : desc, "owner", key(owner), "isDefault", isDefault,
                "isPhotoBucket", photoBucket, "doNotSync", false,
                "acl", obj("anonymous", 0L, "signed", 0L, "users", new LinkedHashMap<String, Object>()),
                "seq", 0L, "objects", new LinkedHashMap<String, Object>(), "events", new ArrayList<Object>(),
                "photoCameras", new LinkedHashMap<String, Object>());
        map(sb, "objects").put("/", obj("path", "/", "dir", true, "version", 0L, "mtime", System.currentTimeMillis()));
        map(state, "sandboxes").put(Long.toString(id), sb);
        save();
        return sb;
    }

    @SuppressWarnings("unchecked")
    synchronized Map<String, Object> sandbox(long id) {
        return (Map<String, Object>) map(state, "sandboxes").get(Long.toString(id));
    }

    @SuppressWarnings("unchecked")
    synchronized List<Map<String, Object>> sandboxesOf(Map<String, Object> user) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object o : map(state, "sandboxes").values()) {
            Map<String, Object> sb = (Map<String, Object>) o;
            if (permission(sb, user) != 0) {
                out.add(sb);
            }
        }
        return out;
    }

    /** 3 (read-write) for the owner, else what the sandbox's ACL grants the user. */
    static int permission(Map<String, Object> sb, Map<String, Object> user) {
        if (user == null) {
            return 0;
        }
        if (key(user).equals(str(sb, "owner"))) {
            return 3;
        }
        Map<String, Object> acl = map(sb, "acl");
        long p = num(map(acl, "users"), key(user), -1);
        return (int) (p >= 0 ? p : num(acl, "signed", 0));
    }

    synchronized void deleteSandbox(Map<String, Object> sb, Map<String, Object> user) {
        if (!key(user).equals(str(sb, "owner"))) {
            throw new ApiError(403, "SandboxAccessDenied", "only the owner deletes a sandbox");
        }
        if (bool(sb, "isDefault")) {
            throw new ApiError(400, "IllegalArgument", "the default sandbox cannot be deleted");
        }
        map(state, "sandboxes").remove(str(sb, "sandboxId"));
        save();
    }

    synchronized long usedSpace(Map<String, Object> sb) {
        long used = 0;
        for (Map<String, Object> o : objects(sb)) {
            if (!bool(o, "dir") && !bool(o, "deleted")) {
                used += num(o, "size", 0);
            }
        }
        return used;
    }

    // ---------------------------------------------------------------- objects

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> objects(Map<String, Object> sb) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object o : map(sb, "objects").values()) {
            out.add((Map<String, Object>) o);
        }
        return out;
    }

    static String norm(String path) {
        if (path == null || path.isEmpty()) {
            return "/";
        }
        String p = path.startsWith("/") ? path : "/" + path;
        while (p.length() > 1 && p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p;
    }

    static String parent(String path) {
        int k = path.lastIndexOf('/');
        return k <= 0 ? "/" : path.substring(0, k);
    }

    static String name(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    static String child(String dir, String name) {
        return "/".equals(dir) ? "/" + name : dir + "/" + name;
    }

    @SuppressWarnings("unchecked")
    synchronized Map<String, Object> find(Map<String, Object> sb, String path) {
        Map<String, Object> o = (Map<String, Object>) map(sb, "objects").get(norm(path));
        return o == null || bool(o, "deleted") ? null : o;
    }

    synchronized Map<String, Object> get(Map<String, Object> sb, String path) {
        Map<String, Object> o = find(sb, path);
        if (o == null) {
            throw new ApiError(404, "ObjectNotFound", "no such object: " + path);
        }
        return o;
    }

    /** Live children of a directory, sorted by name. */
    synchronized List<Map<String, Object>> children(Map<String, Object> sb, String dir) {
        Map<String, Map<String, Object>> sorted = new TreeMap<>();
        String d = norm(dir);
        for (Map<String, Object> o : objects(sb)) {
            String p = str(o, "path");
            if (!"/".equals(p) && !bool(o, "deleted") && parent(p).equals(d)) {
                sorted.put(name(p), o);
            }
        }
        return new ArrayList<>(sorted.values());
    }

    /** Live objects at or below a path. */
    synchronized List<Map<String, Object>> subtree(Map<String, Object> sb, String path) {
        List<Map<String, Object>> out = new ArrayList<>();
        String p = norm(path);
        for (Map<String, Object> o : objects(sb)) {
            String q = str(o, "path");
            if (!bool(o, "deleted") && (q.equals(p) || q.startsWith("/".equals(p) ? "/" : p + "/"))) {
                out.add(o);
            }
        }
        return out;
    }

    private long nextVersion(Map<String, Object> sb) {
        long v = num(sb, "seq", 0) + 1;
        sb.put("seq", v);
        return v;
    }

    private void event(Map<String, Object> sb, Map<String, Object> o, String op, String editor) {
        String p = str(o, "path");
        list(sb, "events").add(obj("id", o.get("version"), "path",
                Base64.getEncoder().encodeToString(p.getBytes(StandardCharsets.UTF_8)),
                "objectType", bool(o, "dir") ? "directory" : "file", "version", o.get("version"),
                "size", num(o, "size", 0), "hash", o.get("hash") == null ? "" : o.get("hash"),
                "deleted", bool(o, "deleted"), "compressible", false, "exAttr", "",
                "srcMachineName", "", "editorNickName", editor, "editorAccount", editor,
                "timestamp", System.currentTimeMillis(), "opType", op,
                "tblId", o.get("tblId") == null ? "null" : o.get("tblId"), "isImage", o.get("tblId") != null));
    }

    /** Makes the directory and any missing parents; an existing file or directory at path is a duplicate. */
    synchronized Map<String, Object> mkdir(Map<String, Object> sb, String path, String editor) {
        String p = norm(path);
        if (find(sb, p) != null) {
            throw new ApiError(409, "DuplicateName", "already exists: " + p);
        }
        Map<String, Object> o = ensureDir(sb, p, editor);
        save();
        return o;
    }

    private Map<String, Object> ensureDir(Map<String, Object> sb, String p, String editor) {
        Map<String, Object> o = find(sb, p);
        if (o != null) {
            if (!bool(o, "dir")) {
                throw new ApiError(409, "DuplicateName", "a file stands at " + p);
            }
            return o;
        }
        ensureDir(sb, parent(p), editor);
        o = obj("path", p, "dir", true, "version", nextVersion(sb), "mtime", System.currentTimeMillis());
        map(sb, "objects").put(p, o);
        event(sb, o, "create", editor);
        return o;
    }

    /** Stores the bytes as a new version of the file at path (parents are made as needed). */
    synchronized Map<String, Object> putFile(Map<String, Object> sb, String path, byte[] data, String editor) {
        String blob = storeBlob(data);
        return putBlob(sb, path, blob, data.length, editor);
    }

    @SuppressWarnings("unchecked")
    synchronized Map<String, Object> putBlob(Map<String, Object> sb, String path, String blob, long size,
                                             String editor) {
        String p = norm(path);
        if ("/".equals(p)) {
            throw new ApiError(400, "IllegalArgument", "the root is a directory");
        }
        ensureDir(sb, parent(p), editor);
        Map<String, Object> old = (Map<String, Object>) map(sb, "objects").get(p);
        if (old != null && !bool(old, "deleted") && bool(old, "dir")) {
            throw new ApiError(409, "DuplicateName", "a directory stands at " + p);
        }
        List<Object> history = old == null || bool(old, "dir") ? new ArrayList<Object>() : list(old, "history");
        String hash = Base64.getEncoder().encodeToString(unhex(blob));
        Map<String, Object> o = obj("path", p, "dir", false, "version", nextVersion(sb),
                "mtime", System.currentTimeMillis(), "size", size, "hash", hash, "blob", blob,
                "tblId", isImage(p) ? blob : null, "history", history);
        history.add(obj("version", o.get("version"), "size", size, "mtime", o.get("mtime"), "blob", blob,
                "op", old == null || bool(old, "deleted") ? "create" : "update", "editor", editor, "path", p));
        map(sb, "objects").put(p, o);
        event(sb, o, old == null ? "create" : "update", editor);
        save();
        return o;
    }

    static boolean isImage(String path) {
        String n = path.toLowerCase(Locale.ROOT);
        return n.endsWith(".png") || n.endsWith(".jpg") || n.endsWith(".jpeg") || n.endsWith(".gif")
                || n.endsWith(".bmp");
    }

    /** Marks the object (and everything under a directory) deleted; versions stay for restore. */
    synchronized void delete(Map<String, Object> sb, String path, long version, boolean isDir, String editor) {
        Map<String, Object> o = get(sb, path);
        if ("/".equals(str(o, "path"))) {
            throw new ApiError(400, "IllegalArgument", "the root cannot be deleted");
        }
        if (bool(o, "dir") != isDir) {
            throw new ApiError(404, "ObjectNotFound", (isDir ? "no directory at " : "no file at ") + path);
        }
        if (!isDir && version > 0 && version != num(o, "version", 0)) {
            throw new ApiError(409, "ConcurrentUpdate", "the file has changed since version " + version);
        }
        for (Map<String, Object> x : subtree(sb, path)) {
            x.put("deleted", true);
            x.put("version", nextVersion(sb));
            if (!bool(x, "dir")) {
                list(x, "history").add(obj("version", x.get("version"), "size", 0L,
                        "mtime", System.currentTimeMillis(), "blob", null, "op", "delete", "editor", editor,
                        "path", x.get("path")));
            }
            event(sb, x, "delete", editor);
        }
        save();
    }

    /** Moves src (with its subtree) to dst, in this sandbox or another; dst must not exist. */
    @SuppressWarnings("unchecked")
    synchronized void move(Map<String, Object> from, String src, Map<String, Object> to, String dst,
                           boolean keepSource, String editor) {
        String s = norm(src);
        String d = norm(dst);
        Map<String, Object> root = get(from, s);
        if ("/".equals(s)) {
            throw new ApiError(400, "IllegalArgument", "the root cannot be moved");
        }
        if (find(to, d) != null) {
            throw new ApiError(409, "DuplicateName", "already exists: " + d);
        }
        if (from == to && bool(root, "dir") && (d + "/").startsWith(s + "/")) {
            throw new ApiError(400, "IllegalArgument", "a directory cannot go into itself");
        }
        ensureDir(to, parent(d), editor);
        for (Map<String, Object> x : subtree(from, s)) {
            String p = str(x, "path");
            String np = d + p.substring(s.length());
            Map<String, Object> copy = (Map<String, Object>) Json.parse(Json.write(x));
            copy.put("path", np);
            copy.put("version", nextVersion(to));
            copy.put("mtime", bool(x, "dir") ? System.currentTimeMillis() : x.get("mtime"));
            if (!bool(x, "dir")) {
                list(copy, "history").add(obj("version", copy.get("version"), "size", x.get("size"),
                        "mtime", System.currentTimeMillis(), "blob", x.get("blob"),
                        "op", keepSource ? "copy" : "move", "editor", editor, "path", np));
            }
            map(to, "objects").put(np, copy);
            event(to, copy, keepSource ? "copy" : "move", editor);
            if (!keepSource) {
                x.put("deleted", true);
                x.put("version", nextVersion(from));
                event(from, x, "move", editor);
            }
        }
        save();
    }

    /** Puts the content of a version of from back as the newest version of path. */
    @SuppressWarnings("unchecked")
    synchronized Map<String, Object> restore(Map<String, Object> sb, String path, String from, long version,
                                             String editor) {
        Map<String, Object> src = (Map<String, Object>) map(sb, "objects").get(norm(from == null ? path : from));
        if (src == null || bool(src, "dir")) {
            throw new ApiError(404, "ObjectNotFound", "no file at " + from);
        }
        for (Object h : list(src, "history")) {
            Map<String, Object> v = (Map<String, Object>) h;
            if (num(v, "version", -1) == version && v.get("blob") != null) {
                return putBlob(sb, path, str(v, "blob"), num(v, "size", 0), editor);
            }
        }
        throw new ApiError(404, "ObjectNotFound", "no version " + version + " of " + from);
    }

    /** The blob of a file, at its newest version or (version > 0) at that one. */
    @SuppressWarnings("unchecked")
    synchronized String blobOf(Map<String, Object> sb, String path, long version) {
        Map<String, Object> o = get(sb, path);
        if (bool(o, "dir")) {
            throw new ApiError(404, "ObjectNotFound", "a directory has no content: " + path);
        }
        if (version <= 0 || version == num(o, "version", 0)) {
            return str(o, "blob");
        }
        for (Object h : list(o, "history")) {
            Map<String, Object> v = (Map<String, Object>) h;
            if (num(v, "version", -1) == version && v.get("blob") != null) {
                return str(v, "blob");
            }
        }
        throw new ApiError(404, "ObjectNotFound", "no version " + version + " of " + path);
    }

    // ---------------------------------------------------------------- blobs and blocks

    String storeBlob(byte[] data) {
        String h = hex(sha256(data));
        File f = new File(blobs, h);
        try {
            if (!f.exists()) {
                Files.write(f.toPath(), data);
            }
        } catch (IOException e) {
            throw new ApiError(500, "InternalError", "cannot store: " + e);
        }
        return h;
    }

    byte[] readBlob(String blob) {
        try {
            return Files.readAllBytes(new File(blobs, blob).toPath());
        } catch (IOException e) {
            throw new ApiError(404, "ObjectNotFound", "content is gone: " + blob);
        }
    }

    /** Blocks and block lists are kept by the name the client gives them. */
    synchronized void storeBlock(String name, byte[] data) {
        map(state, "blocks").put(name, storeBlob(data));
        save();
    }

    synchronized boolean hasBlock(String name) {
        return map(state, "blocks").containsKey(name);
    }

    /** A block list is the names of its blocks, one a line, in file order; every block must be stored. */
    synchronized void storeBlockList(String name, String text) {
        List<Object> names = new ArrayList<>();
        for (String line : text.split("[\\r\\n,]+")) {
            if (!line.trim().isEmpty()) {
                if (!hasBlock(line.trim())) {
                    throw new ApiError(404, "BlockNotFound", "block not stored: " + line.trim());
                }
                names.add(line.trim());
            }
        }
        map(state, "blockLists").put(name, names);
        save();
    }

    synchronized boolean hasBlockList(String name) {
        return map(state, "blockLists").containsKey(name);
    }

    /** The file content a block list stands for: its blocks joined. */
    synchronized byte[] joinBlockList(String name) {
        Object names = map(state, "blockLists").get(name);
        if (!(names instanceof List)) {
            throw new ApiError(404, "BlockListNotFound", "no block list " + name);
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        for (Object n : (List<?>) names) {
            byte[] b = readBlob(str(map(state, "blocks"), (String) n));
            out.write(b, 0, b.length);
        }
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- helpers

    long newId() {
        return random.nextLong() & 0x1fffffffffffffL;
    }

    byte[] randomBytes(int n) {
        byte[] b = new byte[n];
        random.nextBytes(b);
        return b;
    }

    static byte[] sha256(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    static byte[] unhex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int k = 0; k < b.length; k++) {
            b[k] = (byte) Integer.parseInt(s.substring(2 * k, 2 * k + 2), 16);
        }
        return b;
    }
}
