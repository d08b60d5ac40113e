/*
 * Exposes static account, sandbox, event and object calls. Most of them forward directly to
 * inherited NorravioRequestHelper methods or to ConnectionApi. reportAccount and listObjects
 * instead build their own NorravioRequest with the current authorization header and send it
 * through NorravioHttpClient.execute. The response is turned into a result inside an
 * AbstractHttpRspHandler. The class keeps no state of its own.
 */
package norravio.android.connection;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.util.zip.GZIPInputStream;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import norravio.android.common.EtpConf;
import norravio.android.common.NorravioPath;
import norravio.android.common.UserInfo;
import norravio.android.common.exceptions.ServerException;
import norravio.android.dao.NSSandbox;
import norravio.android.dao.NorravioObject;
import norravio.android.utils.IOUtils;
import norravio.android.utils.NorravioNetUtils;
import norravio.android.utils.StringUtils;
import norravio.android.utils.json.JSONException;

/**
 * The account and sandbox server calls under the names some callers use; the requests are
 * NorravioRequestHelper's.
 */
public final class AccountApi extends NorravioRequestHelper {

    /**
     * Private, so the class is used only through its static methods.
     */
    private AccountApi() {
    }

    public static LoginSignupResponse login(String username, String password, String passcode) {
        return userLogin(username, password, passcode);
    }

    public static LoginSignupResponse loginByUri(URI uri, String username, String password) {
        // Passes null as the passcode, so this overload offers no two-factor step.
        return userLogin(uri, username, password, null);
    }

    public static String requestToken(String username, String password, String passcode) {
        // Runs a full login and keeps only the token from the response.
        return userLogin(username, password, passcode).token;
    }

    public static <T> T execute(HttpUriRequest request, AbstractHttpRspHandler<T> handler) {
        return NorravioHttpClient.execute(request, handler);
    }

    public static <T> T executeHttp(HttpUriRequest request, AbstractHttpRspHandler<T> handler) {
        // Identical to execute; both hand the request and handler straight to NorravioHttpClient.
        return NorravioHttpClient.execute(request, handler);
    }

    public static boolean isResponseGzipped(HttpEntity entity) {
        return isResponseCompressed(entity);
    }

    /** The account's info, with its sandboxes. */
    public static UserInfo fetchSandboxes() {
        return getUserInfo();
    }

    /** The account's info again, with its team state, once the team space is made. */
    public static UserInfo fetchTeamTrialStatus(String userName) {
        // Sends the same request as fetchSandboxes; userName does not reach the call.
        return getUserInfo();
    }

    /** Reports the signed-in account; true once the server took the report. */
    public static Boolean reportAccount(int reason) {
        // The authorization header is read at call time, so the report goes out for whichever
        // account is signed in then.
        final NorravioRequest request = NorravioRequest.makeReportAccountRequest(reason, getAuthorizationHeader());
        return NorravioHttpClient.execute(toHttpRequest(request), new AbstractHttpRspHandler<Boolean>() {
            @Override
            protected Boolean handleValidResponse(HttpResponse response) {
                // true is returned whenever confirmStatusCode returns for a 200 check, so this
                // method never reports a refusal as false.
                NorravioNetUtils.confirmStatusCode(HttpURLConnection.HTTP_OK, response.getStatusLine().getStatusCode(), request);
                return true;
            }
        });
    }

    public static EtpConf fetchConfig(URI uri) {
        return getEtpConf(uri);
    }

    /**
     * The first page of the listing of dir; an absent result when the server answers that nothing
     * changed since etag.
     */
    public static ObjectListingResult listObjects(final NorravioPath dir, String etag) {
        final NorravioRequest request = NorravioRequest.makeGetMetadataRequest(dir, true, etag, getAuthorizationHeader());
        return NorravioHttpClient.execute(toHttpRequest(request), new AbstractHttpRspHandler<ObjectListingResult>() {
            @Override
            protected ObjectListingResult handleValidResponse(HttpResponse response) throws IllegalStateException, IOException {
                int rspCode = response.getStatusLine().getStatusCode();
                // 304 is tested before the 200 check because it is a valid answer meaning the
                // listing cached under etag still holds. The empty ObjectListingResult is what
                // signals that case.
                if (rspCode == HttpURLConnection.HTTP_NOT_MODIFIED) {
                    return new ObjectListingResult();
                }
                NorravioNetUtils.confirmStatusCode(HttpURLConnection.HTTP_OK, rspCode, request);
                HttpEntity entity = response.getEntity();
                if (entity == null) {
                    throw new ServerException("No http response entity after directory list");
                }
                // Unzips only when isResponseCompressed says the entity is compressed.
                InputStream is = isResponseCompressed(entity) ? new GZIPInputStream(entity.getContent()) : entity.getContent();
                String js;
                try {
                    js = StringUtils.utf8BytesToString(IOUtils.toByteArray(is));
                } finally {
                    // The finally block closes the stream even when reading the body fails.
                    is.close();
                }
                ObjectListing listing = new ObjectListing();
                try {
                    // Parsed objects are tied to the sandbox of the listed directory.
                    listing.parse(js, dir.getSandbox());
                } catch (JSONException e) {
                    // The raw JSON goes into the message to show what could not be parsed.
                    throw new ServerException("The json string returned by the server can not be parsed " + js, e);
                }
                return new ObjectListingResult(listing);
            }
        });
    }

    // The sign-up and phone-verification calls under the names the team-trial screens use.
    public static void verifyPasscode(String phone, String code) {
        ConnectionApi.verifyPhoneCode(phone, code);
    }

    public static LoginSignupResponse signUp(String account, String password, String nickName, String phone,
            String code) {
        return ConnectionApi.signUp(account, password, nickName, phone, code);
    }

    public static void sendSmsCode(String phone, String ticket, String signature) {
        // ConnectionApi.requestPhoneCode ignores its second argument, and signature is not passed
        // on, so only phone reaches the server.
        ConnectionApi.requestPhoneCode(phone, ticket);
    }

    public static void sendSmsCodeWithTicket(String phone, String customTicket, Boolean reusable, Long expiration,
            String signature) {
        // In ConnectionApi this also sends only phone; the ticket fields stop there.
        ConnectionApi.requestPhoneCodeWithTicket(phone, customTicket, reusable, expiration, signature);
    }

    public static CaptchaResponse requestCaptcha(String account) {
        // Both captcha calls return a reusable CaptchaResponse that carries no captcha, built by
        // ConnectionApi.
        return ConnectionApi.fetchCaptcha(account);
    }

    public static CaptchaResponse getCaptcha() {
        return ConnectionApi.requestCaptcha();
    }

    /** Deletes the object on the server; throws when the server refuses or can't be reached. */
    public static void checkAccess(NorravioObject object) {
        deleteObject(object);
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
        // A null latest event id becomes 0, so callers get a plain long.
        return id == null ? 0 : id;
    }

    public static Map<String, LinkedList<String>> fetchPeers(List<String> channels, String subscribeUri) {
        return getPeerList(channels, subscribeUri);
    }

    public static void delete(NorravioObject object) {
        deleteObject(object);
    }

    public static void deleteRemoteObject(NorravioObject object) {
        // Same call as delete.
        deleteObject(object);
    }

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String decode(Object s) {
        // A plain cast: null comes back as null, and a non-String argument throws
        // ClassCastException.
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
