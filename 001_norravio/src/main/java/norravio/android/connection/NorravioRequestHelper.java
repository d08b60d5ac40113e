/*
 * Wraps the storage server's HTTP API in static calls. Each public method builds a NorravioRequest
 * with a NorravioRequest factory method, turns it into an Apache GET or POST with toHttpRequest,
 * and runs it with NorravioHttpClient.execute. An anonymous AbstractHttpRspHandler turns the
 * response into the method's result. Most handlers check for status 200 with confirmStatusCode,
 * require a response entity and parse its JSON body; the campaign, invitation-link and
 * inbound-email calls return null on any other status. Authenticated requests take
 * getAuthorizationHeader at the moment they are built, so they use whatever AppSession holds then.
 * listDirAll and getAllEvents page through listDir and getEvents until the server reports no more
 * data.
 */
package norravio.android.connection;

import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import norravio.android.AppSession;
import norravio.android.common.Base64Coder;
import norravio.android.common.CampaignInfo;
import norravio.android.common.Contacts;
import norravio.android.common.EtpConf;
import norravio.android.common.JSONDeSerializable;
import norravio.android.common.NorravioPath;
import norravio.android.common.Preconditions;
import norravio.android.common.PublishedObjectInfo;
import norravio.android.common.TeamGroups;
import norravio.android.common.UserInfo;
import norravio.android.common.exceptions.FatalException;
import norravio.android.common.exceptions.ServerException;
import norravio.android.dao.NSSandbox;
import norravio.android.dao.NorravioDirectory;
import norravio.android.dao.NorravioFile;
import norravio.android.dao.NorravioObject;
import norravio.android.model.json.SearchRunResult;
import norravio.android.utils.IOUtils;
import norravio.android.utils.JsonWrapper;
import norravio.android.utils.NorravioNetUtils;
import norravio.android.utils.StringUtils;
import norravio.android.utils.json.JSONArray;
import norravio.android.utils.json.JSONException;
import norravio.android.utils.json.JSONObject;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.params.HttpConnectionParams;

/**
 * Every member is static, so callers use the class directly. It keeps no state of its own apart
 * from the constants below.
 */
public class NorravioRequestHelper {
	/**
	 * Log tag for the debug message getPublishObject writes when the published-object lookup
	 * fails.
	 */
	private static final String TAG = "NorravioRequestHelper";

	// HTTP Request headers
	public static final String HTTP_HEADER_ACCEPT_LANGUAGE = "Accept-Language";
	/**
	 * Header names that toHttpRequest uses when it copies the optional NorravioRequest fields onto
	 * the outgoing request.
	 */
	public static final String HTTP_HEADER_ACCEPT_ENCODING = "Accept-Encoding";
	public static final String HTTP_HEADER_AUTH_HEADER = "Authorization";

	/**
	 * Log in and retrieve the user token.
	 *
	 * @param username
	 *            The user name of account
	 * @param password
	 *            The account password
	 * @param passcode
	 *            The passcode sent with the login request
	 * @return the login response which holds the account token.
	 */
	public static LoginSignupResponse userLogin(String username, String password, String passcode) {
		// The request comes from the factory overload without a URI. The URI overload below
		// differs only there, and both share userLoginInternal.
		NorravioRequest request = NorravioRequest.makeLoginRequest(username, password, passcode);
		return userLoginInternal(request);
	}

    public static LoginSignupResponse userLogin(URI uri, String username, String password, String passcode) {
        NorravioRequest request = NorravioRequest.makeLoginRequest(uri, username, password, passcode);
        return userLoginInternal(request);
    }

    private static LoginSignupResponse userLoginInternal(final NorravioRequest request) {
		// No authorization header is attached, because the response to this request is what
		// carries the token. The handler accepts only status 200 and a non-null entity, then maps
		// the JSON body onto LoginSignupResponse.
		LoginSignupResponse ret = NorravioHttpClient.execute(toHttpRequest(request), new AbstractHttpRspHandler<LoginSignupResponse>() {
			@Override
			protected LoginSignupResponse handleValidResponse(HttpResponse response) throws IllegalStateException, IOException {
				int rspCode = response.getStatusLine().getStatusCode();
				NorravioNetUtils.confirmStatusCode(HttpURLConnection.HTTP_OK, rspCode, request);
				HttpEntity entity = response.getEntity();
				if(entity == null){
					throw new ServerException("No http response entity after login");
				}
				return NorravioNetUtils.retrieveFromJsonString(entity.getContent(), LoginSignupResponse.class);
			}
		});
		// Returns whatever execute yields for the handler; the handler itself never returns null.
		return ret;
	}

    /**
     * Only the status code matters here. The body, if there is one, is never read, so the call
     * either completes or fails in confirmStatusCode.
     */
    public static void sendTfSms(String userName, String password) {
        NorravioRequest request = NorravioRequest.makeSendTfSmsRequest(userName, password);
        NorravioHttpClient.execute(toHttpRequest(request), new AbstractHttpRspHandler<Void>() {
            @Override
            protected Void handleValidResponse(HttpResponse response) throws IOException {
                int statusCode = response.getStatusLine().getStatusCode();
                NorravioNetUtils.confirmStatusCode(HttpURLConnection.HTTP_OK, statusCode, request);
                return null;
            }
        });
    }

    /**
     * Same as the overload above, except that the factory receives an explicit target URI.
     */
    public static void sendTfSms(URI uri, String userName, String password) {
        NorravioRequest request = NorravioRequest.makeSendTfSmsRequest(uri, userName, password);
        NorravioHttpClient.execute(toHttpRequest(request), new AbstractHttpRspHandler<Void>() {
            @Override
            protected Void handleValidResponse(HttpResponse response) throws IOException {
                int statusCode = response.getStatusLine().getStatusCode();
                NorravioNetUtils.confirmStatusCode(HttpURLConnection.HTTP_OK, statusCode, request);
                return null;
            }
        });
    }

	/**
	 * Runs the same response handling as login, but the caller gets only the token string, not the
	 * user name or uid.
	 */
	public static String userSignup(String userName, String password, String nickName) {
		NorravioRequest request = NorravioRequest.makeSignupRequest(userName, password, nickName);
		LoginSignupResponse ret = NorravioHttpClient.execute(toHttpRequest(request), new AbstractHttpRspHandler<LoginSignupResponse>() {
			@Override
			protected LoginSignupResponse handleValidResponse(HttpResponse response) throws IllegalStateException, IOException {
				int rspCode = response.getStatusLine().getStatusCode();
				NorravioNetUtils.confirmStatusCode(HttpURLConnection.HTTP_OK, rspCode, request);
				HttpEntity entity = response.getEntity();
				if(entity == null){
					throw new ServerException("No http response entity after login");
				}
				return NorravioNetUtils.retrieveFromJsonString(entity.getContent(), LoginSignupResponse.class);
			}
		});
		// The token field comes from injectJson, where it is the only field read with getString
		// rather than optString.
		return ret.token;
	}

	/**
	 * JSON body of the login and signup responses. Only token is read as a required field.
	 * userName and uid are optional, and note that the JSON key is "userName" while the field is
	 * username.
	 */
	public static class LoginSignupResponse implements JSONDeSerializable{
		public String token;
		public String username;
		public String uid;
		@Override
		public void injectJson(String jsonObject) throws JSONException {
            JSONObject jo = new JSONObject(jsonObject);
			this.token = jo.getString("token");
			this.username = jo.optString("userName");
			this.uid = jo.optString("uid");
		}
	}

	/**
	 * Result of one listing page, in one of two states. Unmodified comes from the no-argument
	 * constructor after a 304 and has no list, marker or more flag. Modified wraps the parsed list
	 * together with its paging marker.
	 */
	public static final class ListDirResult{
		private final boolean modified_;
	    private final ObjectMetadataList list_;
	    private final String nextMarker_;
	    private final boolean hasMore_;

	    /**
	     * Used only when the server answers 304, meaning the client's cached etag is still
	     * current.
	     */
	    public ListDirResult(){
	    	modified_ = false;
	        list_ = null;
	        nextMarker_ = null;
	        hasMore_ = false;
	    }

	    public ListDirResult(ObjectMetadataList list){
	    	this.list_ = list;
	        modified_ = true;
	    	nextMarker_ = list.getNextMarker();
	    	// Both conditions are needed. For example, a truncated list with marker "b.txt" sets
	    	// hasMore_ to true. A truncated list with a null marker sets it to false, so
	    	// listDirAll stops instead of requesting the first page again with a null marker.
	    	if(list.isTruncated() && nextMarker_ != null){
	    	    hasMore_ = true;
	    	}else{
	    	    hasMore_ = false;
	    	}
	    }

	    public ObjectMetadataList getList(){
	    	// Reading the list of an unmodified result fails this state check, so callers test
	    	// isModified first, as listDirAll does.
	    	Preconditions.checkState(modified_, "The result is not modifed, so the list is not returned");
	    	return list_;
	    }

	    public boolean isModified(){
	    	return modified_;
	    }

	    public String getNextMarker(){
	        return nextMarker_;
	    }

	    public boolean isHasMore(){
	        return hasMore_;
	    }
	}

	/**
	 * List the directory meta-data
	 *
	 * @param dir
	 *            The directory to list which should be retrieved from account info
	 * @param beforeEtag
	 *            The etag of the directory already cached in client side.
	 * @param marker
     *            Only list object with name greater than marker.
	 * @return An unmodified result if nothing is modified, otherwise the query result.
	 */
	public static ListDirResult listDir(final NorravioPath dir, String beforeEtag, String marker) {
		// Fetches one page of the directory listing, starting after the marker. beforeEtag lets
		// the server answer 304 when the client's cached copy is current. A null marker asks for
		// the first page.
		NorravioRequest request = NorravioRequest.makeGetMetadataRequest(dir, true, beforeEtag, marker, getAuthorizationHeader());
		return NorravioHttpClient.execute(toHttpRequest(request), new AbstractHttpRspHandler<ListDirResult>() {
					@Override
					protected ListDirResult handleValidResponse(HttpResponse response) throws IllegalStateException, IOException {
						int rspCode = response.getStatusLine().getStatusCode();
						ListDirResult result;
						// 304 is tested before confirmStatusCode because here it is a valid
						// outcome, not an error.
						if(rspCode == HttpURLConnection.HTTP_NOT_MODIFIED){
							result = new ListDirResult();
						}else{
							NorravioNetUtils.confirmStatusCode(HttpURLConnection.HTTP_OK, rspCode, request);
							HttpEntity entity = response.getEntity();
							if(entity == null){
								throw new ServerException("No http response entity after directory list");
							}
							// The body may be gzip-encoded, and isResponseCompressed decides which
							// stream to read. Any encoding other than gzip makes that check throw
							// FatalException.
							InputStream rawIs = entity.getContent();
							InputStream is;
							if(isResponseCompressed(entity)){
								is = new GZIPInputStream(rawIs);
							}else{
								is = rawIs;
							}
							byte[] bytes;
							// The whole body is buffered before parsing. Closing the wrapper in
							// finally also closes the raw entity stream under it, even when the
							// read fails.
							try {
								bytes = IOUtils.toByteArray(is);
							} finally {
								is.close();
							}
							ObjectMetadataList oml = new ObjectMetadataList();
							String js = StringUtils.utf8BytesToString(bytes);
							try {
								// The directory's sandbox goes to the parser together with the
								// JSON text.
								oml.injectJson(js, dir.getSandbox());
							} catch (JSONException e) {
								// A body that cannot be parsed becomes a ServerException that
								// carries the raw text, which helps diagnose bad server output.
								throw new ServerException("The json string returned by the server can not be parsed " + js, e);
							}
							result = new ListDirResult(oml);
						}
						return result;
					}
				});
	}

	/**
	 * List the directory meta-data
	 *
	 * @param dir
	 *            The directory to list which should be retrieved from account info
	 * @param beforeEtag
	 *            The etag of the directory already cached in client side.
	 * @return An unmodified result if nothing is modified, otherwise the query result.
	 */
	public static ListDirResult listDir(final NorravioPath dir, String beforeEtag){
		// Same flow as the marker overload, but the factory gets no marker, so the request carries
		// no paging position.
		NorravioRequest request = NorravioRequest.makeGetMetadataRequest(dir, true, beforeEtag, getAuthorizationHeader());
		return NorravioHttpClient.execute(toHttpRequest(request), new AbstractHttpRspHandler<ListDirResult>() {
					@Override
					protected ListDirResult handleValidResponse(HttpResponse response) throws IllegalStateException, IOException {
						int rspCode = response.getStatusLine().getStatusCode();
						ListDirResult result;
						if(rspCode == HttpURLConnection.HTTP_NOT_MODIFIED){
							result = new ListDirResult();
						}else{
							NorravioNetUtils.confirmStatusCode(HttpURLConnection.HTTP_OK, rspCode, request);
							HttpEntity entity = response.getEntity();
							if(entity == null){
								throw new ServerException("No http response entity after directory list");
							}
							InputStream rawIs = entity.getContent();
							InputStream is;
							if(isResponseCompressed(entity)){
								is = new GZIPInputStream(rawIs);
							}else{
								is = rawIs;
							}
							byte[] bytes;
							try {
								bytes = IOUtils.toByteArray(is);
							} finally {
								is.close();
							}
							ObjectMetadataList oml = new ObjectMetadataList();
							String js = StringUtils.utf8BytesToString(bytes);
							try {
								oml.injectJson(js, dir.getSandbox());
							} catch (JSONException e) {
								throw new ServerException("The json string returned by the server can not be parsed " + js, e);
							}
							result = new ListDirResult(oml);
						}
						return result;
					}
				});
	}

	/**
	 * Collects every page into one result. Example: page 1 has 100 entries and is truncated with
	 * marker "m1", so the loop asks again from "m1". Page 2 has 40 entries and is not truncated,
	 * so the loop ends and the returned result holds all 140. If any page comes back 304, whatever
	 * was gathered so far is discarded and the unmodified result is returned.
	 */
	public static ListDirResult listDirAll(final NorravioPath dir, String beforeEtag) {
		// A null marker on the first pass starts the listing at the beginning. The same beforeEtag
		// is sent on every page.
		String nextMaker = null;
		List<ObjectMetadata> metadatas = new ArrayList<>();
		ListDirResult result;
		do{
			result = listDir(dir, beforeEtag, nextMaker);
			if(!result.isModified()){
				return result;
			}
			nextMaker = result.getNextMarker();
			metadatas.addAll(result.getList().getMetadataList());
		}while(result.isHasMore());
		// The merged list is written into the last page's list object. The returned result
		// therefore keeps the last page's marker, and hasMore is false at this point.
		result.getList().setMetadataList(metadatas);
		return result;
	}

	/**
	 * Fetches one batch of events after sinceEventId. Paging data comes in two response headers:
	 * x-latest-event holds the newest id and x-more-data holds "1" or "0". The body is
	 * newline-separated JSON with one event per line.
	 */
	public static ObjectEventList getEvents(final NSSandbox nsSandbox, long sinceEventId){
		NorravioRequest request = NorravioRequest.makeGetEventsRequest(nsSandbox, sinceEventId, getAuthorizationHeader());
		return NorravioHttpClient.execute(toHttpRequest(request), new AbstractHttpRspHandler<ObjectEventList>() {
					@Override
					protected ObjectEventList handleValidResponse(HttpResponse response) throws IOException {
						int rspCode = response.getStatusLine().getStatusCode();
						NorravioNetUtils.confirmStatusCode(HttpURLConnection.HTTP_OK, rspCode, request);
						// Defaults for when a header is missing: latest id 0 and no more data.
						long latestEventId = 0;
						boolean hasMore = false;
						List<ObjectEvent> events = new ArrayList<ObjectEvent>();
						Header[] headers = response.getAllHeaders();
						// Header names are matched with a case-sensitive equals, so only the exact
						// spellings below are recognised.
						for(int i = 0; i < headers.length; i++){
							String name = headers[i].getName();
							String value = headers[i].getValue();
							if(name.equals("x-latest-event")){
								// Long.parseLong throws NumberFormatException if the header is not
								// a plain decimal number.
								latestEventId = Long.parseLong(value);
							}else if(name.equals("x-more-data")){
								if(value.equals("1")){
									hasMore = true;
								}else if (value.equals("0")){
									hasMore = false;
								}else{
									// Any value other than exactly "1" or "0" counts as a protocol
									// error, not as false.
									throw new ServerException("Unkown hasMore type: " + value);
								}
							}
						}
						// Headers are read before the entity is checked, so a response without an
						// entity still fails here.
						HttpEntity entity = response.getEntity();
						if (entity == null) {
							throw new ServerException("No http response entity after get evets");
						}
						InputStream rawIs = entity.getContent();
						InputStream is;
						if (isResponseCompressed(entity)){
							is = new GZIPInputStream(rawIs);
						}else{
							is = rawIs;
						}
						byte[] bytes;
						try {
							bytes = IOUtils.toByteArray(is);
						} finally {
							is.close();
						}
						String js = StringUtils.utf8BytesToString(bytes);
						// An empty body gives an empty event list, while the header values are
						// still returned.
						if (!TextUtils.isEmpty(js)){
							// For example, the body "{e1}\n{e2}\n" splits into two lines, because
							// String.split drops trailing empty strings. Each line is parsed into
							// its own ObjectEvent with the sandbox.
							String[] lines = js.split("\n");
							for(int i = 0; i < lines.length; i++){
								ObjectEvent event = new ObjectEvent();
								try {
									event.injectJson(lines[i], nsSandbox);
								} catch (JSONException e) {
									// Unlike the other handlers, a bad event line surfaces as
									// IllegalArgumentException, not ServerException, which matters
									// to callers that catch by type.
									throw new IllegalArgumentException("The json string can not be parsed ", e);
								}
								events.add(event);
							}
						}
						return new ObjectEventList(latestEventId, hasMore, events);
					}
				});
	}

	/**
	 * Drains all pending events. Example: starting from id 10, the first batch returns events up
	 * to id 60 with x-more-data "1". The next call then starts from 60, and so on until a batch
	 * reports "0". The events are returned in the order received.
	 */
	public static List<ObjectEvent> getAllEvents(NSSandbox nsSandbox, long sinceEventId){
		List<ObjectEvent> objectEvents = new ArrayList<ObjectEvent>();
		ObjectEventList eventList;
		do{
			eventList = getEvents(nsSandbox, sinceEventId);
			// The cursor moves to the batch's reported latest id, not to the id of the last parsed
			// event.
			sinceEventId = eventList.getLatestEventId();
			objectEvents.addAll(eventList.getEventList());
		}while(eventList.isHasMore());
		return objectEvents;
	}

	/**
	 * Returns a boxed Long. It is null when the body lacks "eventId" or is not valid JSON, because
	 * that JSONException is only printed, so callers must handle null.
	 */
	public static Long getLatestEventId(long sandboxid, long magic) {
		final NorravioRequest request = NorravioRequest.makeGetLatestEventId(sandboxid, magic, getAuthorizationHeader());
		return NorravioHttpClient.execute(toHttpRequest(request), new AbstractHttpRspHandler<Long>() {

			@Override
			protected Long handleValidResponse(HttpResponse response)
					throws IOException {
				int rspCode = response.getStatusLine().getStatusCode();
				NorravioNetUtils.confirmStatusCode(HttpURLConnection.HTTP_OK, rspCode, request);
				HttpEntity entity = response.getEntity();
				if (entity == null) {
					throw new ServerException("No http response entity after login");
				}
				String js = NorravioNetUtils.retrieveJSONString(entity.getContent());
				Long eventId = null;
				try {
					JSONObject jo = new JSONObject(js);
					eventId = jo.getLong("eventId");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return eventId;
			}
		});
	}

	/**
	 * Thin pass-through: the caller's handler does all status checking and body handling and
	 * decides the boolean result.
	 */
	public static boolean downloadFile(HttpUriRequest request, AbstractHttpRspHandler<Boolean> handler) {
		return NorravioHttpClient.execute(request, handler);
	}

	/**
	 * Identical to downloadFile. It takes an already built HttpUriRequest, so no conversion or
	 * auth header is added here.
	 */
	public static boolean downloadDir(HttpUriRequest request, AbstractHttpRspHandler<Boolean> handler) {
		return NorravioHttpClient.execute(request, handler);
	}

	/**
	 * Unlike the two download methods above, this one receives a NorravioRequest and converts it
	 * with toHttpRequest first.
	 */
	public static boolean donwloadThumbnail(final NorravioRequest request, AbstractHttpRspHandler<Boolean> handler) {
		return NorravioHttpClient.execute(toHttpRequest(request), handler);
	}

	/**
	 * Creates a directory at path and returns the metadata the server sends back for it. That
	 * metadata is parsed with the path's own sandbox.
	 */
	public static ObjectMetadata newDirectory(final NorravioPath path) {
		NorravioRequest request = NorravioRequest.makeNewDirectoryRequest(path, getAuthorizationHeader());
		return NorravioHttpClient.execute(toHttpRequest(request), new AbstractHttpRspHandler<ObjectMetadata>() {

			@Override
			protected ObjectMetadata handleValidResponse(HttpResponse response) throws IllegalStateException, IOException {
				int rspCode = response.getStatusLine().getStatusCode();
				NorravioNetUtils.confirmStatusCode(HttpURLConnection.HTTP_OK, rspCode, request);
				HttpEntity entity = response.getEntity();
				if(entity == null){
					throw new ServerException("No http response entity after login");
				}
				ObjectMetadata om = new ObjectMetadata();
				String js = NorravioNetUtils.retrieveJSONString(entity.getContent());
				try {
					om.injectJson(js, path.getSandbox());
				} catch (JSONException e) {
					throw new ServerException("The json string returned by the server can not be parsed " + js, e);
				}
				return om;
			}
		});
	}

	/**
	 * Converts the NorravioRequest and hands it to the HttpUriRequest overload, which does all the
	 * response handling.
	 */
	public static ObjectMetadata uploadFile(NorravioRequest request, final NSSandbox belongSandbox) {
		return uploadFile(toHttpRequest(request), belongSandbox);
	}

	/**
	 * belongSandbox is the sandbox passed to the parser for the returned metadata. The request
	 * arrives prepared by the caller, so this method adds no headers.
	 */
	public static ObjectMetadata uploadFile(HttpUriRequest request, final NSSandbox belongSandbox) {
		return NorravioHttpClient.execute(request, new AbstractHttpRspHandler<ObjectMetadata>() {

			@Override
			protected ObjectMetadata handleValidResponse(HttpResponse response) throws IllegalStateException, IOException {
				int rspCode = response.getStatusLine().getStatusCode();
				// The status is checked inline instead of through confirmStatusCode. The resulting
				// message therefore names the status code but not the request.
				if(rspCode != HttpURLConnection.HTTP_OK){
					throw new ServerException("#uploadFile(), invalid status code: " + rspCode);
				}
				HttpEntity entity = response.getEntity();
				if(entity == null){
					throw new ServerException("No http response entity after login");
				}
				ObjectMetadata om = new ObjectMetadata();
				String js = NorravioNetUtils.retrieveJSONString(entity.getContent());
				try {
					om.injectJson(js, belongSandbox);
				} catch (JSONException e) {
					throw new ServerException("The json string returned by the server can not be parsed " + js, e);
				}
				return om;
			}
		});
	}

    /**
     * Supplies an empty PublishedObjectInfo as the settings to use if the object has to be
     * published.
     */
    public static PublishedObjectInfo getPublishObject(NorravioPath nsPath){
        return  getPublishObject(nsPath, new PublishedObjectInfo());
    }

    /**
     * Get the published info of an object, publishing it if it can not be retrieved.
     * @param newInfo publishedObjectInfo info which is used to create a public object
     * @return Public Object Info
     */
    private static PublishedObjectInfo getPublishObject(NorravioPath nsPath, @NonNull PublishedObjectInfo newInfo) {
        Preconditions.checkNotNull(newInfo);
        PublishedObjectInfo info = null;
        try {
            // Any exception from the lookup, including a non-200 status or a network error, is
            // logged at debug level and treated as "not published". In all of those cases the code
            // falls through to publishing.
            info = getPubObjectV2(nsPath);
        } catch (Exception e) {
            Log.d(TAG, "", e);
        }
        // A null result can come from the caught exception above, or from the lookup handler's
        // retrieveFromJsonString yielding null. Either way the object is then published with
        // newInfo.
        if (info == null) {
            info = pubObject(nsPath, newInfo);
        }
        return info;
    }

    /**
     * Looks up existing publish info through the V2 request. Failures propagate to the caller,
     * which here is only getPublishObject.
     */
    private static PublishedObjectInfo getPubObjectV2(@NonNull NorravioPath nsPath) {
        Preconditions.checkNotNull(nsPath);
        final NorravioRequest request = NorravioRequest.makeGetPubObjectV2Request(nsPath, getAuthorizationHeader());
        return NorravioHttpClient.execute(toHttpRequest(request), new AbstractHttpRspHandler<PublishedObjectInfo>() {

			@Override
			protected PublishedObjectInfo handleValidResponse(HttpResponse response) throws IOException {
				int rspCode = response.getStatusLine().getStatusCode();
				NorravioNetUtils.confirmStatusCode(HttpURLConnection.HTTP_OK, rspCode, request);
				HttpEntity entity = response.getEntity();
				if(entity == null){
					throw new ServerException("No http response entity after get publish object");
				}
				return NorravioNetUtils.retrieveFromJsonString(entity.getContent(), PublishedObjectInfo.class);
			}
		});
    }

    /**
     * Publishes nsPath through the V1 request built from newInfo and returns the server's
     * resulting publish info. It is public, so it can also be called without the lookup first.
     */
    public static PublishedObjectInfo pubObject(NorravioPath nsPath, @NonNull PublishedObjectInfo newInfo) {
        final NorravioRequest request = NorravioRequest.makePubObjectV1Request(nsPath, newInfo, getAuthorizationHeader());
        return NorravioHttpClient.execute(toHttpRequest(request), new AbstractHttpRspHandler<PublishedObjectInfo>() {

			@Override
			protected PublishedObjectInfo handleValidResponse(HttpResponse response) throws IOException {
				int rspCode = response.getStatusLine().getStatusCode();
				NorravioNetUtils.confirmStatusCode(HttpURLConnection.HTTP_OK, rspCode, request);
				HttpEntity entity = response.getEntity();
				if(entity == null){
					throw new ServerException("No http response entity after get publish object");
				}
				return NorravioNetUtils.retrieveFromJsonString(entity.getContent(), PublishedObjectInfo.class);
			}
		});
    }

	/**
	 * Authenticated fetch of the contact list, mapped directly from JSON onto Contacts.
	 */
	public static Contacts getContacts() {
		final NorravioRequest request = NorravioRequest.makeGetContacts(getAuthorizationHeader());
		return NorravioHttpClient.execute(toHttpRequest(request), new AbstractHttpRspHandler<Contacts>() {

			@Override
			protected Contacts handleValidResponse(HttpResponse response) throws IOException {
				int rspCode = response.getStatusLine().getStatusCode();
				NorravioNetUtils.confirmStatusCode(HttpURLConnection.HTTP_OK, rspCode, request);
				HttpEntity entity = response.getEntity();
				if(entity == null){
					throw new ServerException("No http response entity after get published object");
				}
				return NorravioNetUtils.retrieveFromJsonString(entity.getContent(), Contacts.class);
			}
		});
	}

	/**
	 * Fetches the team groups for group id gid and maps the JSON body onto TeamGroups.
	 */
	public static TeamGroups browseTeamGroups(int gid) {
		final NorravioRequest request = NorravioRequest.makeGetTeamGroups(gid, getAuthorizationHeader());
		return NorravioHttpClient.execute(toHttpRequest(request), new AbstractHttpRspHandler<TeamGroups>() {

			@Override
			protected TeamGroups handleValidResponse(HttpResponse response) throws IOException {
				int rspCode = response.getStatusLine().getStatusCode();
				NorravioNetUtils.confirmStatusCode(HttpURLConnection.HTTP_OK, rspCode, request);
				HttpEntity entity = response.getEntity();
				if(entity == null){
					throw new ServerException("No http response entity after get published object");
				}
				return NorravioNetUtils.retrieveFromJsonString(entity.getContent(), TeamGroups.class);
			}
		});
	}

	/**
	 * Builds UserInfo from the user-info response. Fields read with getX are required, and a
	 * missing one becomes a ServerException through the catch below. Fields read with optX, has or
	 * the fallback branch are optional.
	 */
	public static UserInfo getUserInfo(){
        final NorravioRequest request = NorravioRequest.makeGetUserInfoRequest(getAuthorizationHeader());
		return NorravioHttpClient.execute(toHttpRequest(request), new AbstractHttpRspHandler<UserInfo>() {
			@Override
			protected UserInfo handleValidResponse(HttpResponse response) throws IOException {
				int rspCode = response.getStatusLine().getStatusCode();
				NorravioNetUtils.confirmStatusCode(HttpURLConnection.HTTP_OK, rspCode, request);
				HttpEntity entity = response.getEntity();
                if(entity == null){
                    throw new ServerException("No http response entity after get publish object");
                }
				String js = NorravioNetUtils.retrieveJSONString(entity.getContent());
                try {
                    JSONObject jo = new JSONObject(js);
                    JSONArray ja = jo.getJSONArray("sandboxes");
					UserInfo userInfo = new UserInfo();
					List<NSSandbox> sandboxList = new ArrayList<NSSandbox>(ja.length());
					// filter sandboxes
					for(int i = 0; i < ja.length(); i++){
						NSSandbox sandbox = new NSSandbox();
						sandbox.injectJsonObject(ja.getJSONObject(i));
						// The filter keeps sandboxes that are readable or write-only.
						// listReadableSandboxes uses the same endpoint but keeps only readable
						// ones.
						if(sandbox.getPermission().isReadable() || sandbox.getPermission().isWriteOnly()){
							sandboxList.add(sandbox);
						}
					}
					userInfo.setSandboxList(sandboxList);
					userInfo.setPaidUser(jo.getBoolean("isPaidUser"));
					userInfo.setTeamMember(jo.optBoolean("isInTeam"));
					userInfo.setExpireLeftTime(jo.getLong("accountExpireLeftTime"));
					long usedStorageSize = 0;
					// Fallback when the top-level total is missing. The usedSpace values of every
					// sandbox in the raw array are added up, including sandboxes the filter above
					// dropped. For example, 100 and 250 give 350.
					try{
						usedStorageSize = jo.getLong("usedStorageSize");
					}catch (JSONException e){
						for(int i = 0; i < ja.length(); i++){
							usedStorageSize += ja.getJSONObject(i).optLong("usedSpace");
						}
					}
					userInfo.setUsedStorageSize(usedStorageSize);
					userInfo.setTotalStorageSize(jo.getLong("totalStorageSize"));
					userInfo.setRateResetLeftMills(jo.optLong("rateResetLeftMills"));
					userInfo.setUsedUpRate(jo.getLong("usedUpRate"));
					userInfo.setUsedDownRate(jo.getLong("usedDownRate"));
					// The totals are derived values: used plus free. For example, usedUpRate 30
					// and freeUpRate 70 give totalUpRate 100, and the download side is computed
					// the same way.
					userInfo.setTotalUpRate(jo.getLong("usedUpRate") + jo.getLong("freeUpRate"));
					userInfo.setTotalDownRate(jo.getLong("usedDownRate") + jo.getLong("freeDownRate"));
					// When the response has no subscribeUri, a fixed built-in address is used
					// instead.
					userInfo.setSubscribeUri(jo.has("subscribeUri") ? jo.getString("subscribeUri") : "http://comet.cloudsync.example:80/subscribeV2");
					// setForcePassCode is called only when the key is present; otherwise UserInfo
					// keeps its own default.
					if (jo.has("forcePasscode")) {
						userInfo.setForcePassCode(jo.getBoolean("forcePasscode"));
					}
					return userInfo;
				} catch (JSONException e) {
					throw new ServerException("Failed to parse: " + js, e);
				}
			}
		});
	}

	/**
	 * Uses the same user-info request as getUserInfo but parses only the sandboxes array. Only
	 * readable sandboxes are returned, so write-only ones are left out here.
	 */
	public static List<NSSandbox> listReadableSandboxes(){
		final NorravioRequest request = NorravioRequest.makeGetUserInfoRequest(getAuthorizationHeader());
		return NorravioHttpClient.execute(toHttpRequest(request), new AbstractHttpRspHandler<List<NSSandbox>>(){

			@Override
			protected List<NSSandbox> handleValidResponse(HttpResponse response) throws IOException {
				int rspCode = response.getStatusLine().getStatusCode();
				NorravioNetUtils.confirmStatusCode(HttpURLConnection.HTTP_OK, rspCode, request);
				HttpEntity entity = response.getEntity();
				if(entity == null){
					throw new ServerException("No http response entity after get publish object");
				}
				String js = NorravioNetUtils.retrieveJSONString(entity.getContent());
				try {
					JSONObject jo = new JSONObject(js);
					JSONArray ja = jo.getJSONArray("sandboxes");
					List<NSSandbox> sandboxList = new ArrayList<NSSandbox>(ja.length());
					// filter sandboxes
					for(int i = 0; i < ja.length(); i++){
						NSSandbox sandbox = new NSSandbox();
						sandbox.injectJsonObject(ja.getJSONObject(i));
						if(sandbox.getPermission().isReadable()){
							sandboxList.add(sandbox);
						}
					}
					return sandboxList;
				} catch (JSONException e) {
					throw new ServerException("Failed to parse: " + js, e);
				}
			}
		});
	}

    /**
     * Delete the given <code>norravioObject</code>
     *
     */
    public static void deleteObject(final NorravioObject norravioObject){
        final NorravioRequest request;
        // The last argument tells the server whether the target is a directory. Only NorravioFile
        // and NorravioDirectory are accepted, and any other subtype throws FatalException. A null
        // object throws NullPointerException in the else branch.
        if (norravioObject instanceof NorravioFile){
            request = NorravioRequest.makeDeleteRequest(norravioObject.getPath(), norravioObject.getVersion(), getAuthorizationHeader(), false);
        }else if(norravioObject instanceof NorravioDirectory){
            request = NorravioRequest.makeDeleteRequest(norravioObject.getPath(), norravioObject.getVersion(), getAuthorizationHeader(),true);
        }else{
            throw new FatalException("Unknown norravio object type: " + norravioObject.getClass().getName());
        }

        // Only the status code is checked, and a successful delete returns nothing.
        NorravioHttpClient.execute(toHttpRequest(request), new AbstractHttpRspHandler<Void>() {

			@Override
			protected Void handleValidResponse(HttpResponse response) throws IllegalStateException, IOException {
				int rspCode = response.getStatusLine().getStatusCode();
				NorravioNetUtils.confirmStatusCode(HttpURLConnection.HTTP_OK, rspCode, request);
				return null;
			}
		});
    }

    /**
     * Rename the given <code>norravioObject</code> to <code>newName</code>
     *
     */
    public static void renameObject(final NorravioObject norravioObject, String newName){
        final NorravioRequest request;
        if (norravioObject instanceof NorravioFile){
            request = NorravioRequest.makeRenameRequest(norravioObject.getPath(), norravioObject.getVersion(), newName, getAuthorizationHeader(), false);
        }else if(norravioObject instanceof NorravioDirectory){
            request = NorravioRequest.makeRenameRequest(norravioObject.getPath(), norravioObject.getVersion(), newName, getAuthorizationHeader(), true);
        }else{
            throw new FatalException("Unknown norravio object type: " + norravioObject.getClass().getSimpleName());
        }

		// The response body is ignored; any status other than 200 is handed to confirmStatusCode.
		NorravioHttpClient.execute(toHttpRequest(request), new AbstractHttpRspHandler<Void>() {

			@Override
			protected Void handleValidResponse(HttpResponse response) throws IOException {
				int rspCode = response.getStatusLine().getStatusCode();
                NorravioNetUtils.confirmStatusCode(HttpURLConnection.HTTP_OK, rspCode, request);
				return null;
			}
		});
	}

    /**
     * Sent without an authorization header. Any status other than 200 returns null instead of
     * throwing, so callers treat null as "no campaign".
     */
    public static CampaignInfo getLatestCampaign() {
        final NorravioRequest request = NorravioRequest.makeGetLatestCampaignRequest();
        return NorravioHttpClient.execute(toHttpRequest(request), new AbstractHttpRspHandler<CampaignInfo>(){
            @Override
            protected CampaignInfo handleValidResponse(HttpResponse response) throws IOException {
                if (response.getStatusLine().getStatusCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }
                HttpEntity entity = response.getEntity();
                if(entity == null){
                    throw new ServerException("No http response entity after get latest campaign");
                }
                String json = NorravioNetUtils.retrieveJSONString(entity.getContent());
                // The raw JSON body is written to the info log before it is parsed with
                // JsonWrapper.
                Log.i("handleValidResponse", json);
                return JsonWrapper.fromJson(json, CampaignInfo.class);
            }
        });
    }

    /**
     * Sent without an authorization header. The result is null for a non-200 status or malformed
     * JSON. A well-formed body without "invitationLink" throws FatalException instead.
     */
    public static String getWechatInvitationLink(final String unionid, final String headimgurl, final String nickname) {
        NorravioRequest request = NorravioRequest.makeGetWechatInvitationLink(unionid, headimgurl, nickname);
        return NorravioHttpClient.execute(toHttpRequest(request), new AbstractHttpRspHandler<String>(){
            @Override
            protected String handleValidResponse(HttpResponse response) throws IOException {
                if (response.getStatusLine().getStatusCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }
                HttpEntity entity = response.getEntity();
                if (entity == null) {
                    throw new ServerException("No http response entity after get latest campaign");
                }
                String json = NorravioNetUtils.retrieveJSONString(entity.getContent());
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    if (!jsonObject.has("invitationLink")) {
                        throw new FatalException(json + "is wrong.");
                    }
                    return jsonObject.getString("invitationLink");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }
        });
    }

    /**
     * Returns the "email" value. The result is null on a non-200 status, when the key is absent,
     * or when the body is not valid JSON.
     */
    public static String getEnableInboundEmail() {
        final NorravioRequest request = NorravioRequest.makeGetEnableInboundEmail(getAuthorizationHeader());
        return NorravioHttpClient.execute(toHttpRequest(request), new AbstractHttpRspHandler<String>() {
            @Override
            protected String handleValidResponse(HttpResponse response) throws IOException {
                if (response.getStatusLine().getStatusCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }
                HttpEntity entity = response.getEntity();
                if (entity == null) {
                    throw new ServerException("No http response entity after get latest campaign");
                }
                String json = NorravioNetUtils.retrieveJSONString(entity.getContent());
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.has("email")) {
                        return jsonObject.getString("email");
                    }
                    return null;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }
        });
    }

	/**
	 * Fetches the configuration without an authorization header. The URI overload below differs
	 * only in the target it gives the factory.
	 */
	public static EtpConf getEtpConf() {
		NorravioRequest request = NorravioRequest.makeGetEtpConfRequest();
		return getEtpConfInternal(request);
	}

    public static EtpConf getEtpConf(URI uri) {
        NorravioRequest request = NorravioRequest.makeGetEtpConfRequest(uri);
        return getEtpConfInternal(request);
    }

    /**
     * Shared handler for both getEtpConf overloads: it requires status 200 and a body, then maps
     * the JSON onto EtpConf.
     */
    private static EtpConf getEtpConfInternal(final NorravioRequest request) {
        return NorravioHttpClient.execute(toHttpRequest(request), new AbstractHttpRspHandler<EtpConf>() {


            @Override
            protected EtpConf handleValidResponse(HttpResponse response) throws IOException {
                int rspCode = response.getStatusLine().getStatusCode();
                NorravioNetUtils.confirmStatusCode(HttpURLConnection.HTTP_OK, rspCode, request);
                HttpEntity entity = response.getEntity();
                if (entity == null) {
                    throw new ServerException("No http response entity after get etp conf");
                }
                return NorravioNetUtils.retrieveFromJsonString(
                        entity.getContent(),
                        EtpConf.class);
            }

        });
    }

    /**
     * Returns, for each channel id, the list of peer local IPv4 addresses in dotted form. A 304
     * gives an empty map. Channels whose newPeers is missing or empty get no key at all. A channel
     * whose peers are all filtered out still gets an empty list.
     */
    public static Map<String, LinkedList<String>> getPeerList(final List<String> channels, String subscribeUri) {
        NorravioRequest request = NorravioRequest.makeGetPeersRequest(channels, subscribeUri);
        return NorravioHttpClient.execute(toHttpRequest(request), new AbstractHttpRspHandler<Map<String, LinkedList<String>>>() {
            @Override
            protected Map<String, LinkedList<String>> handleValidResponse(HttpResponse response) throws IOException {
				int rspCode = response.getStatusLine().getStatusCode();

				Map<String, LinkedList<String>> peersMap;

				if (rspCode == HttpURLConnection.HTTP_NOT_MODIFIED) {
					peersMap = new HashMap<String, LinkedList<String>>();
				}else {

					NorravioNetUtils.confirmStatusCode(HttpURLConnection.HTTP_OK, rspCode, request);
					HttpEntity entity = response.getEntity();
					if (entity == null) {
						throw new ServerException("No http response entity after get publish object");
					}

					String js = NorravioNetUtils.retrieveJSONString(entity.getContent());
					peersMap = new HashMap<String, LinkedList<String>>();
					try {
						JSONObject jo = new JSONObject(js);
						// Read once per response; every peer in every channel is compared against
						// this value.
						String selfPubIP = jo.getString("selfPubIP");
						JSONArray channelsJsonArray = jo.getJSONArray("channels");
						for (int i = 0; i < channelsJsonArray.length(); i++) {
							// The cast assumes each channel entry is a JSON object; any other
							// element type throws ClassCastException.
							JSONObject channelObject = (JSONObject) channelsJsonArray.get(i);
							String channelId = channelObject.getString("id");
							JSONObject newPeersObject = channelObject.optJSONObject("newPeers");
							if (newPeersObject != null && newPeersObject.length() != 0) {
								JSONArray peerJsonArray = newPeersObject.getJSONArray("peerList");
								LinkedList<String> peers = new LinkedList<String>();
								for (int k = 0; k < peerJsonArray.length(); k++) {
									JSONObject peerObject = peerJsonArray.getJSONObject(k);
									String peerPubIP = peerObject.getString("publicIP");
									String peerLocIP = peerObject.getString("localIP");
									// A peer is kept only if its public IP equals this client's
									// public IP, or equals its own localIP field.
									if (peerPubIP.equals(selfPubIP) || peerPubIP.equals(peerLocIP)) {
    									// the local IP is a base64 encoded IPv4 address
    									byte[] bytes = Base64Coder.decode(peerObject.getString("localIP"));
    									if (bytes.length == 4) {
    										peers.addLast(String.format("%d.%d.%d.%d", bytes[0]&0xff, bytes[1]&0xff, bytes[2]&0xff, bytes[3]&0xff));
    									}
                                    }
								}
								peersMap.put(channelId, peers);
							}
						}
					} catch (JSONException e) {
						throw new ServerException("Failed to parse: " + js, e);
					}
				}
				return peersMap;
            }
        });
    }

    /**
     * Null name or description is rejected before any request is sent. photoBucket is passed
     * straight through to the request factory.
     */
    public static NSSandbox createSandbox(String sandboxName, String description, boolean photoBucket) {
        Preconditions.checkNotNull(sandboxName);
        Preconditions.checkNotNull(description);
        NorravioRequest request = NorravioRequest.makeCreateSandboxRequest(sandboxName, description, photoBucket, getAuthorizationHeader());
        return NorravioHttpClient.execute(toHttpRequest(request), new AbstractHttpRspHandler<NSSandbox>(){
            @Override
            protected NSSandbox handleValidResponse(HttpResponse response) throws IOException {
                int rspCode = response.getStatusLine().getStatusCode();
                NorravioNetUtils.confirmStatusCode(HttpURLConnection.HTTP_OK, rspCode, request);
				HttpEntity entity = response.getEntity();
				if(entity == null){
					throw new ServerException("No http response entity after get publish object");
				}
				String js = NorravioNetUtils.retrieveJSONString(entity.getContent());
				try {
					JSONObject jo = new JSONObject(js);
					NSSandbox sandbox = new NSSandbox();
					sandbox.injectJsonObject(jo);
					// The returned sandbox must be writable, or the call fails with
					// ServerException even though the server answered 200.
					if(!sandbox.getPermission().isWritable()){
						throw new ServerException("Why we get a unwritable sandbox!");
					}
					return sandbox;
				} catch (JSONException e) {
					throw new ServerException("Failed to parse: " + js, e);
				}
            }
        });
    }

    /**
     * Maps each deviceId in photoCameras to its latestUploadTs. An empty array gives an empty map.
     * If a device id repeats, the later entry overwrites the earlier one in the HashMap.
     */
    public static Map<String, Long> getPhotoBucketSandboxDetail(NSSandbox sandbox) {
        Preconditions.checkNotNull(sandbox);
        NorravioRequest request = NorravioRequest.makeGetSandboxDetail(sandbox, getAuthorizationHeader());
        return NorravioHttpClient.execute(toHttpRequest(request), new AbstractHttpRspHandler<Map<String, Long>>(){

            @Override
            protected Map<String, Long> handleValidResponse(HttpResponse response) throws IOException {
                int rspCode = response.getStatusLine().getStatusCode();
                NorravioNetUtils.confirmStatusCode(HttpURLConnection.HTTP_OK, rspCode, request);
				HttpEntity entity = response.getEntity();
				if(entity == null){
					throw new ServerException("No http response entity after get publish object");
				}
				String js = NorravioNetUtils.retrieveJSONString(entity.getContent());

                Map<String, Long> devicesMap = new HashMap<String, Long>();
                try {
                    JSONObject jo = new JSONObject(js);
                    JSONArray ja = jo.getJSONArray("photoCameras");
                    for(int i = 0; i < ja.length(); i++){
                        JSONObject jaa = ja.getJSONObject(i);

                        devicesMap.put(jaa.getString("deviceId"), jaa.getLong("latestUploadTs"));
                    }
					return devicesMap;
				} catch (JSONException e) {
					throw new ServerException("Failed to parse: " + js, e);
				}
            }

        });
    }

    /**
     * TextUtils.isEmpty rejects both null and "" for deviceId before the request is built. The
     * response body is ignored.
     */
    public static void updatePhotoCamera(NSSandbox sandbox, String deviceId, long lastUploadTS) {
        Preconditions.checkNotNull(sandbox);
        Preconditions.checkArgument(!TextUtils.isEmpty(deviceId));
        NorravioRequest request = NorravioRequest.makeUpdatePhotoCamera(sandbox, deviceId, lastUploadTS, getAuthorizationHeader());
		NorravioHttpClient.execute(toHttpRequest(request), new AbstractHttpRspHandler<Void>(){

			@Override
			protected Void handleValidResponse(HttpResponse response) throws IOException {
				int rspCode = response.getStatusLine().getStatusCode();
                NorravioNetUtils.confirmStatusCode(HttpURLConnection.HTTP_OK, rspCode, request);
				return null;
			}
		});
    }

	/**
	 * Only query is checked for null; nsPath is passed to the factory as given. The body is parsed
	 * with Gson instead of the project's own JSON classes, so Gson's syntax errors are wrapped
	 * below.
	 */
	public static SearchRunResult getSearchResults(String query, NorravioPath nsPath) {
		Preconditions.checkNotNull(query);
		NorravioRequest request = NorravioRequest.makeSearchRun(query, nsPath, getAuthorizationHeader());
		return NorravioHttpClient.execute(toHttpRequest(request), new AbstractHttpRspHandler<SearchRunResult>(){

			@Override
			protected SearchRunResult handleValidResponse(HttpResponse response) throws IOException {
				int rspCode = response.getStatusLine().getStatusCode();
				NorravioNetUtils.confirmStatusCode(HttpURLConnection.HTTP_OK, rspCode, request);
				HttpEntity entity = response.getEntity();
				if(entity == null){
					throw new ServerException("No http response entity after get search results");
				}
				String js = NorravioNetUtils.retrieveJSONString(entity.getContent());
				try {
					return new Gson().fromJson(js, SearchRunResult.class);
				} catch (JsonSyntaxException e) {
					throw new ServerException("Fail to parse: "+ js, e);
				}
			}

		});
	}

	/**
	 * Submits a server-side operation named by action on the source paths, with nsPathDst as the
	 * destination. The returned uuid is the value checkOperateProgress takes to look up the
	 * operation's state.
	 */
	public static String submitOperateObject(@NonNull final String action,@NonNull List<NorravioPath> nsPathSrcs, NorravioPath nsPathDst) {
		NorravioRequest request = NorravioRequest.makeSubmitOperation(action, nsPathSrcs, nsPathDst, getAuthorizationHeader());
		return NorravioHttpClient.execute(toHttpRequest(request), new AbstractHttpRspHandler<String>(){

			@Override
			protected String handleValidResponse(HttpResponse response) throws IOException {
				int rspCode = response.getStatusLine().getStatusCode();
				NorravioNetUtils.confirmStatusCode(HttpURLConnection.HTTP_OK, rspCode, request);
				HttpEntity entity = response.getEntity();
				if(entity == null){
					throw new ServerException("No http response after move object request");
				}
				String js = NorravioNetUtils.retrieveJSONString(entity.getContent());
				try {
					return new JSONObject(js).getString("uuid");
				} catch (JSONException e) {
					throw new ServerException("Fail to parse: "+ js, e);
				}
			}

		});
	}

	/**
	 * Returns the raw "state" string for the operation identified by uuid; its possible values
	 * come from the server.
	 */
	public static String checkOperateProgress(@NonNull final String action, @NonNull String uuid) {
		NorravioRequest request = NorravioRequest.makeOperateProgress(action, uuid, getAuthorizationHeader());
		return NorravioHttpClient.execute(toHttpRequest(request), new AbstractHttpRspHandler<String>(){

			@Override
			protected String handleValidResponse(HttpResponse response) throws IOException {
				int rspCode = response.getStatusLine().getStatusCode();
				NorravioNetUtils.confirmStatusCode(HttpURLConnection.HTTP_OK, rspCode, request);
				HttpEntity entity = response.getEntity();
				if(entity == null){
					throw new ServerException("No http response after check move progress");
				}
				String js = NorravioNetUtils.retrieveJSONString(entity.getContent());
				try {
					return new JSONObject(js).getString("state");
				} catch (JSONException e) {
					throw new ServerException("Fail to parse: "+ js, e);
				}
			}

		});
	}

	// ====================================================================
	// Utility functions
	// ====================================================================
	public static boolean isResponseCompressed(HttpEntity entity){
		// No header, or an empty value, means the body is not compressed. Exactly "gzip", compared
		// case-sensitively, means compressed. Any other value throws FatalException, so listDir
		// and getEvents fail rather than misread the body.
		Header encoding = entity.getContentEncoding();
		if(encoding != null){
			String encodingStr = encoding.getValue();
			if(!TextUtils.isEmpty(encodingStr)){
				if(encodingStr.equals("gzip")){
					return true;
				}else{
					throw new FatalException("The content encoding method returned by the server is " + encodingStr + " we don't support this encoding method");
				}
			}
		}
		return false;
	}

	/**
	 * Called each time an authenticated request is built, so a change in the session's user,
	 * machine or token takes effect on the next call.
	 */
	public static String getAuthorizationHeader() {
		// The format is "<user>-<machine>:<token>". User and machine names are passed through
		// stringToUTF8Base64 and the session token is appended as is, all read from the app's
		// session (where sign-in keeps them) at call time.
		return StringUtils.stringToUTF8Base64(AppSession.getInstance().getUserName()) + "-" +
				StringUtils.stringToUTF8Base64(AppSession.getInstance().getMachineName()) + ":" + AppSession.getInstance().getToken();
	}

	/**
	 * Convert norravio request to http request
	 */
	public static HttpUriRequest toHttpRequest(NorravioRequest nsRequest){
		// Only GET and POST are supported. A POST must carry an entity, and any other method
		// throws FatalException.
		HttpUriRequest uriRequest;
		if(nsRequest.getMethod().equals("GET")){
			uriRequest = new HttpGet(nsRequest.getURL());
		}else if(nsRequest.getMethod().equals("POST")){
			HttpPost post = new HttpPost(nsRequest.getURL());
			Preconditions.checkArgument(nsRequest.getEntity() != null, "The entity should not be null");
			post.setEntity(nsRequest.getEntity());
			uriRequest = post;
		}else{
			throw new FatalException("Not supported http method: " + nsRequest.getMethod());
		}

		// Each optional header is set only when the NorravioRequest has a value. setHeader
		// replaces any earlier header with the same name.
		if(nsRequest.getAcceptEncoding() != null){
			uriRequest.setHeader(HTTP_HEADER_ACCEPT_ENCODING, nsRequest.getAcceptEncoding());
		}
		if(nsRequest.getAuthorizeHeader() != null){
			uriRequest.setHeader(HTTP_HEADER_AUTH_HEADER, nsRequest.getAuthorizeHeader());
		}
		if(nsRequest.getAcceptLanguage() != null){
			uriRequest.setHeader(HTTP_HEADER_ACCEPT_LANGUAGE, nsRequest.getAcceptLanguage());
		}

        // The socket read timeout is in milliseconds and is applied only when positive. Zero or a
        // negative value leaves the request's parameters unchanged, so the client's own default
        // applies.
        if (nsRequest.getReadWriteTimeout() > 0) {
            HttpConnectionParams.setSoTimeout(uriRequest.getParams(), nsRequest.getReadWriteTimeout());
        }

		return uriRequest;
    }
}
