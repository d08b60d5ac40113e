/*
 * Declares the remote command endpoints as a Retrofit interface, which
 * ServiceGenerator.getNorravioApi implements over an OkHttp client with header, error and optional
 * authorization interceptors. Methods returning Call send nothing until execute or enqueue is
 * called, while Observable methods go through the RxJava adapter and issue the request on
 * subscription. Paths starting with "/" resolve from the host root and drop any path in the base
 * URL. checkFile's relative path is appended to the base path instead, and its fixed list=false is
 * merged with the @Query values. Retrofit leaves out any @Query whose value is null, and Gson
 * serializes object and HashMap bodies.
 */
package norravio.android.v2.data.remote.api;

import java.util.HashMap;

import norravio.android.v2.data.AlipayProfEditionPayUrl;
import norravio.android.v2.data.Contacts;
import norravio.android.v2.data.FileHistory;
import norravio.android.v2.data.MetaData;
import norravio.android.v2.data.PubObject;
import norravio.android.v2.data.Sandbox;
import norravio.android.v2.data.TeamGroups;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Sandbox-scoped calls carry sndId and sndMagic as query strings rather than in the body.
 * ServiceGenerator adds the Authorization header separately, so no method here takes credentials
 * of its own.
 */
public interface NorravioApi {
    /**
     * The caller builds the RequestBody, including its media type, and Retrofit sends it
     * unchanged; Gson converts the reply into ApplyTrialResponse.
     */
    @POST("/cmd/applyTeamTrialV1")
    Call<norravio.android.v2.data.ApplyTrialResponse> applyTrial(@Body RequestBody body);

    @POST("/cmd/startTeamFreeTrialV1")
    Call<norravio.android.v2.data.StartTeamFreeTrialResponse> startTeamFreeTrial(@Query("jobId") String jobId,
            @Query("signature") String signature, @Query("phone") String phone, @Query("company") String company,
            @Query("source") String source);

    /**
     * Like applyTrial, returns a Call that the caller must execute or enqueue, with the raw body
     * passed through as given.
     */
    @POST("/cmd/inviteTeamMemberV1")
    Call<norravio.android.v2.data.InviteTeamMemberResponse> inviteTeamMember(@Body RequestBody body);

    /**
     * Uses both styles: the sandbox identifiers go in the query string and the content goes in the
     * caller's RequestBody.
     */
    @POST("/cmd/createFileV1")
    Call<norravio.android.v2.data.CreateFileResponse> createFile(@Query("sndId") String sndId,
            @Query("sndMagic") String sndMagic, @Body RequestBody body);

    /** Registers this device's push token; the answer holds the device's JWT. */
    @POST("/cmd/generateDeviceTokenJwtV1")
    Call<ResponseBody> generateDeviceTokenJwt(@Body RequestBody body);

    // /cmd/getPubObjectV2?path={path}&sndId={sndId}&sndMagic={sndMagic}
    @GET("/cmd/getPubObjectV2")
    Observable<PubObject> getPubObjectV2(@Query("path") String publicLinksStr,
                                         @Query("sndId") String sndId,
                                         @Query("sndMagic") String sndMagic);

    // /cmd/browseVersionsV1?sndId={sndId}&sndMagic={sndMagic}&path={path}
    @GET("/cmd/browseVersionsV1")
    Observable<FileHistory> getFileHistories(@Query("sndId") String sndId,
                                             @Query("sndMagic") String sndMagic,
                                             @Query("path") String path,
                                             @Query("followMove") boolean flag);

    // /cmd/getSandboxDetailV1?sndId={sndId}&sndMagic={sndMagic}
    @GET("/cmd/getSandboxDetailV1")
    Observable<Sandbox> getSandboxDetailV1(@Query("sndId") String sndId,
                                           @Query("sndMagic") String sndMagic);

    // /cmd/pubObjectV1?sndId={sndId}&sndMagic={sndMagic}
    @POST("/cmd/pubObjectV1")
    Observable<PubObject> pubObjectV1(@Query("sndId") String sndId,
                                      @Query("sndMagic") String sndMagic,
                                      @Body PubObjectInternal pubObjectInternal);

    // /cmd/deleteSandboxV1?sndId={sndId}&sndMagic={sndMagic}
    @POST("/cmd/deleteSandboxV1")
    Observable<Void> deleteSandboxV1(@Query("sndId") String sndId,
                                     @Query("sndMagic") String sndMagic);

    // /cmd/createSandboxV1, CreateSandboxInfo:(name, desc, acl, isPhotoBucket, doNotSync)
    @POST("/cmd/createSandboxV1")
    Observable<Sandbox> createSandboxV1(@Body CreateSandboxInfo createSandboxInfo);

    // /cmd/getAlipayProfEditionPayUrl?mobile={mobile}&month={month}&service_plan={servicePlan}
    @GET("/cmd/getAlipayProfEditionPayUrl")
    Observable<AlipayProfEditionPayUrl> getAlipayProfEditionPayUrl(
            @Query("mobile") Integer mobile,
            @Query("month") Integer month,
            @Query("service_plan") String servicePlan
    );

    // /cmd/getContactsV1
    @GET("/cmd/getContactsV1")
    Observable<Contacts> getContactsV1();

    // /cmd/browseTeamGroupsV1?gid={gid}
    @GET("/cmd/browseTeamGroupsV1")
    Observable<TeamGroups> browseTeamGroupsV1(@Query("gid") Long gid);

    // /cmd/restoreFilesV1?sndId={sndId}&sndMagic={sndMagic}, RestoreHistoryFileInfo:(path, from, version)
    @POST("/cmd/restoreFilesV1")
    Observable<ResponseBody> restoreFileToHistoryVersion(@Query("sndId") String sndId,
                                                         @Query("sndMagic") String sndMagic,
                                                         @Body RestoreHistoryFileInfo restoreHistoryFileInfo);

    // /mcmd/mkdir?sndId={sndId}&sndMagic={sndMagic}, PathInternal:(path)
    @POST("/mcmd/mkdir")
    Observable<MetaData> mkdir(@Query("sndId") String sndId,
                               @Query("sndMagic") String sndMagic,
                               @Body PathInternal pathInternal);

    // /cmd/checkBlockV1
    @POST("/cmd/checkBlockV1")
    Call<ResponseBody> checkBlock(@Body HashMap<String, String> param);

    // /cmd/checkBlockListV1
    @POST("/cmd/checkBlockListV1")
    Call<ResponseBody> checkBlockList(@Body HashMap<String, String> param);

    // /cmd/storeBlockV1?name={name}
    @POST("/cmd/storeBlockV1")
    Call<ResponseBody> storeBlock(@Query("name") String params,
                                  @Body RequestBody requestBody);

    // /cmd/storeBlockListV1?name={name}
    @POST("/cmd/storeBlockListV1")
    Call<ResponseBody> storeBlockList(@Query("name") String params,
                                      @Body RequestBody requestBody);

    // /cmd/writeObjectMetaV1?sndId={sndId}&sndMagic={sndMagic}
    @POST("/cmd/writeObjectMetaV1")
    Call<ResponseBody> writeObject(@Query("sndId") String sndId,
                                   @Query("sndMagic") String sndMagic,
                                   @Body HashMap<String, Object> param);

    // mcmd/getMetaData?list=false&sndId={sndId}&sndMagic={sndMagic}&path={path}&etag={etag}&marker={marker}
    @GET("mcmd/getMetaData?list=false")
    Call<MetaData> checkFile(@Query("sndId") String sndId,
                             @Query("sndMagic") String sndMagic,
                             @Query("path") String path,
                             @Query("etag") String etag,
                             @Query("marker") String marker);
}
