/*
 * Stand-in for the app's server (test and local runs only): the HTTP calls. It answers the
 * /cmd/... and /mcmd/... calls of the app's connection code (NorravioRequest, NorravioRequestHelper)
 * and of its retrofit interfaces (NorravioApi, NorravioUploadFileApi, NorravioDownloadFileApi) in
 * the forms those callers send and parse. Errors come back as JSON {errorCode, detailMsg, payload}
 * with the HTTP status the callers check (401 AuthenticationFailed / NoSuchUser / UnAuthorized,
 * 404 ObjectNotFound, 409 DuplicateName / UserExisted, ...). Payment calls answer unpaid.
 */
package stubserver;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import stubserver.Store.ApiError;

import static stubserver.Json.bool;
import static stubserver.Json.list;
import static stubserver.Json.map;
import static stubserver.Json.num;
import static stubserver.Json.obj;
import static stubserver.Json.str;

final class Server {
    private static final int PAGE = 1000;

    private final Store store;
    /** Copy and move jobs by uuid: their state, or the error that ended them. */
    private final Map<String, Object[]> jobs = new ConcurrentHashMap<>();
    /** LAN sync peers by channel id: machine name to {public ip, local ip}. */
    private final Map<String, Map<String, String[]>> peers = new ConcurrentHashMap<>();
    /** Sign-up codes by phone number, until checked. */
    private final Map<String, String> phoneCodes = new ConcurrentHashMap<>();

    Server(Store store) {
        this.store = store;
    }

    /** One call in progress: its exchange, query and body. */
    private static final class Call {
        final Exchange ex;
        final Map<String, String> q = new HashMap<>();
        final byte[] body;
        final String base;

        Call(Exchange ex) {
            this.ex = ex;
            String raw = ex.uri.getRawQuery();
            if (raw != null) {
                for (String kv : raw.split("&")) {
                    int k = kv.indexOf('=');
                    if (k > 0) {
                        q.put(dec(kv.substring(0, k)), dec(kv.substring(k + 1)));
                    }
                }
            }
            body = ex.body;
            String host = ex.header("Host");
            base = "http://" + (host != null ? host : "127.0.0.1:" + ex.localPort());
        }

        Map<String, Object> json() {
            try {
                return Json.parseObject(new String(body, StandardCharsets.UTF_8));
            } catch (RuntimeException e) {
                throw new ApiError(400, "IllegalArgument", "bad JSON body: " + e.getMessage());
            }
        }

        String need(String key) {
            String v = q.get(key);
            if (v == null) {
                throw new ApiError(400, "IllegalArgument", "missing parameter " + key);
            }
            return v;
        }

        private static String dec(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    void handle(Exchange ex) throws IOException {
        try {
            Call c = new Call(ex);
            // one call at a time: the handlers read and change the shared state maps
            synchronized (store) {
                route(c, ex.uri.getPath());
            }
        } catch (ApiError e) {
            sendJson(ex, e.status, obj("errorCode", e.code, "detailMsg", e.getMessage(), "payload", ""));
        } catch (RuntimeException e) {
            sendJson(ex, 500, obj("errorCode", "InternalError", "detailMsg", String.valueOf(e), "payload", ""));
        }
    }

    private void route(Call c, String path) throws IOException {
        switch (path) {
            case "/cmd/signupV1": signup(c); break;
            case "/cmd/loginV1": sendJson(c.ex, 200, store.login(b64(c.json(), "userName"), b64(c.json(), "password"))); break;
            case "/cmd/sendTfSms": store.checkPassword(b64(c.json(), "userName"), b64(c.json(), "password")); ok(c); break;
            case "/cmd/reportAccountV1": user(c).put("reportReason", num(c.json(), "reason", 0)); store.save(); ok(c); break;
            case "/cmd/sendPhoneCodeV1": sendPhoneCode(c); break;
            case "/cmd/verifyPhoneCodeV1": verifyPhoneCode(c); break;
            case "/cmd/getEtpConfV1": sendJson(c.ex, 200, obj("defaultSandboxName", "", "useSSL", false,
                    "useCustomAuth", false, "customUid", "", "SSOAuthUri", "")); break;
            case "/cmd/getUserInfoV2": userInfo(c); break;
            case "/subscribeV2": subscribe(c); break;
            case "/mcmd/getMetaData": metadata(c); break;
            case "/mcmd/getFile": getFile(c); break;
            case "/mcmd/getDirV1": getDir(c); break;
            case "/mcmd/mkdir": mkdir(c); break;
            case "/mcmd/uploadFile": upload(c); break;
            case "/mcmd/deleteFileV1": delete(c, false); break;
            case "/mcmd/deleteDirV1": delete(c, true); break;
            case "/mcmd/renameObjectV1": rename(c); break;
            case "/cmd/submitCopyV1": submit(c, true); break;
            case "/mcmd/submitMoveV1": submit(c, false); break;
            case "/cmd/copyProgressV1":
            case "/mcmd/moveProgressV1": progress(c); break;
            case "/cmd/getEventsV4": events(c); break;
            case "/cmd/getLatestEventIdV1": sendJson(c.ex, 200, obj("eventId", num(sandbox(c), "seq", 0))); break;
            case "/mcmd/getThumbnail": thumbnail(c); break;
            case "/cmd/getPubObjectV2": getPub(c); break;
            case "/cmd/pubObjectV1": pub(c); break;
            case "/cmd/createSandboxV1": createSandbox(c); break;
            case "/cmd/deleteSandboxV1": store.deleteSandbox(sandbox(c), user(c)); ok(c); break;
            case "/cmd/getSandboxDetailV1": sendJson(c.ex, 200, sandboxJson(sandbox(c), userOrOwner(c))); break;
            case "/cmd/updatePhotoCameraV1": photoCamera(c); break;
            case "/cmd/getContactsV1": contacts(c); break;
            case "/cmd/browseTeamGroupsV1": teamGroups(c); break;
            case "/cmd/search/run": search(c); break;
            case "/cmd/browseVersionsV1": versions(c); break;
            case "/cmd/restoreFilesV1": restore(c); break;
            case "/cmd/checkBlockV1": checkBlock(c, false); break;
            case "/cmd/checkBlockListV1": checkBlock(c, true); break;
            case "/cmd/storeBlockV1": store.storeBlock(c.need("name"), c.body); noContent(c); break;
            case "/cmd/storeBlockListV1":
                store.storeBlockList(c.need("name"), new String(c.body, StandardCharsets.UTF_8));
                noContent(c);
                break;
            case "/cmd/writeObjectMetaV1": writeObject(c); break;
            case "/cmd/getAlipayProfEditionPayUrl": payUrl(c); break;
            case "/mcmd/enableInboundEmailV1": inboundEmail(c); break;
            case "/cmd/getWechatInvitationLink": sendJson(c.ex, 200, obj("invitationLink",
                    c.base + "/invite/" + c.need("unionid"))); break;
            default:
                if (path.startsWith("/p/")) {
                    publicLink(c, path.substring(3));
                } else if (path.startsWith("/pay/")) {
                    send(c.ex, 200, "text/plain; charset=UTF-8",
                            "This order is unpaid: this server takes no payment.".getBytes(StandardCharsets.UTF_8));
                } else {
                    // the campaign files (/static/...) and anything else: not here
                    throw new ApiError(404, "ObjectNotFound", "no such call: " + path);
                }
        }
    }

    // ---------------------------------------------------------------- who is calling

    /** The session's user: the token is what follows the last ':' of the Authorization header. */
    private Map<String, Object> userOrNull(Call c) {
        String auth = c.ex.header("Authorization");
        if (auth == null || auth.trim().isEmpty()) {
            return null;
        }
        Map<String, Object> u = store.userOfToken(auth.substring(auth.lastIndexOf(':') + 1).trim());
        if (u == null) {
            throw new ApiError(401, "UnAuthorized", "the session is not valid");
        }
        return u;
    }

    private Map<String, Object> user(Call c) {
        Map<String, Object> u = userOrNull(c);
        if (u == null) {
            throw new ApiError(401, "UnAuthorized", "sign in first");
        }
        return u;
    }

    /**
     * The sandbox named by sndId and sndMagic (hex). A signed-in caller needs a right on it; a call
     * without a session (the retrofit calls) is let in by the sandbox's magic alone.
     */
    private Map<String, Object> sandbox(Call c) {
        return sandbox(c, c.need("sndId"), c.need("sndMagic"));
    }

    private Map<String, Object> sandbox(Call c, String id, String magic) {
        Map<String, Object> sb;
        try {
            sb = store.sandbox(Long.parseUnsignedLong(id, 16));
            if (sb != null && num(sb, "magic", 0) != Long.parseUnsignedLong(magic, 16)) {
                sb = null;
            }
        } catch (NumberFormatException e) {
            sb = null;
        }
        if (sb == null) {
            throw new ApiError(404, "SandboxNotFound", "no such sandbox: " + id);
        }
        Map<String, Object> u = userOrNull(c);
        if (u != null && Store.permission(sb, u) == 0) {
            throw new ApiError(403, "SandboxAccessDenied", "no right on sandbox " + id);
        }
        return sb;
    }

    private Map<String, Object> userOrOwner(Call c) {
        Map<String, Object> u = userOrNull(c);
        return u != null ? u : store.userOf(str(sandbox(c), "owner"));
    }

    private String editor(Call c) {
        Map<String, Object> u = userOrNull(c);
        return u == null ? "" : str(u, "userName");
    }

    private void writable(Call c, Map<String, Object> sb) {
        Map<String, Object> u = userOrNull(c);
        int p = u == null ? 3 : Store.permission(sb, u);
        if (p != 2 && p < 3) {
            throw new ApiError(403, "SandboxAccessDenied", "the sandbox is read-only for you");
        }
    }

    // ---------------------------------------------------------------- account

    private void signup(Call c) throws IOException {
        Map<String, Object> b = c.json();
        sendJson(c.ex, 200, store.signup(str(b, "userName"), str(b, "password"), str(b, "nickName")));
    }

    /** Texts a new six-digit code to the phone: this stand-in has no SMS gateway, so it prints it. */
    private void sendPhoneCode(Call c) throws IOException {
        String phone = str(c.json(), "phone");
        if (phone == null || !phone.matches("\\+?[0-9 -]{5,20}")) {
            sendJson(c.ex, 400, obj("errorCode", "IllegalArgument", "detailMsg", "bad phone", "payload", "ENUM_PHONE_INVALID"));
            return;
        }
        String code = String.format(Locale.ROOT, "%06d", new java.security.SecureRandom().nextInt(1000000));
        phoneCodes.put(phone, code);
        System.out.println("SMS to " + phone + ": " + code);
        ok(c);
    }

    private void verifyPhoneCode(Call c) throws IOException {
        Map<String, Object> b = c.json();
        String code = phoneCodes.get(String.valueOf(str(b, "phone")));
        if (code == null || !code.equals(str(b, "code"))) {
            sendJson(c.ex, 400, obj("errorCode", "IllegalArgument", "detailMsg", "wrong code", "payload", "ENUM_CODE_INVALID"));
            return;
        }
        phoneCodes.remove(str(b, "phone"));
        ok(c);
    }

    /** Login sends userName and password as Base64 of their UTF-8 bytes. */
    private static String b64(Map<String, Object> body, String key) {
        String v = str(body, key);
        try {
            return v == null ? null : new String(Base64.getMimeDecoder().decode(v.trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            throw new ApiError(400, "IllegalArgument", key + " is not Base64");
        }
    }

    private void userInfo(Call c) throws IOException {
        Map<String, Object> u = user(c);
        List<Object> sandboxes = new ArrayList<>();
        long used = 0;
        for (Map<String, Object> sb : store.sandboxesOf(u)) {
            sandboxes.add(sandboxJson(sb, u));
            if (Store.key(u).equals(str(sb, "owner"))) {
                used += store.usedSpace(sb);
            }
        }
        sendJson(c.ex, 200, obj("sandboxes", sandboxes, "isPaidUser", false, "isInTeam", false,
                "accountExpireLeftTime", 0L, "usedStorageSize", used, "totalStorageSize", Store.TOTAL_STORAGE,
                "rateResetLeftMills", 0L, "usedUpRate", 0L, "usedDownRate", 0L,
                "freeUpRate", Store.TOTAL_STORAGE, "freeDownRate", Store.TOTAL_STORAGE,
                "subscribeUri", c.base + "/subscribeV2", "forcePasscode", false,
                "nickName", u.get("nickName"), "uid", u.get("uid"), "servicePlan", 0L, "accountState", 0L));
    }

    private Map<String, Object> sandboxJson(Map<String, Object> sb, Map<String, Object> u) {
        int perm = Store.permission(sb, u);
        Map<String, Object> owner = store.userOf(str(sb, "owner"));
        String ownerNick = owner == null ? "" : str(owner, "nickName");
        long used = store.usedSpace(sb);
        Map<String, Object> acl = map(sb, "acl");
        List<Object> cameras = new ArrayList<>();
        for (Map.Entry<String, Object> e : map(sb, "photoCameras").entrySet()) {
            cameras.add(obj("deviceId", e.getKey(), "latestUploadTs", e.getValue()));
        }
        List<Object> perms = new ArrayList<>();
        for (Map.Entry<String, Object> e : map(acl, "users").entrySet()) {
            perms.add(obj("account", e.getKey(), "perm", e.getValue()));
        }
        return obj("sandboxId", sb.get("sandboxId"), "magic", sb.get("magic"), "name", sb.get("name"),
                "desc", sb.get("desc"), "owner", sb.get("owner"), "ownerNick", ownerNick, "ownerNickName", ownerNick,
                "permission", (long) perm, "caps", 0L, "isDefault", bool(sb, "isDefault"),
                "isOwner", Store.key(u).equals(str(sb, "owner")), "isPhotoBucket", bool(sb, "isPhotoBucket"),
                "doNotSync", bool(sb, "doNotSync"), "canSync", true, "exclusiveUser", false, "exclusive", false,
                "lanSyncCipher", "", "channelId", Long.toHexString(num(sb, "sandboxId", 0)),
                "usedSpace", used, "usedStorage", used,
                "pathPerms", java.util.Collections.singletonList(obj("path", "/", "permission", (long) perm, "caps", 0L)),
                "perms", perms, "pathAcls", new ArrayList<Object>(),
                "acl", obj("anonymous", acl.get("anonymous"), "signed", acl.get("signed"),
                        "groups", new ArrayList<Object>()),
                "photoCameras", cameras);
    }

    private void subscribe(Call c) throws IOException {
        Map<String, Object> b = c.json();
        String self = c.ex.remote().getAddress().getHostAddress();
        String machine = String.valueOf(b.get("machineName"));
        String local = localIp(str(b, "localIP"));
        List<Object> channels = new ArrayList<>();
        for (Object o : list(b, "channels")) {
            String id = String.valueOf(((Map<?, ?>) o).get("id"));
            Map<String, String[]> ps = peers.computeIfAbsent(id, k -> new ConcurrentHashMap<>());
            List<Object> others = new ArrayList<>();
            for (Map.Entry<String, String[]> e : ps.entrySet()) {
                if (!e.getKey().equals(machine)) {
                    others.add(obj("publicIP", e.getValue()[0], "localIP", e.getValue()[1]));
                }
            }
            if (!bool(b, "queryPeersOnly")) {
                ps.put(machine, new String[] {self, local});
            }
            channels.add(others.isEmpty() ? obj("id", id) : obj("id", id, "newPeers", obj("peerList", others)));
        }
        sendJson(c.ex, 200, obj("selfPubIP", self, "channels", channels));
    }

    /** A dotted IPv4 address as Base64 of its four bytes, the form the peers list carries. */
    private static String localIp(String dotted) {
        byte[] b = new byte[4];
        String[] parts = dotted == null ? new String[0] : dotted.split("\\.");
        for (int k = 0; k < 4 && k < parts.length; k++) {
            b[k] = (byte) Integer.parseInt(parts[k].trim());
        }
        return Base64.getEncoder().encodeToString(b);
    }

    // ---------------------------------------------------------------- objects

    private static Map<String, Object> meta(Map<String, Object> o) {
        Map<String, Object> m = obj("path", o.get("path"), "objectType", bool(o, "dir") ? "directory" : "file",
                "version", o.get("version"), "mtime", o.get("mtime"));
        if (!bool(o, "dir")) {
            m.put("size", o.get("size"));
            m.put("hash", o.get("hash"));
            m.put("isImage", o.get("tblId") != null);
            m.put("tblId", o.get("tblId"));
        }
        return m;
    }

    private void metadata(Call c) throws IOException {
        Map<String, Object> sb = sandbox(c);
        Map<String, Object> o = store.get(sb, c.need("path"));
        if (!"true".equals(c.q.get("list"))) {
            sendJson(c.ex, 200, meta(o));
            return;
        }
        if (!bool(o, "dir")) {
            throw new ApiError(400, "IllegalArgument", "not a directory: " + c.need("path"));
        }
        List<Map<String, Object>> kids = store.children(sb, str(o, "path"));
        StringBuilder sig = new StringBuilder(String.valueOf(o.get("version")));
        for (Map<String, Object> k : kids) {
            sig.append('/').append(Store.name(str(k, "path"))).append(':').append(k.get("version"));
        }
        String etag = Store.hex(Store.sha256(sig.toString().getBytes(StandardCharsets.UTF_8))).substring(0, 32);
        if (etag.equals(c.q.get("etag"))) {
            c.ex.reply(304, new byte[0]);
            return;
        }
        String marker = c.q.get("marker");
        List<Object> contents = new ArrayList<>();
        boolean truncated = false;
        for (Map<String, Object> k : kids) {
            if (marker != null && Store.name(str(k, "path")).compareTo(marker) <= 0) {
                continue;
            }
            if (contents.size() == PAGE) {
                truncated = true;
                break;
            }
            contents.add(meta(k));
        }
        sendJson(c.ex, 200, obj("etag", etag, "truncated", truncated, "contents", contents));
    }

    private void getFile(Call c) throws IOException {
        Map<String, Object> sb = sandbox(c);
        String v = c.q.get("version");
        String blob = store.blobOf(sb, c.need("path"), v == null || v.equals("null") ? 0 : Long.parseLong(v));
        send(c.ex, 200, "application/octet-stream", store.readBlob(blob));
    }

    private void getDir(Call c) throws IOException {
        Map<String, Object> sb = sandbox(c);
        send(c.ex, 200, "application/zip", zip(sb, c.need("path")));
    }

    /** A directory as a zip archive, paths relative to it. */
    private byte[] zip(Map<String, Object> sb, String dir) throws IOException {
        Map<String, Object> d = store.get(sb, dir);
        if (!bool(d, "dir")) {
            throw new ApiError(404, "ObjectNotFound", "not a directory: " + dir);
        }
        String root = str(d, "path");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (Map<String, Object> o : store.subtree(sb, root)) {
                String p = str(o, "path");
                if (p.equals(root)) {
                    continue;
                }
                String rel = p.substring("/".equals(root) ? 1 : root.length() + 1);
                zip.putNextEntry(new ZipEntry(bool(o, "dir") ? rel + "/" : rel));
                if (!bool(o, "dir")) {
                    zip.write(store.readBlob(str(o, "blob")));
                }
                zip.closeEntry();
            }
        }
        return out.toByteArray();
    }

    private void mkdir(Call c) throws IOException {
        Map<String, Object> sb = sandbox(c);
        writable(c, sb);
        sendJson(c.ex, 200, meta(store.mkdir(sb, str(c.json(), "path"), editor(c))));
    }

    private void upload(Call c) throws IOException {
        Map<String, Object> sb = sandbox(c);
        writable(c, sb);
        sendJson(c.ex, 200, meta(store.putFile(sb, c.need("path"), c.body, editor(c))));
    }

    /** The body is a JSON array of {path, version}. */
    private void delete(Call c, boolean isDir) throws IOException {
        Map<String, Object> sb = sandbox(c);
        writable(c, sb);
        Object body;
        try {
            body = Json.parse(new String(c.body, StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            throw new ApiError(400, "IllegalArgument", "bad JSON body");
        }
        List<?> items = body instanceof List ? (List<?>) body : java.util.Collections.singletonList(body);
        for (Object it : items) {
            @SuppressWarnings("unchecked")
            Map<String, Object> m = (Map<String, Object>) it;
            store.delete(sb, str(m, "path"), num(m, "version", 0), isDir, editor(c));
        }
        ok(c);
    }

    private void rename(Call c) throws IOException {
        Map<String, Object> sb = sandbox(c);
        writable(c, sb);
        Map<String, Object> b = c.json();
        String src = Store.norm(str(b, "srcPath"));
        String name = str(b, "destName");
        if (name == null || name.isEmpty() || name.contains("/")) {
            throw new ApiError(400, "IllegalArgument", "bad name: " + name);
        }
        Map<String, Object> o = store.get(sb, src);
        if (bool(o, "dir") != "directory".equals(str(b, "objectType"))) {
            throw new ApiError(404, "ObjectNotFound", "no " + str(b, "objectType") + " at " + src);
        }
        store.move(sb, src, sb, Store.child(Store.parent(src), name), false, editor(c));
        ok(c);
    }

    /** Copy and move run as jobs; their progress walks the states the app shows. */
    private void submit(Call c, boolean copy) throws IOException {
        Map<String, Object> dst = sandbox(c);
        writable(c, dst);
        Map<String, Object> b = c.json();
        Map<String, Object> src = sandbox(c, Long.toHexString(id(b.get("srcSandboxId"))),
                Long.toHexString(id(b.get("srcSandboxMagic"))));
        if (!copy) {
            writable(c, src);
        }
        String destDir = Store.norm(str(b, "destDirPath"));
        List<String> paths = new ArrayList<>();
        for (Object p : list(b, "srcPaths")) {
            paths.add(Store.norm(String.valueOf(p)));
        }
        String editor = editor(c);
        String uuid = UUID.randomUUID().toString();
        Object[] job = {"QUEUEING", null};
        jobs.put(uuid, job);
        Thread t = new Thread(() -> {
            try {
                job[0] = "PREPARE";
                for (String p : paths) {
                    store.get(src, p);
                    if (store.find(dst, Store.child(destDir, Store.name(p))) != null) {
                        throw new ApiError(409, "DuplicateName", "already exists in " + destDir + ": " + Store.name(p));
                    }
                }
                job[0] = "COPY_DATA";
                for (String p : paths) {
                    store.move(src, p, dst, Store.child(destDir, Store.name(p)), copy, editor);
                }
                job[0] = "COMMIT_DST";
                if (!copy) {
                    job[0] = "DELETE_SRC";
                }
                job[0] = "SUCCESS";
            } catch (ApiError e) {
                job[1] = e;
            } catch (RuntimeException e) {
                job[1] = new ApiError(500, "InternalError", String.valueOf(e));
            }
        }, "stub-job-" + uuid);
        t.start();
        sendJson(c.ex, 200, obj("uuid", uuid));
    }

    private static long id(Object v) {
        if (v instanceof Number) {
            return ((Number) v).longValue();
        }
        try {
            return Long.parseLong(String.valueOf(v));
        } catch (NumberFormatException e) {
            throw new ApiError(400, "IllegalArgument", "bad sandbox id " + v);
        }
    }

    private void progress(Call c) throws IOException {
        user(c);
        Object[] job = jobs.get(c.need("uuid"));
        if (job == null) {
            throw new ApiError(404, "ObjectNotFound", "no such job");
        }
        if (job[1] != null) {
            throw (ApiError) job[1];
        }
        sendJson(c.ex, 200, obj("state", job[0]));
    }

    /** One JSON event a line after eventID; paging by the x-latest-event and x-more-data headers. */
    @SuppressWarnings("unchecked")
    private void events(Call c) throws IOException {
        Map<String, Object> sb = sandbox(c);
        long since = Long.parseLong(c.need("eventID"));
        StringBuilder out = new StringBuilder();
        long latest = since;
        int n = 0;
        boolean more = false;
        synchronized (store) {
            for (Object o : list(sb, "events")) {
                Map<String, Object> e = (Map<String, Object>) o;
                if (num(e, "id", 0) <= since) {
                    continue;
                }
                if (n == PAGE) {
                    more = true;
                    break;
                }
                if (n++ > 0) {
                    out.append('\n');
                }
                out.append(Json.write(e));
                latest = num(e, "id", 0);
            }
        }
        c.ex.replyHeaders.put("x-latest-event", Long.toString(latest));
        c.ex.replyHeaders.put("x-more-data", more ? "1" : "0");
        send(c.ex, 200, "text/plain; charset=UTF-8", out.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** tblId is the content id of an image file; the type asks for a size (tiny, small, middle, large, *crop). */
    private void thumbnail(Call c) throws IOException {
        String tbl = c.need("tblId").trim();
        if (!tbl.matches("[0-9a-f]{64}")) {
            throw new ApiError(404, "ObjectNotFound", "no such thumbnail");
        }
        byte[] data = store.readBlob(tbl);
        String type = String.valueOf(c.q.get("type")).toLowerCase(Locale.ROOT);
        int size = type.contains("tiny") ? 64 : type.contains("small") ? 128 : type.contains("large") ? 1024 : 256;
        BufferedImage img = ImageIO.read(new ByteArrayInputStream(data));
        if (img == null) {
            throw new ApiError(404, "ObjectNotFound", "not an image");
        }
        boolean crop = type.contains("crop");
        int w = img.getWidth();
        int h = img.getHeight();
        int sx = 0;
        int sy = 0;
        if (crop) {
            int side = Math.min(w, h);
            sx = (w - side) / 2;
            sy = (h - side) / 2;
            w = side;
            h = side;
        }
        double scale = Math.min(1.0, (double) size / Math.max(w, h));
        int tw = Math.max(1, (int) Math.round(w * scale));
        int th = Math.max(1, (int) Math.round(h * scale));
        BufferedImage out = new BufferedImage(tw, th, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = out.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(img, 0, 0, tw, th, sx, sy, sx + w, sy + h, null);
        g.dispose();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(out, "jpg", bytes);
        send(c.ex, 200, "image/jpeg", bytes.toByteArray());
    }

    // ---------------------------------------------------------------- shares

    /** A path in a query is plain; in the publish body it is Base64 of its UTF-8 bytes. */
    private static String plainOrB64(String p) {
        if (p == null || p.startsWith("/")) {
            return p;
        }
        try {
            return new String(Base64.getMimeDecoder().decode(p.trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return p;
        }
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> pubOf(Map<String, Object> sb, String path) {
        synchronized (store) {
            return (Map<String, Object>) map(store.state, "pubs").get(sb.get("sandboxId") + ":" + Store.norm(path));
        }
    }

    private void getPub(Call c) throws IOException {
        Map<String, Object> sb = sandbox(c);
        String path = plainOrB64(c.need("path"));
        store.get(sb, path);
        Map<String, Object> p = pubOf(sb, path);
        if (p == null) {
            throw new ApiError(404, "ObjectNotFound", "not published: " + path);
        }
        sendJson(c.ex, 200, pubJson(c, p));
    }

    private Map<String, Object> pubJson(Call c, Map<String, Object> p) {
        Map<String, Object> m = new LinkedHashMap<>(p);
        m.put("url", c.base + "/p/" + p.get("id"));
        return m;
    }

    private void pub(Call c) throws IOException {
        Map<String, Object> sb = sandbox(c);
        writable(c, sb);
        Map<String, Object> b = c.json();
        String path = Store.norm(plainOrB64(str(b, "path")));
        Map<String, Object> o = store.get(sb, path);
        List<Object> groups = null;
        if (b.get("groupIds") instanceof List) {
            groups = new ArrayList<>();
            for (Object g : list(b, "groupIds")) {
                groups.add(obj("gid", g, "name", "group " + g));
            }
        }
        Map<String, Object> p;
        synchronized (store) {
            Map<String, Object> old = pubOf(sb, path);
            p = obj("id", old != null ? old.get("id") : Store.hex(store.randomBytes(8)),
                    "sndId", sb.get("sandboxId"), "path", path,
                    "version", o.get("version"), "acl", num(b, "acl", 0),
                    "aclist", b.get("aclist") == null ? null : list(b, "aclist"),
                    "groups", groups,
                    "password", b.get("password"), "expireMillsSinceEpoch", num(b, "expireMillsSinceEpoch", 0),
                    "downloadDisabled", bool(b, "disableDownload"), "enableUpload", bool(b, "enableUpload"),
                    "shareOutOfTeamDisabled", false, "enableWatermark", false);
            map(store.state, "pubs").put(sb.get("sandboxId") + ":" + path, p);
            store.save();
        }
        sendJson(c.ex, 200, pubJson(c, p));
    }

    /** A published file (or a directory as zip) by its link, honouring expiry, password and download switch. */
    @SuppressWarnings("unchecked")
    private void publicLink(Call c, String id) throws IOException {
        Map<String, Object> p = null;
        synchronized (store) {
            for (Object o : map(store.state, "pubs").values()) {
                if (id.equals(str((Map<String, Object>) o, "id"))) {
                    p = (Map<String, Object>) o;
                }
            }
        }
        if (p == null) {
            throw new ApiError(404, "ObjectNotFound", "no such link");
        }
        long exp = num(p, "expireMillsSinceEpoch", 0);
        if (exp > 0 && exp < System.currentTimeMillis()) {
            throw new ApiError(404, "ObjectNotFound", "the link has expired");
        }
        String pw = str(p, "password");
        if (pw != null && !pw.isEmpty() && !pw.equals(c.q.get("password"))) {
            throw new ApiError(401, "AuthenticationFailed", "the link needs its password");
        }
        if (bool(p, "downloadDisabled")) {
            throw new ApiError(403, "SandboxAccessDenied", "download is disabled for this link");
        }
        Map<String, Object> sb = store.sandbox(num(p, "sndId", 0));
        if (sb == null) {
            throw new ApiError(404, "ObjectNotFound", "the sandbox is gone");
        }
        Map<String, Object> o = store.get(sb, str(p, "path"));
        if (bool(o, "dir")) {
            send(c.ex, 200, "application/zip", zip(sb, str(o, "path")));
        } else {
            send(c.ex, 200, "application/octet-stream", store.readBlob(str(o, "blob")));
        }
    }

    // ---------------------------------------------------------------- sandboxes, people

    @SuppressWarnings("unchecked")
    private void createSandbox(Call c) throws IOException {
        Map<String, Object> u = user(c);
        Map<String, Object> b = c.json();
        String name = str(b, "name");
        if (name == null || name.trim().isEmpty()) {
            throw new ApiError(400, "IllegalArgument", "a sandbox needs a name");
        }
        for (Map<String, Object> sb : store.sandboxesOf(u)) {
            if (Store.key(u).equals(str(sb, "owner")) && name.equals(str(sb, "name"))) {
                throw new ApiError(409, "DuplicateName", "a sandbox named " + name + " exists");
            }
        }
        Map<String, Object> sb = store.createSandbox(u, name, str(b, "desc"), false, bool(b, "isPhotoBucket"));
        synchronized (store) {
            sb.put("doNotSync", bool(b, "doNotSync"));
            Map<String, Object> acl = map(sb, "acl");
            Map<String, Object> given = b.get("acl") instanceof Map ? (Map<String, Object>) b.get("acl") : obj();
            acl.put("anonymous", num(given, "anonymous", 0));
            acl.put("signed", num(given, "signed", 0));
            if (given.get("users") instanceof Map) {
                for (Map.Entry<String, Object> e : ((Map<String, Object>) given.get("users")).entrySet()) {
                    map(acl, "users").put(e.getKey().toLowerCase(Locale.ROOT), e.getValue());
                }
            }
            store.save();
        }
        sendJson(c.ex, 200, sandboxJson(sb, u));
    }

    private void photoCamera(Call c) throws IOException {
        Map<String, Object> sb = sandbox(c);
        Map<String, Object> b = c.json();
        synchronized (store) {
            map(sb, "photoCameras").put(str(b, "deviceId"), num(b, "latestUploadTs", 0));
            store.save();
        }
        ok(c);
    }

    /** The people the caller shares sandboxes with; nobody is in a team here. */
    private void contacts(Call c) throws IOException {
        Map<String, Object> u = user(c);
        Map<String, Object> others = new LinkedHashMap<>();
        for (Map<String, Object> sb : store.sandboxesOf(u)) {
            List<String> names = new ArrayList<>(map(map(sb, "acl"), "users").keySet());
            names.add(str(sb, "owner"));
            for (String n : names) {
                Map<String, Object> o = store.userOf(n);
                if (o != null && !n.equals(Store.key(u))) {
                    others.put(n, obj("nickName", o.get("nickName"), "account", o.get("userName")));
                }
            }
        }
        sendJson(c.ex, 200, obj("inTeam", new ArrayList<Object>(), "invited", new ArrayList<Object>(),
                "others", new ArrayList<Object>(others.values())));
    }

    private void teamGroups(Call c) throws IOException {
        user(c);
        String gid = c.q.get("gid");
        if (gid != null && !"0".equals(gid)) {
            throw new ApiError(404, "ObjectNotFound", "no such group: " + gid);
        }
        sendJson(c.ex, 200, obj("subGroups", new ArrayList<Object>(), "members", new ArrayList<Object>()));
    }

    /** File names holding every key (case-insensitive) under dir, or in all the caller's sandboxes. */
    private void search(Call c) throws IOException {
        String[] keys = c.need("keys").toLowerCase(Locale.ROOT).trim().split("\\s+");
        List<Map<String, Object>> sandboxes = new ArrayList<>();
        String dir = "/";
        if (c.q.containsKey("sndId")) {
            sandboxes.add(sandbox(c));
            dir = Store.norm(c.q.get("dir"));
        } else {
            sandboxes.addAll(store.sandboxesOf(user(c)));
        }
        List<Object> results = new ArrayList<>();
        for (Map<String, Object> sb : sandboxes) {
            List<Object> items = new ArrayList<>();
            for (Map<String, Object> o : store.subtree(sb, dir)) {
                String name = Store.name(str(o, "path")).toLowerCase(Locale.ROOT);
                boolean all = !"/".equals(str(o, "path"));
                for (String k : keys) {
                    all &= name.contains(k);
                }
                if (all) {
                    items.add(obj("contents", new ArrayList<Object>(), "isDeleted", false, "isDir", bool(o, "dir"),
                            "mtime", o.get("mtime"), "path", o.get("path"), "size", num(o, "size", 0),
                            "version", o.get("version")));
                }
            }
            long id = num(sb, "sandboxId", 0);
            long magic = num(sb, "magic", 0);
            results.add(obj("items", items, "resultType", "name", "sndId", id, "sndIdStr", Long.toHexString(id),
                    "sndMagic", magic, "sndMagicStr", Long.toHexString(magic)));
        }
        sendJson(c.ex, 200, obj("searchType", "name", "results", results));
    }

    @SuppressWarnings("unchecked")
    private void versions(Call c) throws IOException {
        Map<String, Object> sb = sandbox(c);
        Map<String, Object> o;
        synchronized (store) {
            o = (Map<String, Object>) map(sb, "objects").get(Store.norm(c.need("path")));
        }
        if (o == null || bool(o, "dir")) {
            throw new ApiError(404, "ObjectNotFound", "no file at " + c.need("path"));
        }
        List<Object> out = new ArrayList<>();
        List<Object> history = list(o, "history");
        for (int k = history.size() - 1; k >= 0; k--) {
            Map<String, Object> h = (Map<String, Object>) history.get(k);
            Map<String, Object> ed = store.userOf(String.valueOf(h.get("editor")).toLowerCase(Locale.ROOT));
            out.add(obj("version", h.get("version"), "editorNick", ed == null ? "" : ed.get("nickName"),
                    "editorAccount", h.get("editor"), "mtime", h.get("mtime"), "op", h.get("op"),
                    "size", h.get("size"), "altPath", h.get("path").equals(o.get("path")) ? null : h.get("path")));
        }
        sendJson(c.ex, 200, obj("versions", out));
    }

    private void restore(Call c) throws IOException {
        Map<String, Object> sb = sandbox(c);
        writable(c, sb);
        Map<String, Object> b = c.json();
        sendJson(c.ex, 200, meta(store.restore(sb, str(b, "path"), str(b, "from"), num(b, "version", -1), editor(c))));
    }

    // ---------------------------------------------------------------- blocks

    private void checkBlock(Call c, boolean isList) throws IOException {
        String name = str(c.json(), "name");
        if (isList ? !store.hasBlockList(name) : !store.hasBlock(name)) {
            throw isList ? new ApiError(404, "BlockListNotFound", "no block list " + name)
                    : new ApiError(404, "BlockNotFound", "no block " + name);
        }
        ok(c);
    }

    /** Makes the file at path from a stored block list; path may come as text or as its UTF-8 bytes. */
    private void writeObject(Call c) throws IOException {
        Map<String, Object> sb = sandbox(c);
        writable(c, sb);
        Map<String, Object> b = c.json();
        Object p = b.get("path");
        String path;
        if (p instanceof List) {
            List<?> l = (List<?>) p;
            byte[] bytes = new byte[l.size()];
            for (int k = 0; k < bytes.length; k++) {
                bytes[k] = ((Number) l.get(k)).byteValue();
            }
            path = new String(bytes, StandardCharsets.UTF_8);
        } else {
            path = str(b, "path");
        }
        byte[] data = store.joinBlockList(str(b, "name"));
        long size = num(b, "size", -1);
        if (size >= 0 && size != data.length) {
            throw new ApiError(400, "IllegalArgument", "size " + size + " does not match the blocks' " + data.length);
        }
        sendJson(c.ex, 200, meta(store.putFile(sb, path, data, editor(c))));
    }

    // ---------------------------------------------------------------- payment and the rest

    /** Payment is not taken here: the pay page only tells that the order stays unpaid. */
    private void payUrl(Call c) throws IOException {
        user(c);
        sendJson(c.ex, 200, obj("alipayUrl", c.base + "/pay/" + UUID.randomUUID()));
    }

    private void inboundEmail(Call c) throws IOException {
        Map<String, Object> u = user(c);
        sendJson(c.ex, 200, obj("email", "inbox-" + u.get("uid") + "@localhost"));
    }

    // ---------------------------------------------------------------- replies

    private static void ok(Call c) throws IOException {
        sendJson(c.ex, 200, obj());
    }

    private static void noContent(Call c) throws IOException {
        c.ex.reply(204, new byte[0]);
    }

    private static void sendJson(Exchange ex, int status, Map<String, Object> body) throws IOException {
        send(ex, status, "application/json; charset=UTF-8", Json.write(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(Exchange ex, int status, String type, byte[] data) throws IOException {
        ex.replyHeaders.put("Content-Type", type);
        ex.reply(status, data);
    }
}
