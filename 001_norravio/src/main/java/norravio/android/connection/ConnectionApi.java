package norravio.android.connection;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import norravio.android.common.EtpConf;
import norravio.android.common.NorravioPath;
import norravio.android.common.PublishedObjectInfo;
import norravio.android.common.TeamGroups;
import norravio.android.common.exceptions.ServerException;
import norravio.android.dao.NSSandbox;
import norravio.android.dao.NorravioObject;
import norravio.android.model.json.SandboxDetailResult;
import norravio.android.utils.NorravioNetUtils;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import norravio.android.utils.NorravioNetUtils;

import org.apache.http.HttpResponse;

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

    /** Signs in with the code that the enterprise server's single sign-on page handed back. */
    public static LoginSignupResponse loginWithSso(URI serverUri, String ssoCode) {
        final NorravioRequest request = NorravioRequest.makeSsoLoginRequest(serverUri, ssoCode);
        return NorravioHttpClient.execute(toHttpRequest(request), new AbstractHttpRspHandler<LoginSignupResponse>() {
            @Override
            protected LoginSignupResponse handleValidResponse(HttpResponse response) throws IOException {
                NorravioNetUtils.confirmStatusCode(HttpURLConnection.HTTP_OK, response.getStatusLine().getStatusCode(), request);
                if (response.getEntity() == null) {
                    throw new ServerException("No http response entity after sso login");
                }
                return NorravioNetUtils.retrieveFromJsonString(response.getEntity().getContent(), LoginSignupResponse.class);
            }
        });
    }

    /** Asks the server to text a sign-up code to phone; the captcha answer goes no further than the screen. */
    public static void requestPhoneCode(String phone, String captchaResult) {
        phoneCode(phone, null);
    }

    public static void requestPhoneCodeWithTicket(String phone, String ticket, Boolean reusable, Long expiration,
            String signature) {
        phoneCode(phone, null);
    }

    /** Checks the code texted to phone; a wrong one fails with the server's RequestException. */
    public static void verifyPhoneCode(String phone, String code) {
        phoneCode(phone, code);
    }

    private static void phoneCode(String phone, String code) {
        final NorravioRequest request = NorravioRequest.makePhoneCodeRequest(phone, code);
        NorravioHttpClient.execute(toHttpRequest(request), new AbstractHttpRspHandler<Void>() {
            @Override
            protected Void handleValidResponse(HttpResponse response) {
                NorravioNetUtils.confirmStatusCode(HttpURLConnection.HTTP_OK, response.getStatusLine().getStatusCode(), request);
                return null;
            }
        });
    }

    /** Checks that the server at the given address answers. */
    public static void verifyServer(URI serverUri, String account, String token) {
        if (serverUri == null) {
            getEtpConf();
        } else {
            getEtpConf(serverUri);
        }
    }

    /** The sandbox's details from the server: owner, usage and its ACLs. */
    public static SandboxDetailResult getSandboxDetail(NSSandbox sandbox) {
        final NorravioRequest request = NorravioRequest.makeGetSandboxDetail(sandbox, getAuthorizationHeader());
        return NorravioHttpClient.execute(toHttpRequest(request), new AbstractHttpRspHandler<SandboxDetailResult>() {
            @Override
            protected SandboxDetailResult handleValidResponse(HttpResponse response) throws IOException {
                NorravioNetUtils.confirmStatusCode(HttpURLConnection.HTTP_OK,
                        response.getStatusLine().getStatusCode(), request);
                HttpEntity entity = response.getEntity();
                if (entity == null) {
                    throw new ServerException("No http response entity after get sandbox detail");
                }
                String js = NorravioNetUtils.retrieveJSONString(entity.getContent());
                try {
                    return new Gson().fromJson(js, SandboxDetailResult.class);
                } catch (JsonSyntaxException e) {
                    throw new ServerException("Failed to parse: " + js, e);
                }
            }
        });
    }

    /** The ACL that applies at path: who has which right, users and groups. */
    public static SandboxDetailResult.Acl getAcl(NSSandbox sandbox, NorravioPath path) {
        SandboxDetailResult.Acl acl = getSandboxDetail(sandbox).getAcl(path.getNorravioPath());
        if (acl == null) {
            acl = new SandboxDetailResult.Acl();
        }
        if (acl.users == null) {
            acl.users = new HashMap<>();
        }
        if (acl.userNicks == null) {
            acl.userNicks = new HashMap<>();
        }
        if (acl.groups == null) {
            acl.groups = new ArrayList<>();
        }
        return acl;
    }

    /**
     * Uploads src to dest. The answer is the metadata of the file the server stored; progress goes to
     * listener, and a last forced report when the upload is done.
     */
    public static ConnectionResult upload(java.io.File src, final NorravioPath dest,
            final ThrottledProgressListener listener) {
        final NorravioRequest request = NorravioRequest.makeUploadFileRequest(src, dest, src.length(),
                new SlowProgressCallback() {
                    @Override
                    public void onProgress(long totalBytesRead, boolean forceRefresh) {
                        listener.report(totalBytesRead, forceRefresh);
                    }

                    @Override
                    protected void onSlowProgress(long totalBytesRead) {
                    }
                }, getAuthorizationHeader());
        ConnectionResult result = NorravioHttpClient.execute(toHttpRequest(request),
                new AbstractHttpRspHandler<ConnectionResult>() {
                    @Override
                    protected ConnectionResult handleValidResponse(HttpResponse response) throws IOException {
                        NorravioNetUtils.confirmStatusCode(HttpURLConnection.HTTP_OK,
                                response.getStatusLine().getStatusCode(), request);
                        String js = NorravioNetUtils.retrieveJSONString(response.getEntity().getContent());
                        ConnectionResult r = new ConnectionResult();
                        try {
                            r.parse(new norravio.android.utils.json.JSONObject(js), dest.getSandbox());
                        } catch (norravio.android.utils.json.JSONException e) {
                            throw new ServerException("The json string returned by the server can not be parsed " + js, e);
                        }
                        return r;
                    }
                });
        listener.report(src.length(), true);
        return result;
    }

    /** The whole listing of the directory at path. */
    public static ConnectionResult request(NorravioPath path) {
        ConnectionResult result = new ConnectionResult();
        result.setListing(listDirAll(path, "0").getList().getMetadataList());
        return result;
    }

    /** Deletes the object on the server; throws when the server refuses or can't be reached. */
    public static void checkConnection(NorravioObject object) {
        NorravioRequestHelper.deleteObject(object);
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
