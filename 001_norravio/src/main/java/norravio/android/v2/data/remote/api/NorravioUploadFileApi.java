/*
 * Declares the upload endpoint that ServiceGenerator.getNorravioUploadFileApi builds. The caller's
 * RequestBody is sent as the content, with sndId, sndMagic and path in the query, and Gson parses
 * the reply into MetaData.
 */
package norravio.android.v2.data.remote.api;

import norravio.android.v2.data.MetaData;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface NorravioUploadFileApi {
    // /mcmd/uploadFile?sndId={sndId}&sndMagic={sndMagic}&path={path}
    @POST("/mcmd/uploadFile")
    Observable<MetaData> uploadFile(@Query("sndId") String sndId,
                                    @Query("sndMagic") String sndMagic,
                                    @Query("path") String path,
                                    @Body RequestBody requestBody);
}
