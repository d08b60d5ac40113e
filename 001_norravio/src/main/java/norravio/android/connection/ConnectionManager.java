/*
 * Fetches one object's metadata from the server and writes bookmarks. queryObject sends an
 * authorized metadata GET through NorravioHttpClient, accepts only HTTP 200, reads the body
 * (gunzipping it when compressed) and parses it into an ObjectMetadata bound to the path's
 * sandbox. createLink builds on queryObject: it finds the default sandbox, probes for the bookmark
 * folder and creates it when the probe fails, then writes the link JSON to a temporary file,
 * uploads it and deletes it. Both calls take their authorization header from
 * NorravioRequestHelper.
 */
package norravio.android.connection;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.util.zip.GZIPInputStream;

import com.google.gson.Gson;

import norravio.android.AppSession;
import norravio.android.R;
import norravio.android.common.NorravioPath;
import norravio.android.common.exceptions.RequestException;
import norravio.android.common.exceptions.ServerException;
import norravio.android.dao.NSSandbox;
import norravio.android.dao.SandboxDao;
import norravio.android.model.json.NSLink;
import norravio.android.utils.NorravioNetUtils;
import norravio.android.utils.json.JSONException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

/**
 * The server calls of the bookmark service: one object's metadata, and a bookmark. A bookmark is a
 * ".lnk" file holding the target's sandbox id and path (an NSLink as JSON), kept in the bookmark folder
 * of the default sandbox.
 */
public final class ConnectionManager {

    /**
     * The bookmark's name ends with this suffix, and so does the name of the temporary file that
     * holds the JSON before upload.
     */
    private static final String LINK_SUFFIX = ".lnk";

    private ConnectionManager() {
    }

    /** The metadata of the object at path itself (no listing). */
    public static ObjectMetadata queryObject(final NorravioPath path, String etag, String marker) {
        final NorravioRequest request = NorravioRequest.makeGetMetadataRequest(path, false, etag, marker,
                NorravioRequestHelper.getAuthorizationHeader());
        return NorravioHttpClient.execute(NorravioRequestHelper.toHttpRequest(request),
                new AbstractHttpRspHandler<ObjectMetadata>() {
                    @Override
                    protected ObjectMetadata handleValidResponse(HttpResponse response) throws IOException {
                        // Any status other than 200 goes to confirmStatusCode together with the
                        // request, so the check can name the request in its message.
                        NorravioNetUtils.confirmStatusCode(HttpURLConnection.HTTP_OK,
                                response.getStatusLine().getStatusCode(), request);
                        HttpEntity entity = response.getEntity();
                        InputStream is = entity.getContent();
                        // Without this wrapper, compressed bytes would reach the JSON reader. The
                        // entity reports whether its body is compressed.
                        if (NorravioRequestHelper.isResponseCompressed(entity)) {
                            is = new GZIPInputStream(is);
                        }
                        String js;
                        try {
                            js = NorravioNetUtils.retrieveJSONString(is);
                        } finally {
                            // Closing in finally frees the stream even when reading fails. Closing
                            // a GZIPInputStream also closes the stream it wraps.
                            is.close();
                        }
                        ObjectMetadata om = new ObjectMetadata();
                        try {
                            om.injectJson(js, path.getSandbox());
                        } catch (JSONException e) {
                            // A body that does not parse becomes a ServerException that carries
                            // the raw text, for diagnosis.
                            throw new ServerException("The json string returned by the server can not be parsed " + js, e);
                        }
                        return om;
                    }
                });
    }

    /**
     * Writes a bookmark of target (a path in sandbox) into the bookmark folder of the default sandbox,
     * creating the folder when it is missing. Returns the bookmark's path.
     */
    public static String createLink(String target, NSSandbox sandbox) throws IOException {
        NSSandbox home = null;
        // The scan takes the first sandbox, in list order, that reports itself as default.
        for (NSSandbox s : SandboxDao.getSandboxes(SandboxDao.ListType.ALL)) {
            if (s.isDefault()) {
                home = s;
                break;
            }
        }
        if (home == null) {
            // This fails before any request is sent.
            throw new ServerException("No default sandbox to hold the bookmark");
        }
        NorravioPath folder = NorravioPath.fromNorravioPath(
                "/" + AppSession.getContext().getString(R.string.bookmark_path_en), home);
        try {
            // The metadata query serves as an existence probe. Any RequestException is taken to
            // mean the folder is missing, so the folder is created. Other exceptions propagate.
            queryObject(folder, null, null);
        } catch (RequestException e) {
            NorravioRequestHelper.newDirectory(folder);
        }
        // The name comes from the target resolved in its own sandbox, but the link itself lives in
        // the default sandbox. A target whose display name is X gives the file X.lnk.
        String name = NorravioPath.fromNorravioPath(target, sandbox).getDisplayName();
        NorravioPath link = NorravioPath.buildAndCheckPath(folder, name + LINK_SUFFIX);
        if (link == null) {
            throw new ServerException("Malformed bookmark name: " + name);
        }
        File file = File.createTempFile("link", LINK_SUFFIX);
        try {
            Writer writer = new FileWriter(file);
            try {
                // The JSON stores the sandbox id and target exactly as the caller passed them.
                new Gson().toJson(new NSLink(sandbox.getSandboxId(), target), writer);
            } finally {
                writer.close();
            }
            // file.length() is read only after the writer is closed, so the size counts every byte
            // written. The upload goes to the default sandbox.
            NorravioRequestHelper.uploadFile(NorravioRequest.makeUploadFileRequest(file, link, file.length(), null,
                    NorravioRequestHelper.getAuthorizationHeader()), home);
        } finally {
            // The temporary file is removed whether the upload succeeds or throws.
            file.delete();
        }
        return link.getNorravioPath();
    }
}
