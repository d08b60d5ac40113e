/*
 * Builds descriptions of HTTP requests to a file-sync server; another component sends them. Each
 * static factory picks a server path and sets the method, authorization header, Accept-Encoding,
 * body and timeout, then returns the request. Most factories first call constructRequestBase,
 * which takes the scheme and authority from the session's server URI or from an explicit URI,
 * appends the URL-encoded query string and picks Accept-Language. JSON bodies go through
 * configJsonPostRequest, which always switches the method to POST. The only mutable static state
 * is sDidGetUserInfo, which changes the first user-info request made in the process.
 */
package norravio.android.connection;

import androidx.annotation.NonNull;
import android.text.TextUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import norravio.android.AppSession;
import norravio.android.NorravioGlobalHelper;
import norravio.android.common.NorravioPath;
import norravio.android.common.Preconditions;
import norravio.android.common.PublishedObjectInfo;
import norravio.android.common.exceptions.FatalException;
import norravio.android.dao.NSSandbox;
import norravio.android.utils.ArrayUtils;
import norravio.android.utils.LogUtils;
import norravio.android.utils.StringUtils;
import norravio.android.utils.json.JSONArray;
import norravio.android.utils.json.JSONException;
import norravio.android.utils.json.JSONObject;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;

/**
 * Instances come only from the static factories, because the constructor is private; callers read
 * the prepared values through the getters at the end of the class.
 */
public final class NorravioRequest implements ServerResponse, ConnectionRequest {
  /**
   * Log tag used when makeGetDirRequest logs the request it built.
   */
  private static final String TAG = NorravioRequest.class.getSimpleName();
  // used for content-type
  public static final String CONTENT_TYPE_UTF8_PLAIN_TEXT = "text/plain; charset=UTF-8";
  /**
   * Content type that configJsonPostRequest puts on every JSON body it creates.
   */
  public static final String CONTENT_TYPE_JSON = "application/json; charset=UTF-8";
  /**
   * Content type for raw upload bodies, set twice on the upload entity in prepareStoreRequest.
   */
  public static final String CONTENT_TYPE_OCTET_STREAM = "application/octet-stream";
  public static final String CONTENT_TYPE_DELTA_STREAM = "application/delta-data";
  /**
   * Value for Accept-Encoding on downloads, listings, metadata, events, thumbnails and the
   * inbound-email request.
   */
  public static final String GZIP_COMPRESSION = "gzip";
  public static final String DEFLATE_COMPRESSION = "deflate";
  // http method
  public static final String METHOD_POST = "POST";
  /**
   * Every factory sets either GET or one of the POST paths; JSON bodies always end up as POST
   * through configJsonPostRequest.
   */
  public static final String METHOD_GET = "GET";
  /**
   * Values for the rename body's objectType field, chosen by makeRenameRequest's isDirectory flag.
   */
  public static final String OBJECT_TYPE_DIRECTORY = "directory";
  public static final String OBJECT_TYPE_FILE = "file";
  private static final String CATEGORY_MOBILE_COMMAND = "/" + "mcmd" + "/";
  private static final String CATEGORY_COMMAND = "/" + "cmd" + "/";
  /**
   * 注册相关
   */
  private static final String CATEGORY_SIGNUP = "/cmd/signupV1";
  /**
   * Process-wide flag, false until makeGetUserInfoRequest first runs; nothing in this class sets
   * it back to false.
   */
  private static boolean sDidGetUserInfo = false;
  /**
   * **************** URL Path
   * ****************************************************************************
   */
  private static final String CATEGORY_LOGIN = "/cmd/loginV1";
  /**
   * Each path becomes the path part of the URI built in constructRequestBase, so each must begin
   * with "/" because an authority is always given.
   */
  private static final String CATEGORY_DELETE_FILE = "/mcmd/deleteFileV1";
  private static final String CATEGORY_DELETE_DIR = "/mcmd/deleteDirV1";
  private static final String CATEGORY_NEW_DIRECTORY = "/mcmd/mkdir";
  private static final String CATEGORY_UPLOAD_FILE = "/mcmd/uploadFile";
  private static final String CATEGORY_GET_FILE = "/mcmd/getFile";
  private static final String CATEGORY_GET_DIR = "/mcmd/getDirV1";
  private static final String CATEGORY_GET_METADATA = "/mcmd/getMetaData";
  private static final String CATEGORY_GET_EVENTS = "/cmd/getEventsV4";
  private static final String CATEGORY_GET_LATEST_EVENT_ID = "/cmd/getLatestEventIdV1";
  private static final String CATEGORY_GET_THUMBNAIL = "/mcmd/getThumbnail";
  private static final String CATEGORY_GET_PUBLISHED_OBJECT = "/cmd/getPubObjectV2";
  private static final String CATEGORY_PUBLISH_OBJECT_URL = "/cmd/pubObjectV1";
  private static final String CATEGORY_GET_USER_INFO = "/cmd/getUserInfoV2";
  private static final String CATEGORY_GET_LATEST_CAMPAIGN = "/static/campaignV2/latest.json";
  private static final String CATEGORY_GET_WECHAT_INVITATION_LINK = "/cmd/getWechatInvitationLink";
  private static final String CATEGORY_ENABLE_INBOUND_EMAIL = "/mcmd/enableInboundEmailV1";
  private static final String CATEGORY_GET_ETP_CONF = "/cmd/getEtpConfV1";
  private static final String CATEGORY_RENAME_OBJECT = "/mcmd/renameObjectV1";
  private static final String CATEGORY_CREATE_SANDBOX = "/cmd/createSandboxV1";
  private static final String CATEGORY_GET_CONTACTS = "/cmd/getContactsV1";
  private static final String CATEGORY_GET_SANDBOX_DETAIL = "/cmd/getSandboxDetailV1";
  private static final String CATEGORY_SEARCH_RUN = "/cmd/search/run";
  private static final String CATEGORY_MOVE_PROGRESS = "/mcmd/moveProgressV1";
  private static final String CATEGORY_SUBMIT_MOVE = "/mcmd/submitMoveV1";
  private static final String CATEGORY_COPY_PROGRESS = "/cmd/copyProgressV1";
  private static final String CATEGORY_SUBMIT_COPY = "/cmd/submitCopyV1";
  private static final String CATEGORY_GET_CAMPAIGN = "/static/campaign/latest";
  private static final String CATEGORY_SEND_TF_SMS = "/cmd/sendTfSms";
  private static final String CATEGORY_SSO_LOGIN = "/cmd/ssoLoginV1";
  private static final String CATEGORY_REPORT_ACCOUNT = "/cmd/reportAccountV1";
  private static final String CATEGORY_SEND_PHONE_CODE = "/cmd/sendPhoneCodeV1";
  private static final String CATEGORY_VERIFY_PHONE_CODE = "/cmd/verifyPhoneCodeV1";
  private static final String CATEGORY_UPDATE_PHOTO_CAMERA = "/cmd/updatePhotoCameraV1";
  private static final String CATEGORY_GET_TEAM_GROUPS = "/cmd/browseTeamGroupsV1";
  /**
   * Request 自动填入 sndId 和 sndMagic 常量
   */
  private static final String SANDBOX_ID = "sndId";
  /**
   * Query keys for a sandbox's id and magic; buildParamMapBySandbox and makeGetLatestEventId
   * always send both values as hex strings.
   */
  private static final String SANDBOX_MAGIC = "sndMagic";

  /**
   * When the session has no server URI yet, it falls back to a fixed https host. Otherwise it
   * reuses the session URI's scheme and authority. The authority keeps any port, so a server on a
   * non-default port is addressed correctly.
   */
  private static NorravioRequest constructRequestBase(
      final String category,
      Map<String, String> urlParameters) {
    URI serverUri = AppSession.getInstance().getServerUri();
    return serverUri == null
        ? constructRequestBase("https", "app.cloudbox.example", category, urlParameters)
        : constructRequestBase(serverUri.getScheme(), serverUri.getAuthority(), category,
            urlParameters);
  }

  /**
   * The URL is the scheme, host and path, then the query string. A new request has a null method
   * and entity, no authorization header, no Accept-Encoding and a 30-second read/write timeout
   * until the calling factory changes them.
   */
  private static NorravioRequest constructRequestBase(final String scheme, final String host,
      final String category, Map<String, String> urlParameters) {
    NorravioRequest result = new NorravioRequest();
    // With no parameters the URL ends right after the path, with no trailing "?".
    String urlParametersString = "";
    if (urlParameters != null) {
      urlParametersString = constructURLParameters(urlParameters);
    }
    try {
      // The five-argument URI constructor takes an authority, so "host:port" is accepted and
      // illegal path characters are quoted. toASCIIString then escapes non-ASCII characters. The
      // query is appended afterwards because URLEncoder has already encoded it, and passing it
      // through the URI would quote it a second time.
      URI url = new URI(scheme, host, category, null, null);
      result.mUrl = url.toASCIIString() + urlParametersString;
    } catch (URISyntaxException e) {
      // URISyntaxException is checked, so it is wrapped in FatalException; the method declares no
      // checked exceptions.
      throw new FatalException("URI syntaxt error: " + e);
    }
    // Only an exact match with Locale.PRC gives "zh_CN". Every other locale gives "en_US",
    // including other Chinese locales such as zh_TW.
    Locale locale = NorravioGlobalHelper.context().getResources().getConfiguration().locale;
    result.mAcceptLanguage = locale.equals(Locale.PRC)
        ? Locale.PRC.toString()
        : Locale.US.toString();
    return result;
  }

  /**
   * Produces "?k1=v1&k2=v2" with form encoding, so {"path": "/a b"} becomes "?path=%2Fa+b". A null
   * or empty map fails the preconditions, which is why callers with no parameters pass null. Pair
   * order follows the map's iteration order, which for a HashMap is not insertion order.
   */
  private static String constructURLParameters(Map<String, String> urlParameters) {
    Preconditions.checkNotNull(urlParameters);
    Preconditions.checkArgument(!urlParameters.isEmpty());

    StringBuilder sb = new StringBuilder();
    sb.append('?');
    try {
      for (String key : urlParameters.keySet()) {
        String escapedKey = URLEncoder.encode(key, "UTF-8");
        String escapedValue = URLEncoder.encode(urlParameters.get(key), "UTF-8");
        sb.append(escapedKey).append('=').append(escapedValue).append('&');
      }
    } catch (UnsupportedEncodingException e) {
      throw new FatalException("UTF-8 is not supported?", e);
    }
    // Each pair adds a trailing '&', so the last one is dropped. The map is known to be non-empty
    // here, so there is always one to remove.
    sb.deleteCharAt(sb.length() - 1); // 删掉最后一个多余的 &
    return sb.toString();
  }

  /**
   * Convenience overload that serializes the object and delegates to the string version.
   */
  private static void configJsonPostRequest(NorravioRequest request, JSONObject jo) {
    configJsonPostRequest(request, jo.toString());
  }

  /**
   * Replaces any method and entity already set. The request becomes a POST whose body is the UTF-8
   * bytes of the string, labelled as JSON. Because it takes a string, it also serves bodies that
   * are JSON arrays, as in makeDeleteRequest.
   */
  public static void configJsonPostRequest(NorravioRequest norravioRequest, String jo) {
    norravioRequest.mMethod = METHOD_POST;
    ByteArrayEntity entity = new ByteArrayEntity(StringUtils.stringToUTF8Bytes(jo));
    entity.setContentType(CONTENT_TYPE_JSON);
    norravioRequest.mEntity = entity;
  }

  /**
   * Login against the server taken from the session, or the fixed fallback host when the session
   * has none.
   */
  public static NorravioRequest makeLoginRequest(String userName,
      String password,
      String tfPasscode) {
    NorravioRequest request =
        constructRequestBase(CATEGORY_LOGIN, null);
    return makeLoginRequestInternal(request, userName, password, tfPasscode);
  }

  /**
   * Login against an explicit server URI instead of the session's server.
   */
  public static NorravioRequest makeLoginRequest(URI uri,
      String userName,
      String password,
      String tfPasscode) {
    NorravioRequest request =
        constructRequestBase(uri.getScheme(), uri.getAuthority(), CATEGORY_LOGIN, null);
    return makeLoginRequestInternal(request, userName, password, tfPasscode);
  }

  /**
   * Username and password are sent as Base64 of their UTF-8 bytes. The second-factor passcode is
   * sent as given, and only when it is non-empty. No authorization header is set.
   */
  private static NorravioRequest makeLoginRequestInternal(
      NorravioRequest request,
      String userName,
      String password,
      String tfPasscode) {
    JSONObject entity = new JSONObject();
    try {
      entity.put("userName", StringUtils.stringToUTF8Base64(userName));
      entity.put("password", StringUtils.stringToUTF8Base64(password));
      if (!TextUtils.isEmpty(tfPasscode)) {
        entity.put("tfPasscode", tfPasscode);
      }
    } catch (JSONException e) {
      throw new FatalException(e);
    }
    configJsonPostRequest(request, entity);
    return request;
  }

  /**
   * Same credential encoding as login, sent to the SMS path so the server texts a second-factor
   * code. No passcode field is included.
   */
  public static NorravioRequest makeSendTfSmsRequest(String userName,
      String password) {
    NorravioRequest request =
        constructRequestBase(CATEGORY_SEND_TF_SMS, null);
    JSONObject entity = new JSONObject();
    try {
      entity.put("userName", StringUtils.stringToUTF8Base64(userName));
      entity.put("password", StringUtils.stringToUTF8Base64(password));
    } catch (JSONException e) {
      throw new FatalException(e);
    }
    configJsonPostRequest(request, entity);
    return request;
  }

  /**
   * Same as the overload above, but addressed to an explicit server URI.
   */
  public static NorravioRequest makeSendTfSmsRequest(URI uri, String userName, String password) {
    NorravioRequest request =
        constructRequestBase(uri.getScheme(), uri.getAuthority(), CATEGORY_SEND_TF_SMS,
            null);
    JSONObject entity = new JSONObject();
    try {
      entity.put("userName", StringUtils.stringToUTF8Base64(userName));
      entity.put("password", StringUtils.stringToUTF8Base64(password));
    } catch (JSONException e) {
      throw new FatalException(e);
    }
    configJsonPostRequest(request, entity);
    return request;
  }

  /** Asks for a code texted to phone (code null), or checks the code given for it. */
  public static NorravioRequest makePhoneCodeRequest(String phone, String code) {
    // The choice of path and the presence of the "code" field both depend on whether code is null.
    // An empty code still selects the verify path.
    NorravioRequest request = constructRequestBase(
        code == null ? CATEGORY_SEND_PHONE_CODE : CATEGORY_VERIFY_PHONE_CODE, null);
    JSONObject entity = new JSONObject();
    try {
      entity.put("phone", phone);
      if (code != null) {
        entity.put("code", code);
      }
    } catch (JSONException e) {
      throw new FatalException(e);
    }
    configJsonPostRequest(request, entity);
    return request;
  }

  /**
   * Unlike the login and SMS requests, username and password are put into the body as plain
   * strings, not Base64. nickName is sent only when it is non-empty.
   */
  public static NorravioRequest makeSignupRequest(String userName,
      String password,
      String nickName) {
    NorravioRequest request =
        constructRequestBase(CATEGORY_SIGNUP, null);
    JSONObject entity = new JSONObject();
    try {
      entity.put("userName", userName);
      entity.put("password", password);
      if (!TextUtils.isEmpty(nickName)) {
        entity.put("nickName", nickName);
      }
    } catch (JSONException e) {
      throw new FatalException(e);
    }
    configJsonPostRequest(request, entity);
    return request;
  }

  /**
   * The query holds sndId, sndMagic, the path and the version in decimal. The timeout is raised
   * from the 30-second default to 120 seconds (120000 ms).
   */
  public static NorravioRequest makeGetFileRequest(NorravioPath path,
      long version,
      String xSessionHeader) {
    Map<String, String> parameters = buildParamMapBySandbox(path.getSandbox());
    parameters.put("path", path.getNorravioPath());
    parameters.put("version", Long.toString(version));
    NorravioRequest request = constructRequestBase(CATEGORY_GET_FILE, parameters);
    request.mMethod = METHOD_GET;
    request.mAuthorizationHeader = xSessionHeader;
    request.mAcceptEncoding = GZIP_COMPRESSION;
    request.mReadWriteTimeOut = (int) TimeUnit.SECONDS.toMillis(120);
    return request;
  }

  /**
   * Same query and 120-second timeout as a file fetch, but without a version. The built request is
   * logged through toString.
   */
  public static NorravioRequest makeGetDirRequest(NorravioPath path, String xSessionHeader) {
    Map<String, String> parameters = buildParamMapBySandbox(path.getSandbox());
    parameters.put("path", path.getNorravioPath());
    NorravioRequest request = constructRequestBase(CATEGORY_GET_DIR, parameters);
    request.mMethod = METHOD_GET;
    request.mAuthorizationHeader = xSessionHeader;
    request.mAcceptEncoding = GZIP_COMPRESSION;
    request.mReadWriteTimeOut = (int) TimeUnit.SECONDS.toMillis(120);
    LogUtils.i(TAG, request.toString());
    return request;
  }

  /**
   * The list flag is sent as "true" or "false". An etag is added only when listing and non-empty,
   * so a single-object query never carries one.
   */
  public static NorravioRequest makeGetMetadataRequest(NorravioPath path,
      boolean isList,
      String etag,
      String xSessionHeader) {
    Map<String, String> parameters = buildParamMapBySandbox(path.getSandbox());
    parameters.put("path", path.getNorravioPath());
    parameters.put("list", (isList ? "true" : "false"));
    if (isList && !TextUtils.isEmpty(etag)) {
      parameters.put("etag", etag);
    }
    NorravioRequest request = constructRequestBase(CATEGORY_GET_METADATA, parameters);
    request.mMethod = METHOD_GET;
    request.mAuthorizationHeader = xSessionHeader;
    request.mAcceptEncoding = GZIP_COMPRESSION;
    return request;
  }

  /**
   * Same as the overload above, plus a marker that is sent whenever it is non-empty, whatever
   * isList is.
   */
  public static NorravioRequest makeGetMetadataRequest(NorravioPath path,
      boolean isList,
      String etag,
      String marker,
      String xSessionHeader) {
    Map<String, String> parameters = buildParamMapBySandbox(path.getSandbox());
    parameters.put("path", path.getNorravioPath());
    parameters.put("list", (isList ? "true" : "false"));
    if (isList && !TextUtils.isEmpty(etag)) {
      parameters.put("etag", etag);
    }
    if (!TextUtils.isEmpty(marker)) {
      parameters.put("marker", marker);
    }
    NorravioRequest request = constructRequestBase(CATEGORY_GET_METADATA, parameters);
    request.mMethod = METHOD_GET;
    request.mAuthorizationHeader = xSessionHeader;
    request.mAcceptEncoding = GZIP_COMPRESSION;
    return request;
  }

  /**
   * The event id is sent in decimal, while the sandbox values beside it are in hex.
   */
  public static NorravioRequest makeGetEventsRequest(NSSandbox sandbox,
      long normalizedEventId,
      String xSessionHeader) {
    Map<String, String> parameters = buildParamMapBySandbox(sandbox);
    parameters.put("eventID", String.valueOf(normalizedEventId));
    NorravioRequest request = constructRequestBase(CATEGORY_GET_EVENTS, parameters);
    request.mMethod = METHOD_GET;
    request.mAuthorizationHeader = xSessionHeader;
    request.mAcceptEncoding = GZIP_COMPRESSION;
    return request;
  }

  /**
   * Takes the raw numbers instead of a sandbox object and hex-encodes them the same way. For
   * example, 255 becomes "ff", and -1 becomes "ffffffffffffffff" because toHexString treats the
   * value as unsigned.
   */
  public static NorravioRequest makeGetLatestEventId(long sandboxId,
      long magic,
      String xSessionHeader) {
    Map<String, String> parameters = new HashMap<String, String>();
    parameters.put(SANDBOX_ID, Long.toHexString(sandboxId));
    parameters.put(SANDBOX_MAGIC, Long.toHexString(magic));
    NorravioRequest request =
        constructRequestBase(CATEGORY_GET_LATEST_EVENT_ID, parameters);
    request.mMethod = METHOD_GET;
    request.mAuthorizationHeader = xSessionHeader;
    return request;
  }

  /**
   * The sandbox goes in the query and the new directory's path goes in the JSON body;
   * configJsonPostRequest makes it a POST.
   */
  public static NorravioRequest makeNewDirectoryRequest(NorravioPath path,
      String xSessionHeader) {
    NorravioRequest request =
        constructRequestBase(CATEGORY_NEW_DIRECTORY,
            buildParamMapBySandbox(path.getSandbox()));
    request.mAuthorizationHeader = xSessionHeader;
    JSONObject entity = new JSONObject();
    try {
      entity.put("path", path.getNorravioPath());
    } catch (JSONException e) {
      throw new FatalException(e);
    }
    configJsonPostRequest(request, entity);
    return request;
  }

  /**
   * Plain file upload; bytesInStream is not used when the request is built.
   */
  public static NorravioRequest makeUploadFileRequest(File srcFile,
      NorravioPath path,
      long bytesInStream,
      SlowProgressCallback callback,
      String xSessionHeader) {
    return makeUploadFileRequestInternal(srcFile, false, path, bytesInStream, callback,
        xSessionHeader);

  }

  /**
   * Differs from makeUploadFileRequest only in adding pup=1 to the query.
   */
  public static NorravioRequest makeUploadPhotoRequest(File srcFile,
      NorravioPath path,
      long bytesInStream,
      SlowProgressCallback callback,
      String xSessionHeader) {
    return makeUploadFileRequestInternal(srcFile, true, path, bytesInStream, callback,
        xSessionHeader);
  }

  private static NorravioRequest makeUploadFileRequestInternal(File srcFile,
      boolean isPup,
      NorravioPath path,
      long bytesInStream,
      SlowProgressCallback callback,
      String xSessionHeader) {
    Map<String, String> parameters = buildParamMapBySandbox(path.getSandbox());
    parameters.put("path", path.getNorravioPath());
    // The flag is sent only when set, as the string "1"; plain uploads omit the key altogether.
    if (isPup) {
      parameters.put("pup", String.valueOf(1));
    }
    NorravioRequest request = constructRequestBase(CATEGORY_UPLOAD_FILE, parameters);
    return prepareStoreRequest(request, srcFile, callback, xSessionHeader);
  }

  /**
   * The thumbnail is addressed by tblId and type alone, so no sandbox parameters are sent.
   */
  public static NorravioRequest makeGetThumbnail(String tblId, String type, String xSessionHeader) {
    Map<String, String> params = new HashMap<String, String>(2);
    params.put("tblId", tblId);
    params.put("type", type);
    NorravioRequest request = constructRequestBase(CATEGORY_GET_THUMBNAIL, params);
    request.mMethod = METHOD_GET;
    request.mAuthorizationHeader = xSessionHeader;
    request.mAcceptEncoding = GZIP_COMPRESSION;
    return request;
  }

  static NorravioRequest makeGetPubObjectV2Request(@NonNull NorravioPath path,
      String xSessionHeader) {
    Preconditions.checkNotNull(path);
    Map<String, String> parameters = buildParamMapBySandbox(path.getSandbox());
    parameters.put("path", path.getNorravioPath());
    NorravioRequest request =
        constructRequestBase(CATEGORY_GET_PUBLISHED_OBJECT, parameters);
    request.mMethod = METHOD_GET;
    request.mAuthorizationHeader = xSessionHeader;
    return request;
  }

  /**
   * The path in the body is Base64 of its UTF-8 bytes, unlike the raw paths other requests send.
   * The aclist and groupIds keys appear only when their lists are non-empty. The remaining fields
   * are always put. An empty authorization header fails the state check before any work is done.
   */
  static NorravioRequest makePubObjectV1Request(@NonNull NorravioPath path,
      @NonNull PublishedObjectInfo info,
      @NonNull String xSessionHeader) {
    Preconditions.checkNotNull(path);
    Preconditions.checkNotNull(info);
    Preconditions.checkState(!TextUtils.isEmpty(xSessionHeader));
    JSONObject entity = new JSONObject();
    try {
      entity.put("path", StringUtils.stringToUTF8Base64(path.getNorravioPath()));
      entity.put("acl", info.getAcl());
      JSONArray aclistJa = new JSONArray();
      if (!ArrayUtils.isEmpty(info.getAclist())) {
        List<String> list = info.getAclist();
        for (int i = 0, listSize = list.size(); i < listSize; i++) {
          // Index-based puts fill the array in list order, starting at index 0.
          aclistJa.put(i, list.get(i));
        }
        entity.put("aclist", aclistJa);
      }
      JSONArray groups = new JSONArray();
      if (!ArrayUtils.isEmpty(info.getGroups())) {
        List<PublishedObjectInfo.Group> list = info.getGroups();
        for (int i = 0, listSize = list.size(); i < listSize; i++) {
          // Only each group's id is sent, not the whole group object.
          groups.put(i, list.get(i).getGid());
        }
        entity.put("groupIds", groups);
      }
      entity.put("password", info.getPassword());
      entity.put("expireMillsSinceEpoch", info.getExpireMillsSinceEpoch());
      entity.put("disableDownload", info.isDownloadDisabled());
      entity.put("enableUpload", info.isEnableUpload());
    } catch (JSONException e) {
      throw new FatalException(e);
    }
    NorravioRequest request = constructRequestBase(CATEGORY_PUBLISH_OBJECT_URL,
        buildParamMapBySandbox(path.getSandbox()));
    request.mAuthorizationHeader = xSessionHeader;
    configJsonPostRequest(request, entity);
    return request;
  }

  public static NorravioRequest makeGetUserInfoRequest(String xSessionHeader) {
    Map<String, String> params = null;
    // The first call in the process adds start=1 and sets the flag before the request is built.
    // Every later call sends no query at all.
    if (!sDidGetUserInfo) {
      sDidGetUserInfo = true;
      params = new HashMap<String, String>();
      params.put("start", Integer.toString(1));
    }
    NorravioRequest request = constructRequestBase(CATEGORY_GET_USER_INFO, params);
    request.mMethod = METHOD_GET;
    request.mAuthorizationHeader = xSessionHeader;
    return request;
  }

  /**
   * GET with no authorization header; the path points to a static JSON resource.
   */
  public static NorravioRequest makeGetLatestCampaignRequest() {
    NorravioRequest request =
        constructRequestBase(CATEGORY_GET_LATEST_CAMPAIGN, null);
    request.mMethod = METHOD_GET;
    return request;
  }

  /**
   * Same as makeGetLatestCampaignRequest, but on a different static path.
   */
  public static NorravioRequest makeGetCampaignRequest() {
    NorravioRequest request =
        constructRequestBase(CATEGORY_GET_CAMPAIGN, null);
    request.mMethod = METHOD_GET;
    return request;
  }

  /**
   * The three values go into the query unauthenticated; their order in the URL follows HashMap
   * iteration.
   */
  public static NorravioRequest makeGetWechatInvitationLink(String unionid,
      String headimgurl,
      String nickname) {
    Map<String, String> params = new HashMap<String, String>();
    params.put("unionid", unionid);
    params.put("headimgurl", headimgurl);
    params.put("nickname", nickname);
    NorravioRequest request =
        constructRequestBase(CATEGORY_GET_WECHAT_INVITATION_LINK, params);
    request.mMethod = METHOD_GET;
    return request;
  }

  /**
   * A POST whose body is the two characters "{}". It is built as a StringEntity with that class's
   * default content type, not through configJsonPostRequest.
   */
  public static NorravioRequest makeGetEnableInboundEmail(String xSessionHeader) {
    NorravioRequest request =
        constructRequestBase(CATEGORY_ENABLE_INBOUND_EMAIL, null);
    request.mAuthorizationHeader = xSessionHeader;
    request.mAcceptEncoding = GZIP_COMPRESSION;
    request.mMethod = METHOD_POST;
    try {
      JSONObject jsonObject = new JSONObject();
      request.mEntity = new StringEntity(jsonObject.toString());
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    return request;
  }

  /**
   * GET with no authorization header, against the session's server.
   */
  public static NorravioRequest makeGetEtpConfRequest() {
    NorravioRequest request =
        constructRequestBase(CATEGORY_GET_ETP_CONF, null);
    request.mMethod = METHOD_GET;
    return request;
  }

  /**
   * Explicit-server variant, so the configuration can be read from a server the session is not yet
   * using.
   */
  public static NorravioRequest makeGetEtpConfRequest(URI uri) {
    NorravioRequest request =
        constructRequestBase(uri.getScheme(), uri.getAuthority(), CATEGORY_GET_ETP_CONF,
            null);
    request.mMethod = METHOD_GET;
    return request;
  }

  /**
   * isDir chooses the directory path or the file path. The body is a one-element JSON array of
   * {path, version}, which is why the string overload of configJsonPostRequest is used.
   */
  public static NorravioRequest makeDeleteRequest(NorravioPath path,
      long version,
      String xSessionHeader, boolean isDir) {
    NorravioRequest request =
            constructRequestBase(isDir ? CATEGORY_DELETE_DIR : CATEGORY_DELETE_FILE,
                    buildParamMapBySandbox(path.getSandbox()));
    request.mAuthorizationHeader = xSessionHeader;
    JSONArray ja = new JSONArray();
    try {
      JSONObject jo = new JSONObject();
      jo.put("path", path.getNorravioPath());
      jo.put("version", version);
      ja.put(jo);
    } catch (JSONException e) {
      throw new FatalException(e);
    }
    configJsonPostRequest(request,ja.toString());
    return request;
  }

  /**
   * The body names the source path and version, the new name, and whether the object is a
   * directory or a file.
   */
  public static NorravioRequest makeRenameRequest(NorravioPath path,
      long version,
      String dstName,
      String xSessionHeader,
      boolean isDirectory) {
    NorravioRequest request =
        constructRequestBase(CATEGORY_RENAME_OBJECT,
            buildParamMapBySandbox(path.getSandbox()));
    request.mAuthorizationHeader = xSessionHeader;
    JSONObject entity = new JSONObject();
    try {
      entity.put("srcPath", path.getNorravioPath());
      entity.put("srcVersion", version);
      entity.put("destName", dstName);
      entity.put("objectType", isDirectory ? OBJECT_TYPE_DIRECTORY : OBJECT_TYPE_FILE);
    } catch (JSONException e) {
      throw new FatalException(e);
    }
    configJsonPostRequest(request, entity);
    return request;
  }

  public static NorravioRequest makeGetPeersRequest(List<String> ids,
      String getpeersUri) {
    Preconditions.checkNotNull(getpeersUri);

    NorravioRequest result = new NorravioRequest();
    try {
      URI url = new URI(getpeersUri);
      result.mUrl = url.toASCIIString();
    } catch (URISyntaxException e) {
      throw new FatalException("URI syntaxt error: " + e);
    }

    JSONObject jo = new JSONObject();
    try {
      jo.put("queryPeersOnly", true);
      jo.put("machineName", AppSession.getInstance().getMachineName());
      jo.put("notifyEtag", "");
      jo.put("localIP", "0.0.0.0");
      JSONArray channels = new JSONArray();
      for (String id : ids) {
        JSONObject obj = new JSONObject();
        obj.put("id", id);
        obj.put("notifyEtag", "");
        obj.put("peerTs", 0);

        channels.put(obj);
      }

      jo.put("channels", channels);
      // Logs the full body at verbose level before it is attached.
      LogUtils.v("LANSync", jo.toString());
    } catch (JSONException e) {
      throw new FatalException(e);
    }
    configJsonPostRequest(result, jo);
    return result;
  }

  /**
   * A new sandbox grants NO_RIGHT to both anonymous and signed-in users and starts with an empty
   * users map; albumFolder is sent as isPhotoBucket.
   */
  public static NorravioRequest makeCreateSandboxRequest(String name,
      String desc, boolean albumFolder, String authorizationHeader) {
    Preconditions.checkNotNull(name);
    NorravioRequest result = constructRequestBase(CATEGORY_CREATE_SANDBOX, null);
    result.mAuthorizationHeader = authorizationHeader;
    JSONObject jo = new JSONObject();
    try {
      jo.put("name", name);
      jo.put("desc", desc);
      JSONObject acl = new JSONObject();
      acl.put("anonymous", NSSandbox.Permission.NO_RIGHT.getId());
      acl.put("signed", NSSandbox.Permission.NO_RIGHT.getId());
      JSONObject users = new JSONObject();
      acl.put("users", users);
      jo.put("acl", acl);
      jo.put("isPhotoBucket", albumFolder);
    } catch (JSONException e) {
      throw new FatalException(e);
    }
    configJsonPostRequest(result, jo);
    return result;
  }

  /**
   * GET whose only query parameters are the sandbox id and magic.
   */
  public static NorravioRequest makeGetSandboxDetail(NSSandbox sandbox, String xSessionHeader) {
    NorravioRequest result =
        constructRequestBase(CATEGORY_GET_SANDBOX_DETAIL, buildParamMapBySandbox(sandbox));
    result.mMethod = METHOD_GET;
    result.mAuthorizationHeader = xSessionHeader;
    return result;
  }

  /**
   * With a null path, only all, keys and ft are sent, with no sandbox or dir. Otherwise the path's
   * sandbox and directory are added. all=false and ft=true are fixed.
   */
  public static NorravioRequest makeSearchRun(String key, NorravioPath nsPath, String xSessionHeader) {
    Map<String, String> params;
    if (nsPath == null) {
      params = new HashMap<String, String>();
    } else {
      params = buildParamMapBySandbox(nsPath.getSandbox());
      params.put("dir", nsPath.getNorravioPath());
    }
    params.put("all", String.valueOf(false));
    params.put("keys", key);
    params.put("ft", String.valueOf(true));
    NorravioRequest result = constructRequestBase(CATEGORY_SEARCH_RUN, params);
    result.mMethod = METHOD_GET;
    result.mAuthorizationHeader = xSessionHeader;
    return result;
  }

  /**
   * The action string chooses copy or move, and any other string throws with the action as its
   * message. The query carries the destination sandbox in hex. The body takes the source sandbox
   * id and magic as numbers from the first source only, so srcs must not be empty and the
   * remaining sources are taken to share that sandbox.
   */
  public static NorravioRequest makeSubmitOperation(@NonNull String action,
      List<NorravioPath> srcs,
      NorravioPath dst,
      String xSessionHeader) {
    NorravioRequest result;
    if ("norravio.android.action.COPY_NS_OBJECT".equals(action)) {
      result = constructRequestBase(CATEGORY_SUBMIT_COPY, buildParamMapBySandbox(dst.getSandbox()));
    } else if ("norravio.android.action.MOVE_NS_OBJECT".equals(action)) {
      result = constructRequestBase(CATEGORY_SUBMIT_MOVE, buildParamMapBySandbox(dst.getSandbox()));
    } else {
      throw new FatalException(action);
    }
    result.mAuthorizationHeader = xSessionHeader;
    JSONObject jo = new JSONObject();
    try {
      NorravioPath srcSandbox = srcs.get(0);
      jo.put("srcSandboxId", srcSandbox.getSandbox().getSandboxId());
      jo.put("srcSandboxMagic", srcSandbox.getSandbox().getMagic());
      JSONArray ja = new JSONArray();
      for (NorravioPath p : srcs) {
        ja.put(p.getNorravioPath());
      }
      jo.put("srcPaths", ja);
      jo.put("destDirPath", dst.getNorravioPath());
    } catch (JSONException e) {
      throw new FatalException(e);
    }
    configJsonPostRequest(result, jo);
    return result;
  }

  /**
   * Polls progress for the operation identified by uuid, using the same action dispatch as
   * makeSubmitOperation; an unknown action throws.
   */
  public static NorravioRequest makeOperateProgress(@NonNull String action,
      String uuid,
      String xSessionHeader) {
    Map<String, String> params = new HashMap<String, String>(1);
    params.put("uuid", uuid);
    NorravioRequest result;
    if ("norravio.android.action.COPY_NS_OBJECT".equals(action)) {
      result = constructRequestBase(CATEGORY_COPY_PROGRESS, params);
    } else if ("norravio.android.action.MOVE_NS_OBJECT".equals(action)) {
      result = constructRequestBase(CATEGORY_MOVE_PROGRESS, params);
    } else {
      throw new FatalException(action);
    }
    result.mMethod = METHOD_GET;
    result.mAuthorizationHeader = xSessionHeader;
    return result;
  }

  /**
   * latestModificationTime is sent under the key latestUploadTs, next to the device id, as a POST
   * scoped to the sandbox.
   */
  public static NorravioRequest makeUpdatePhotoCamera(NSSandbox sandbox,
      String deviceId,
      long latestModificationTime,
      String authorizationHeader) {
    NorravioRequest result = constructRequestBase(CATEGORY_UPDATE_PHOTO_CAMERA,
        buildParamMapBySandbox(sandbox));
    result.mAuthorizationHeader = authorizationHeader;
    JSONObject jo = new JSONObject();
    try {
      jo.put("deviceId", deviceId);
      jo.put("latestUploadTs", latestModificationTime);
    } catch (JSONException e) {
      throw new FatalException(e);
    }
    configJsonPostRequest(result, jo);
    return result;
  }

  /**
   * The file is streamed through NSFileEntity, which also receives the progress callback. The
   * entity keeps the File, so the length read here is taken when the request is built.
   */
  private static NorravioRequest prepareStoreRequest(NorravioRequest request,
      File srcFile,
      SlowProgressCallback callback,
      String xSessionHeader) {
    request.mMethod = METHOD_POST;
    NSFileEntity entity =
        new NSFileEntity(srcFile, CONTENT_TYPE_OCTET_STREAM, callback);
    entity.setContentType(CONTENT_TYPE_OCTET_STREAM);
    request.mEntity = entity;
    request.mAuthorizationHeader = xSessionHeader;
    // Worked values: 10 MiB is 10485760 / 102400 = 102 s (integer division), which is above the 60
    // s floor, so the timeout is 102000 ms. A 1 MiB file gives 10 s, so the 60000 ms floor
    // applies.
    long length = srcFile.length();
    // timeout to 60s or one second per 100 KiB, whichever is larger
    request.mReadWriteTimeOut = (int) Math.max(TimeUnit.SECONDS.toMillis(60),
        TimeUnit.SECONDS.toMillis(length / 102400L));
    return request;
  }

  /** Trades the code that the server's single sign-on page handed back for a session token. */
  public static NorravioRequest makeSsoLoginRequest(URI uri, String ssoCode) {
    // A null URI falls back to the session's server, unlike the login overloads, which each
    // require one or the other.
    NorravioRequest request = uri == null
        ? constructRequestBase(CATEGORY_SSO_LOGIN, null)
        : constructRequestBase(uri.getScheme(), uri.getAuthority(), CATEGORY_SSO_LOGIN, null);
    JSONObject entity = new JSONObject();
    try {
      entity.put("ssoCode", ssoCode);
    } catch (JSONException e) {
      throw new FatalException(e);
    }
    configJsonPostRequest(request, entity);
    return request;
  }

  /** Reports the signed-in account for the reason at the given index of the report screen. */
  public static NorravioRequest makeReportAccountRequest(int reason, String authorization) {
    // The header is set after the body, which is harmless because configJsonPostRequest touches
    // only the method and entity.
    NorravioRequest request = constructRequestBase(CATEGORY_REPORT_ACCOUNT, null);
    JSONObject entity = new JSONObject();
    try {
      entity.put("reason", reason);
    } catch (JSONException e) {
      throw new FatalException(e);
    }
    configJsonPostRequest(request, entity);
    request.mAuthorizationHeader = authorization;
    return request;
  }

  /**
   * Authenticated GET with no query parameters.
   */
  public static NorravioRequest makeGetContacts(String authorization) {
    NorravioRequest request = constructRequestBase(CATEGORY_GET_CONTACTS, null);
    request.mMethod = METHOD_GET;
    request.mAuthorizationHeader = authorization;
    return request;
  }

  /**
   * The group id is sent in decimal.
   */
  public static NorravioRequest makeGetTeamGroups(int gid, String authorizationHeader) {
    Map<String, String> parameters = new HashMap<String, String>();
    parameters.put("gid", String.valueOf(gid));
    NorravioRequest request = constructRequestBase(CATEGORY_GET_TEAM_GROUPS, parameters);
    request.mMethod = METHOD_GET;
    request.mAuthorizationHeader = authorizationHeader;
    return request;
  }

  /**
   * Returns a new mutable map on each call, so callers can add their own keys without touching
   * anyone else's. Both values are hex, as in makeGetLatestEventId.
   */
  private static Map<String, String> buildParamMapBySandbox(NSSandbox sandbox) {
    Map<String, String> parameters = new HashMap<String, String>();
    parameters.put(SANDBOX_ID, Long.toHexString(sandbox.getSandboxId()));
    parameters.put(SANDBOX_MAGIC, Long.toHexString(sandbox.getMagic()));
    return parameters;
  }

  /**
   * Creating an instance of this class requires the use of factory methods.
   */
  private NorravioRequest() {
  }

  /**
   * Includes the full URL with its query string and the entity's own toString; the authorization
   * header is left out.
   */
  @Override
  public String toString() {
    return String.format(
        "NorraVioRequest: [URL: %s], [Method: %s], [Entity: %s]", mUrl, mMethod, mEntity);
  }

  /**
   * Begin Accessors
   */
  public String getURL() {
    // Full URL including any query string.
    return mUrl;
  }

  public String getMethod() {
    return mMethod;
  }

  /**
   * Null for requests that never had a body set, such as the GET requests.
   */
  public HttpEntity getEntity() {
    return mEntity;
  }

  public String getAuthorizeHeader() {
    return mAuthorizationHeader;
  }

  public String getAcceptEncoding() {
    return mAcceptEncoding;
  }

  public String getAcceptLanguage() {
    return mAcceptLanguage;
  }

  /**
   * In milliseconds: 30000 by default, 120000 for file and directory fetches, or the size-based
   * value for uploads.
   */
  public int getReadWriteTimeout() {
    return mReadWriteTimeOut;
  }

  /**
   * Private fields that only the factories in this class write; the getters above are the only way
   * to read them.
   */
  private String mUrl;
  private String mMethod;
  private HttpEntity mEntity;
  /**
   * Stored exactly as the caller passed it and never checked, except in makePubObjectV1Request,
   * which rejects an empty value.
   */
  private String mAuthorizationHeader;
  private String mAcceptEncoding;
  /**
   * "zh_CN" or "en_US" when built through constructRequestBase; null for makeGetPeersRequest.
   */
  private String mAcceptLanguage;
  /**
   * Default of 30000 ms, applied to every instance before any factory changes it.
   */
  private int mReadWriteTimeOut = (int) TimeUnit.SECONDS.toMillis(30);
}
