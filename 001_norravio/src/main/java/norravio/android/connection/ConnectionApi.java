package norravio.android.connection;

import java.net.URI;
import java.util.List;

import norravio.android.common.EtpConf;
import norravio.android.common.NorravioPath;
import norravio.android.common.PublishedObjectInfo;
import norravio.android.common.TeamGroups;
import norravio.android.dao.NSSandbox;
import norravio.android.dao.NorravioObject;

/**
 * The server calls under the names the screens use; the requests are NorravioRequestHelper's, sent to the
 * server the app is set to (AppPreferences' server address, or the enterprise address given).
 */
public final class ConnectionApi extends NorravioRequestHelper {

    private ConnectionApi() {
    }

    public static LoginSignupResponse login(String account, String password) {
        return userLogin(account, password, null);
    }

    public static LoginSignupResponse login(URI serverUri, String account, String password) {
        return userLogin(serverUri, account, password, null);
    }

    /** The sign-in screen's login; the third value is the two-factor passcode, if one was asked for. */
    public static LoginSignupResponse loginWithCaptcha(String account, String password, String passcode,
            String captchaTicket, Long captchaExp, String captchaSig, Boolean captchaReusable, String customTicket) {
        return userLogin(account, password, passcode);
    }

    public static CaptchaResponse fetchCaptcha(String account) {
        return noCaptcha();
    }

    public static CaptchaResponse requestCaptcha() {
        return noCaptcha();
    }

    /** The server's requests hold no captcha: one answer, without a captcha page, serves every try. */
    private static CaptchaResponse noCaptcha() {
        CaptchaResponse response = new CaptchaResponse();
        response.setReusable(true);
        return response;
    }

    public static LoginSignupResponse signUp(String account, String password, String nickName, String phone, String code) {
        LoginSignupResponse response = new LoginSignupResponse();
        response.token = userSignup(account, password, nickName);
        response.username = account;
        return response;
    }

    /** Checks that the server at the given address answers. */
    public static void verifyServer(URI serverUri, String account, String token) {
        if (serverUri == null) {
            getEtpConf();
        } else {
            getEtpConf(serverUri);
        }
    }

    public static void deleteObject(NorravioObject object) {
        NorravioRequestHelper.deleteObject(object);
    }

    public static void rename(NorravioObject object, String newName) {
        renameObject(object, newName);
    }

    public static TeamGroups getTeamGroups(int groupId) {
        return browseTeamGroups(groupId);
    }

    public static PublishedObjectInfo getPublishedObjectInfo(NorravioPath path) {
        return getPublishObject(path);
    }

    /** The enterprise configuration served at uri. */
    public static EtpConf connect(URI uri) {
        return getEtpConf(uri);
    }

    public static EtpConf toEtpConf(URI uri) {
        return getEtpConf(uri);
    }

    public static List<ObjectEvent> fetchEvents(NSSandbox sandbox, long sinceEventId) {
        return getAllEvents(sandbox, sinceEventId);
    }
}
