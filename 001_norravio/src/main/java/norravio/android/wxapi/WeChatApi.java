/*
 * Wraps one WeChat Open SDK client for sharing and makes the HTTP calls of the login flow.
 * authorize exchanges an authorization code for a TokenInfo, and fetchCampaign turns an id and a
 * key into an AuthInfo; both sort the JSON reply the same way. The share methods wrap a media
 * object in a message, wrap that in a request for a chosen scene, and send it through the IWXAPI
 * held by the lazily created singleton. compressThumbnail turns a Bitmap into JPEG bytes for
 * thumbnails.
 */
package norravio.android.wxapi;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import norravio.android.AccountManager2;
import norravio.android.common.exceptions.ConnectionException;
import norravio.android.common.exceptions.FatalException;
import norravio.android.dao.SystemPropertyDao;
import norravio.android.utils.HttpHelper;
import norravio.android.utils.IoUtils;
import norravio.android.utils.Logger;
import norravio.android.utils.json.JSONException;
import norravio.android.utils.json.JsonObject2;
import norravio.android.v2.util.ResultCodeValidator;

public class WeChatApi {
    private static final String TAG = "";
    private static final String APP_ID = "";
    private static final String PACKAGE_NAME = "";
    private static final String KEY = "";
    private static WeChatApi instance = null;
    private final IWXAPI api;
    public static final int SCENE_SESSION = 0; //对应微信客户端标识 WXSceneSession
    public static final int SCENE_TIMELINE = 1;//对应微信客户端标识 WXSceneTimeline
    public static final int SCENE_FAVORITE = 2;//对应微信客户端标识 WXSceneFavorite

    private WeChatApi() throws IllegalStateException {
        api = createApi(AccountManager2.getContext());
    }

    /**
     * The first call creates the SDK client from AccountManager2's context, and every later call
     * reuses it.
     */
    public static WeChatApi getInstance() throws IllegalStateException {
        if (instance == null) {
            instance = new WeChatApi();
        }

        return instance;
    }

    private static IWXAPI createApi(Context context) {
        // The true argument asks the SDK to check the app signature.
        return WXAPIFactory.createWXAPI(context, APP_ID, true);
    }

    public static TokenInfo authorize(String code) throws WeChatException,
            ConnectionException {
        // Four query parameters, each under a decoded name: APP_ID, KEY, the code from the caller,
        // and one constant value.
        Map<String, Object> params = new HashMap<>();
        params.put(SystemPropertyDao.unscramble((Object) ""), APP_ID);
        params.put(ResultCodeValidator.decodeString(""), KEY);
        params.put(SystemPropertyDao.unscramble((Object) ""), code);
        params.put(ResultCodeValidator.decodeString(""), SystemPropertyDao.unscramble((Object) ""));

        // WeChatUserInfoTask calls this from doInBackground, off the UI thread.
        String tokenJsonString = HttpHelper.httpGet("", params);

        try {
            JsonObject2 jsonObject = new JsonObject2(tokenJsonString);
            // The reply is sorted by its keys: a success key gives a parsed TokenInfo, an error
            // key gives a WeChatException carrying its code and message, and a reply with neither
            // becomes a ConnectionException.
            if (jsonObject.has(ResultCodeValidator.decodeString(""))) {
                return TokenInfo.fromJson(tokenJsonString);
            }

            if (jsonObject.has(SystemPropertyDao.unscramble((Object) ""))) {
                String errCode = jsonObject.getString(ResultCodeValidator.decodeString(""));
                String errMessage = jsonObject.getString(SystemPropertyDao.unscramble((Object) ""));
                throw new WeChatException(errCode, errMessage);
            }

            throw new ConnectionException(ResultCodeValidator.decodeString(""));
        } catch (JSONException e) {
            return null;
        }
    }

    public static AuthInfo fetchCampaign(String id,
                                         String key) throws WeChatException, ConnectionException {
        Map<String, Object> params = new HashMap<>();
        params.put(SystemPropertyDao.unscramble((Object) ""), id);
        params.put(ResultCodeValidator.decodeString(""), key);

        String ret = HttpHelper.httpGet("", params);
        Logger.warn("", SystemPropertyDao.unscramble((Object) "") + ret);

        try {
            JsonObject2 jsonObject = new JsonObject2(ret);
            // Same three-way sorting as authorize, except that success parses an AuthInfo.
            if (jsonObject.has(ResultCodeValidator.decodeString(""))) {
                return AuthInfo.fromJson(ret);
            }

            if (jsonObject.has(SystemPropertyDao.unscramble((Object) ""))) {
                String errCode = jsonObject.getString(ResultCodeValidator.decodeString(""));
                String errMsg = jsonObject.getString(SystemPropertyDao.unscramble((Object) ""));
                throw new WeChatException(errCode, errMsg);
            }

            throw new ConnectionException(ResultCodeValidator.decodeString(""));
        } catch (JSONException e) {
            return null;
        }
    }

    public static byte[] compressThumbnail(Bitmap bitmap) {
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            // Compresses to JPEG at quality 85; a false result from compress becomes a
            // FatalException instead of an empty array.
            if(!bitmap.compress(Bitmap.CompressFormat.JPEG, 85, baos)) {
                throw new FatalException(ResultCodeValidator.decodeString(""));
            }

            return baos.toByteArray();
        }
        finally {
            if(baos != null) {
                IoUtils.closeQuietly(baos);
            }
        }
    }

    public boolean shareWebpage(String url, String title, String description, byte[] thumbData, int scene) {
        WXWebpageObject webpageObject = new WXWebpageObject(url);
        // buildMessage sets title, description and thumbnail, and buildRequest adds the scene
        // (SCENE_SESSION, SCENE_TIMELINE or SCENE_FAVORITE).
        SendMessageToWX.Req req = buildRequest(scene, buildMessage(webpageObject, title, description, thumbData));
        // The transaction id is a prefix plus the current milliseconds, so a later response can be
        // matched to this request.
        req.transaction = buildTransaction(SystemPropertyDao.unscramble((Object) ""));

        return api.sendReq(req);
    }

    public boolean shareFile(String filename, String title, byte[] thumb, int scene) {
        WXFileObject wxFileObject = new WXFileObject(filename);
        // A file message carries a title and thumbnail but no description.
        SendMessageToWX.Req req = buildRequest(scene, buildMessage(wxFileObject, title, null, thumb));
        return api.sendReq(req);
    }

    private String buildTransaction(String type) {
        // A null type gives the bare milliseconds; otherwise the type is prepended, so type "web"
        // at millis 123 gives "web123". Two calls with the same type in the same millisecond get
        // the same id.
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    private SendMessageToWX.Req buildRequest(int scene, WXMediaMessage wxMediaMessage) {
        SendMessageToWX.Req webReq = new SendMessageToWX.Req();
        webReq.message = wxMediaMessage;
        webReq.scene = scene;
        return webReq;
    }

    private WXMediaMessage buildMessage(WXMediaMessage.IMediaObject wxObject, String title, String content, byte[] thumb) {
        WXMediaMessage msg = new WXMediaMessage(wxObject);
        msg.title = title;
        msg.description = content;
        // A null thumbnail leaves thumbData at the message's default rather than setting it to
        // null.
        if (thumb != null) {
            msg.thumbData = thumb;
        }

        return msg;
    }

    public boolean isWeChatInstalled() {
        return api.isWXAppInstalled();
    }

    // Reverses the alternating XOR scrambling of obfuscated strings
    public static String decode(Object encoded) {
        String str = (String) encoded;
        char[] result = new char[str.length()];
        // Same alternating walk as the other decode routines, but the last index uses 0x3D and the
        // one before it uses 0x04. For length 4, indices 3 and 1 get 0x3D and indices 2 and 0 get
        // 0x04.
        for (int i = str.length() - 1; i >= 0; i -= 2) {
            result[i] = (char) (str.charAt(i) ^ 0x3D);
            if (i - 1 < 0) break;
            result[i - 1] = (char) (str.charAt(i - 1) ^ 0x04);
        }
        return new String(result);
    }

}
