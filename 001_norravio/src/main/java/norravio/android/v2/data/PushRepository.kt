/*
 * Registers and removes a device's push token in two network steps. uploadToken posts the device
 * and token as JSON through NorravioApi.generateDeviceTokenJwt and pulls a JWT field from the
 * reply. It then posts that JWT with the repository's own OkHttpClient and returns it. deleteToken
 * sends a JWT in a DELETE request. Any response outside 200–299 becomes a ServerException carrying
 * the status code and body.
 */
package norravio.android.v2.data

import com.google.gson.JsonObject
import java.io.IOException
import norravio.android.utils.JsonUtils
import norravio.android.utils.LogUtils
import norravio.android.v2.data.remote.api.NorravioApi
import norravio.android.v2.data.remote.api.ServerException
import norravio.android.v2.ui.sandbox.StringUnmasker
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

/**
 * The constructor is private, so create is the only way to build an instance, and each instance
 * builds its own OkHttpClient.
 */
class PushRepository private constructor(
    private val norravioApi: NorravioApi,
) : PushDataSource {
    /**
     * This client carries the direct requests in both methods; NorravioApi serves only the first
     * upload step.
     */
    private val httpClient = OkHttpClient.Builder().build()

    companion object {
        private const val TAG = "PushRepository"

        fun create(norravioApi: NorravioApi): PushRepository {
            return PushRepository(norravioApi)
        }
    }

    @Throws(ServerException::class, IOException::class)
    override fun uploadToken(device: String, token: String): String? {
        LogUtils.logNoop(
            TAG, "${StringUnmasker.unmask("")}$device${StringUnmasker.unmask("")}***"
        )
        // Empty arguments throw IllegalStateException before any network call, not the declared
        // ServerException or IOException.
        check(device.isNotEmpty()) { StringUnmasker.unmask("") }
        check(token.isNotEmpty()) { StringUnmasker.unmask("") }

        // execute() is synchronous, so this method blocks its caller and cannot run on Android's
        // main thread.
        val response = norravioApi.generateDeviceTokenJwt(
            RequestBody.create(
                MediaType.get("application/json; charset=UTF-8"),
                JsonUtils.toJson(
                    mapOf(
                        StringUnmasker.unmask("") to device,
                        "token" to token,
                    )
                ),
            )
        ).execute()

        // The body is read once, before the success check, so it can go into the error; string()
        // consumes it.
        val body = response.body()?.string()

        if (!response.isSuccessful) {
            LogUtils.error(
                TAG, "${StringUnmasker.unmask("")}$body"
            )
            throw ServerException(response.code().toString(), body, null)
        }
        // If the success body lacks this field, jwt is null, the second request is skipped and
        // null is returned.
        val jwt = JsonUtils.fromJson(body, JsonObject::class.java)
            .get(StringUnmasker.unmask(""))
            ?.asString

        LogUtils.logNoop(
            TAG, "${StringUnmasker.unmask("")}***"
        )

        val mediaType = MediaType.parse(StringUnmasker.unmask(""))
        // If this second request fails, the method throws even though the first step succeeded, so
        // the caller gets no JWT.
        if (jwt != null) {
            val resp = httpClient.newCall(
                Request
                    .Builder()
                    .url(StringUnmasker.unmask(""))
                    .post(
                        RequestBody.create(mediaType, "${StringUnmasker.unmask("")}$jwt")
                    )
                    .addHeader("Content-Type", StringUnmasker.unmask(""))
                    .build()
            ).execute()
            val body = resp.body()?.string()
            LogUtils.logNoop(
                TAG, "${StringUnmasker.unmask("")}${resp.code()}${StringUnmasker.unmask("")}$body"
            )
            if (!resp.isSuccessful) {
                throw ServerException(resp.code().toString(), body, null)
            }
        }
        return jwt
    }

    @Throws(ServerException::class, IOException::class)
    override fun deleteToken(jwt: String) {
        LogUtils.logNoop(
            TAG, "${StringUnmasker.unmask("")}***",
        )
        // Same guard as in uploadToken: an empty jwt throws IllegalStateException before any
        // request.
        check(jwt.isNotEmpty()) { StringUnmasker.unmask("") }
        val mediaType = MediaType.parse(StringUnmasker.unmask(""))
        val resp = httpClient.newCall(
            Request
                .Builder()
                .url(StringUnmasker.unmask(""))
                .delete(
                    RequestBody.create(mediaType, "${StringUnmasker.unmask("")}$jwt")
                )
                .build()
        ).execute()
        val body = resp.body()?.string()
        LogUtils.logNoop(
            TAG, "${StringUnmasker.unmask("")}${resp.code()}${StringUnmasker.unmask("")}$body"
        )
        if (!resp.isSuccessful) {
            throw ServerException(resp.code().toString(), body, null)
        }
    }
}
