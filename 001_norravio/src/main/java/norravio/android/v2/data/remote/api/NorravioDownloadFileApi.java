/*
 * Declares the file download endpoint that ServiceGenerator.getNorravioDownloadFileApi builds. The
 * Observable yields the raw ResponseBody, and a null version drops that query parameter.
 */
package norravio.android.v2.data.remote.api;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface NorravioDownloadFileApi {
    // /mcmd/getFile?sndId={sndId}&sndMagic={sndMagic}&path={path}&version={version}
    @GET("/mcmd/getFile")
    Observable<ResponseBody> getFile(@Query("sndId") String sndId,
                                     @Query("sndMagic") String sndMagic,
                                     @Query("path") String path,
                                     @Query("version") Long version);
}
