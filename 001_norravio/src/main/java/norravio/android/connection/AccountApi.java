package norravio.android.connection;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpUriRequest;

import java.net.URI;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import norravio.android.common.EtpConf;
import norravio.android.dao.NSSandbox;
import norravio.android.dao.NorravioObject;

/**
 * The account and sandbox server calls under the names some callers use; the requests are
 * NorravioRequestHelper's.
 */
public final class AccountApi extends NorravioRequestHelper {

    private AccountApi() {
    }

    public static LoginSignupResponse login(String username, String password, String passcode) {
        return userLogin(username, password, passcode);
    }

    public static LoginSignupResponse loginByUri(URI uri, String username, String password) {
        return userLogin(uri, username, password, null);
    }

    public static String requestToken(String username, String password, String passcode) {
        return userLogin(username, password, passcode).token;
    }

    public static <T> T execute(HttpUriRequest request, AbstractHttpRspHandler<T> handler) {
        return NorravioHttpClient.execute(request, handler);
    }

    public static <T> T executeHttp(HttpUriRequest request, AbstractHttpRspHandler<T> handler) {
        return NorravioHttpClient.execute(request, handler);
    }

    public static boolean isResponseGzipped(HttpEntity entity) {
        return isResponseCompressed(entity);
    }

    public static EtpConf fetchConfig(URI uri) {
        return getEtpConf(uri);
    }

    public static List<NSSandbox> getSandboxList() {
        return listReadableSandboxes();
    }

    public static List<ObjectEvent> fetchEventList(NSSandbox sandbox, long sinceEventId) {
        return getAllEvents(sandbox, sinceEventId);
    }

    public static ObjectEventList listEventsSince(NSSandbox sandbox, long sinceEventId) {
        return getEvents(sandbox, sinceEventId);
    }

    public static Long fetchLastEventId(long sandboxId, long magic) {
        return getLatestEventId(sandboxId, magic);
    }

    public static long getCurrentSequence(long sandboxId, long magic) {
        Long id = getLatestEventId(sandboxId, magic);
        return id == null ? 0 : id;
    }

    public static Map<String, LinkedList<String>> fetchPeers(List<String> channels, String subscribeUri) {
        return getPeerList(channels, subscribeUri);
    }

    public static void delete(NorravioObject object) {
        deleteObject(object);
    }

    public static void deleteRemoteObject(NorravioObject object) {
        deleteObject(object);
    }

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String decode(Object s) {
        return (String) s;
    }

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String decodeString(Object s) {
        return (String) s;
    }

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String toPattern(Object s) {
        return (String) s;
    }
}
