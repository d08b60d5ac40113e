package norravio.android.connection;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;

import java.net.HttpURLConnection;
import java.net.URI;
import java.util.List;

import norravio.android.dao.NSSandbox;
import norravio.android.dao.NorravioObject;
import norravio.android.utils.LoginHelper;

/**
 * The server calls under the names the v2 sign-in, sign-up and file screens use; the requests are those of
 * NorravioRequestHelper, ConnectionApi and AccountApi.
 */
public final class NorravioApi2 extends NorravioRequestHelper {

    private NorravioApi2() {
    }

    /** Reports the signed-in account for the given reason; true once the server took it. */
    public static boolean checkStatus(int reason) {
        return AccountApi.reportAccount(reason);
    }

    public static CaptchaResponse getCaptcha() {
        return ConnectionApi.requestCaptcha();
    }

    public static CaptchaResponse getCaptchaLegacy() {
        return ConnectionApi.requestCaptcha();
    }

    public static CaptchaResponse getCaptchaFor(String account) {
        return ConnectionApi.fetchCaptcha(account);
    }

    /** Creates the account; the captcha values only served the screen. */
    public static LoginSignupResponse signUp(String username, String password, String email, String code,
            Long timestamp, String token, Boolean flag, String name, String extra) {
        return ConnectionApi.signUp(username, password, name, email, code);
    }

    /** Signs in at the server at uri and keeps the account, so the app talks to that server from now on. */
    public static void updateProfileWithUri(URI uri, String username, String password) {
        LoginSignupResponse response = ConnectionApi.login(uri, username, password);
        LoginHelper.saveCredentials(response.username, username, response.token, uri);
    }

    public static void touchObject(NorravioObject object) {
        deleteObject(object);
    }

    /** True when the gift-task service at giftTaskApi answers the signed-in user. */
    public static boolean reportGift(String giftTaskApi) {
        HttpGet get = new HttpGet(giftTaskApi);
        get.setHeader(HTTP_HEADER_AUTH_HEADER, getAuthorizationHeader());
        return NorravioHttpClient.execute(get, new AbstractHttpRspHandler<Boolean>() {
            @Override
            protected Boolean handleValidResponse(HttpResponse response) {
                return response.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_OK;
            }
        });
    }

    /** Checks the code texted to phone. */
    public static void bindAccount(String phone, String code) {
        ConnectionApi.verifyPhoneCode(phone, code);
    }

    /** Creates the account of a verified phone and signs it in. */
    public static LoginSignupResponse loginBySms(String email, String password, String nickName, String phone,
            String code) {
        return ConnectionApi.signUp(email, password, nickName, phone, code);
    }

    /** Asks the server to text a code to phone (after the captcha ticket was given). */
    public static void confirmEmail(String phone, String ticket, String randStr) {
        ConnectionApi.requestPhoneCode(phone, ticket);
    }

    public static void confirmEmailWithCode(String phone, String customTicket, Boolean reusable, Long expiration,
            String signature) {
        ConnectionApi.requestPhoneCodeWithTicket(phone, customTicket, reusable, expiration, signature);
    }

    /** Creates a sandbox (the photo bucket when photoBucket is set). */
    public static NSSandbox getSandbox(String name, String description, boolean photoBucket) {
        return createSandbox(name, description, photoBucket);
    }

    public static List<NSSandbox> getSandboxList2() {
        return listReadableSandboxes();
    }
}
