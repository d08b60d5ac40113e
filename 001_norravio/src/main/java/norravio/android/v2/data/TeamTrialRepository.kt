/*
 * Sends team-trial and team-invite requests through the shared API service and seeds a sandbox
 * with a fixed set of starter files. Each network method builds either a JSON body or a list of
 * arguments, runs the call synchronously with execute(), and returns the parsed body on success.
 * An empty success body or any non-success status becomes a ServerException carrying the HTTP
 * status code and, where available, the server's error text. The companion object holds the
 * starter-file tables and lookups that check whether a filename matches an entry by either its
 * Chinese or English path.
 */
package norravio.android.v2.data

import java.io.IOException

import okhttp3.MediaType
import okhttp3.RequestBody

import norravio.android.utils.ClipboardUtils
import norravio.android.utils.JsonUtils
import norravio.android.utils.Logger
import norravio.android.v2.ApiServiceProvider
import norravio.android.v2.data.remote.api.ServerException
import norravio.android.v2.ui.share.ViewModelStoreOwnerHelper
import norravio.android.v2.util.SandboxParams

/**
 * Keeps no per-instance state; every call goes through ApiServiceProvider.apiService(), so
 * instances from create() are interchangeable.
 */
class TeamTrialRepository : TeamTrialDataSource {

    /**
     * Blocks the calling thread until the server answers, so callers need to run it off the main
     * thread.
     */
    @Throws(IOException::class)
    override fun applyTrial(nickname: String, phone: String): ApplyTrialResponse {
        // JsonUtils serialises this map as the request JSON; the last entry always carries
        // blankValue.
        val requestBody = mapOf(
            "" to nickname,
            "" to phone,
            ApplyTrialResponse.decode("") to blankValue)

        val body = RequestBody.create(
            MediaType.get(ViewModelStoreOwnerHelper.decode("")),
            JsonUtils.toJson(requestBody))

        // Transport failures from execute() surface as IOException, as the @Throws declares; HTTP
        // errors are handled below.
        val response = ApiServiceProvider.apiService()
            .applyTrial(body)
            .execute()
        // A 2xx status with no parseable body is still treated as a failure and reported with the
        // status code.
        return if (response.isSuccessful) {
            response.body() ?: throw ServerException(
                response.code().toString(),
                ApplyTrialResponse.decode(""),
                null)
        } else {
            // The error body is read once as a string, and the fixed fallback message is used only
            // when the response has no error body at all.
            val errStr = response.errorBody()?.string() ?: ViewModelStoreOwnerHelper.decode("")
            throw ServerException(response.code().toString(), errStr, null)
        }
    }

    /**
     * The four checks run before any network call; a null field throws IllegalStateException, and
     * the decode call for its message only runs in that case.
     */
    @Throws(IOException::class)
    override fun startTeamFreeTrial(teamTrialRequest: TeamTrialRequest): StartTeamFreeTrialResponse {
        checkNotNull(teamTrialRequest.jobId) {
            ViewModelStoreOwnerHelper.decode("")
        }
        checkNotNull(teamTrialRequest.signature) {
            ApplyTrialResponse.decode("")
        }
        checkNotNull(teamTrialRequest.phone) {
            ViewModelStoreOwnerHelper.decode("")
        }
        checkNotNull(teamTrialRequest.company) {
            ApplyTrialResponse.decode("")
        }

        // These fields go as separate call arguments rather than a JSON body, with blankValue
        // always passed last.
        val response = ApiServiceProvider.apiService()
            .startTeamFreeTrial(
                teamTrialRequest.jobId,
                teamTrialRequest.signature,
                teamTrialRequest.phone,
                teamTrialRequest.company,
                blankValue)
            .execute()
        return if (response.isSuccessful) {
            response.body() ?: throw ServerException(
                response.code().toString(),
                ViewModelStoreOwnerHelper.decode(""),
                null)
        } else {
            val errStr = response.errorBody()?.string() ?: ApplyTrialResponse.decode("")
            throw ServerException(response.code().toString(), errStr, null)
        }
    }

    /**
     * Declared nullable, but it either returns a non-null body or throws.
     */
    @Throws(IOException::class)
    override fun inviteTeamMember(customTicket: String?, reusable: Boolean?, exp: Long?, sig: String?, ticket: String?, randstr: String?): InviteTeamMemberResponse? {
        // The expiry depends on the device clock; with currentTime at 1,000,000 ms the sent value
        // is 433,000,000 ms.
        val currentTime = System.currentTimeMillis()
        // Expires five days from now
        val five_days = 432000000 + currentTime
        val requestBody = mapOf(
            ViewModelStoreOwnerHelper.decode("") to 5368709120L,
            ApplyTrialResponse.decode("") to five_days,
            ViewModelStoreOwnerHelper.decode("") to customTicket,
            ApplyTrialResponse.decode("") to exp,
            ViewModelStoreOwnerHelper.decode("") to sig,
            ApplyTrialResponse.decode("") to reusable,
            "" to ticket,
            ViewModelStoreOwnerHelper.decode("") to randstr
        )
        val body = RequestBody.create(
            MediaType.get(ApplyTrialResponse.decode("")),
            JsonUtils.toJson(requestBody))

        val response = ApiServiceProvider.apiService()
            .inviteTeamMember(body)
            .execute()
        return if (response.isSuccessful) {
            response.body() ?: throw ServerException(
                response.code().toString(),
                ViewModelStoreOwnerHelper.decode(""),
                null)
        } else {
            val errStr = response.errorBody()?.string() ?: ApplyTrialResponse.decode("")
            throw ServerException(response.code().toString(), errStr, null)
        }
    }

    /**
     * The locale is read once, so every file in one run uses the same language path.
     */
    override fun createFile(sandbox: Sandbox) {
        val isChinese = ClipboardUtils.isChineseLocale()
        val createFileList =
            TEAM_INIT_FILES
        // Files are created one request at a time in table order; the first failure throws and
        // stops the loop, and files already created stay in place.
        for (createFile in createFileList) {
            val filePath = if (isChinese) createFile.pathZh else createFile.pathEn
            val requestBody = mapOf(
                "" to filePath,
                ViewModelStoreOwnerHelper.decode("") to createFile.contentUri)

            val body = RequestBody.create(
                MediaType.get(ApplyTrialResponse.decode("")),
                JsonUtils.toJson(requestBody))

            // Every request carries the sandbox id and magic, wrapped by SandboxParams.
            val response = ApiServiceProvider.apiService()
                .createFile(
                    SandboxParams.sandboxIdParam(sandbox.sandboxId), SandboxParams.magicParam(sandbox.magic), body)
                .execute()

            if (response.isSuccessful) {
                val result = response.body() ?: throw ServerException(
                    response.code().toString(),
                    ApplyTrialResponse.decode(""),
                    null)
                // On success the result is only logged; the method returns nothing.
                Logger.log(TAG, "${ViewModelStoreOwnerHelper.decode("")}$result")
            } else {
                val errStr = response.errorBody()?.string() ?: ViewModelStoreOwnerHelper.decode("")
                throw ServerException(response.code().toString(), errStr, null)
            }
        }
    }

    companion object {
        private const val TAG = ""

        /**
         * A shared empty value sent by applyTrial and startTeamFreeTrial.
         */
        private val blankValue = ""

        /**
         * The three files that createFile seeds into a new sandbox; isTeamInitFile matches names
         * against the same entries.
         */
        private val TEAM_INIT_FILES = arrayOf(
            TeamInitFile(
                ApplyTrialResponse.decode(""),
                ViewModelStoreOwnerHelper.decode(""),
                ApplyTrialResponse.decode("")),
            TeamInitFile(
                ViewModelStoreOwnerHelper.decode(""),
                ApplyTrialResponse.decode(""),
                ViewModelStoreOwnerHelper.decode("")),
            TeamInitFile(
                ApplyTrialResponse.decode(""),
                ViewModelStoreOwnerHelper.decode(""),
                ApplyTrialResponse.decode(""))
        )

        /**
         * This table is used only by isDefaultInitFile; createFile never creates these entries.
         */
        private val DEFAULT_INIT_FILES = arrayOf(
            TeamInitFile(
                ApplyTrialResponse.decode(""),
                ViewModelStoreOwnerHelper.decode(""),
                ""),
            TeamInitFile(
                ApplyTrialResponse.decode(""),
                ViewModelStoreOwnerHelper.decode(""),
                "")
        )

        /**
         * Matching is exact and case-sensitive, against either language path; find returns the
         * first hit, and comparing it to null turns that into a Boolean.
         */
        @JvmStatic
        fun isDefaultInitFile(filename: String) =
            DEFAULT_INIT_FILES.find { it.pathZh == filename || it.pathEn == filename } != null

        /**
         * Uses the same rules as isDefaultInitFile, but checks the three entries that createFile
         * seeds.
         */
        @JvmStatic
        fun isTeamInitFile(filename: String) =
            TEAM_INIT_FILES.find { it.pathZh == filename || it.pathEn == filename } != null

        // Create TeamTrialRepository instance
        fun create(): TeamTrialRepository {
            return TeamTrialRepository()
        }
    }
}
