/*
 * Supplies workspace ticket counts as a cold flow. It checks login and team membership, emits the
 * summary cached in the local key-value store, then fetches a fresh summary over HTTP and caches
 * the raw response body. The server call needs an access token, which is held in two fields. Those
 * fields are filled from the stored token record, or through refreshToken when the token is
 * missing or its expiry time has passed. The calls run in this order: getTicketInfoFlow,
 * getTicketSummaryFromServer, getAccessToken, then refreshToken.
 */
package norravio.android.v2.data

import com.google.gson.JsonObject
import java.net.URI
import java.util.concurrent.locks.ReentrantLock
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import norravio.android.AppSession
import norravio.android.common.UserInfo
import norravio.android.common.utils.GsonUtils
import norravio.android.dao.ErrorLog
import norravio.android.dao.ErrorLogDao
import norravio.android.utils.CryptoUtils
import norravio.android.utils.Logger
import norravio.android.v2.ui.contacts.StringDecoder
import norravio.android.v2.ui.newpreference.PreferenceStrings
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Keeps the current access token and its expiry in memory, so one instance can reuse a token
 * across many flow collections.
 */
internal class WorkspaceRepository {
  /**
   * Taken only inside refreshToken, around parsing the token response and writing the token fields
   * and stored record.
   */
  private val lock = ReentrantLock()

  // Emits the cached summary first, then the server one if it differs from the cache.
  suspend fun getTicketInfoFlow(): Flow<WorkspaceTicketInfo> =
      flow {
        Logger.info(TAG, TeamInitFile.decodeString(""))

        // A logged-out user gets Unavailable with default arguments, and nothing is read from
        // storage or the network.
        if (!AppSession.getInstance().isLoggedIn()) {
          emit(WorkspaceTicketInfo.Unavailable())
          return@flow
        }

        // Logged in but not in a team gives Unavailable with isLogin set to true.
        if (!UserInfo.getFromDb().isInTeam) {
          emit(WorkspaceTicketInfo.Unavailable(isLogin = true))
          return@flow
        }

        // A null result means no usable cached summary, so nothing is emitted before the network
        // call.
        val ticketSummaryFromDb = getTicketSummaryFromDb()
        if (ticketSummaryFromDb != null) {
          emit(
              WorkspaceTicketInfo.Available(
                  unreadTicketsCount = ticketSummaryFromDb.payload.data.unreadTicketsCount,
                  todoTicketsCount = ticketSummaryFromDb.payload.data.todoTicketsCount,
                  todoTickets = ticketSummaryFromDb.payload.data.todoTickets))
        }

        val ticketSummaryFromServer = getTicketSummaryFromServer()
        // The comparison uses WorkspaceTicketSummary equality. Unavailable is emitted only when no
        // cached value was emitted, so every collection gets at least one value.
        if (ticketSummaryFromServer == null || ticketSummaryFromServer == ticketSummaryFromDb) {
          if (ticketSummaryFromDb == null) {
            emit(WorkspaceTicketInfo.Unavailable(isLogin = true, isInTeam = true))
          }
          return@flow
        }

        Logger.info(TAG, PreferenceStrings.decodeString(""))

        emit(
            WorkspaceTicketInfo.Available(
                unreadTicketsCount = ticketSummaryFromServer.payload.data.unreadTicketsCount,
                todoTicketsCount = ticketSummaryFromServer.payload.data.todoTicketsCount,
                todoTickets = ticketSummaryFromServer.payload.data.todoTickets))
      }

  /**
   * Parses the JSON stored under the summary key back into the model that the server call saves.
   */
  private fun getTicketSummaryFromDb(): WorkspaceTicketSummary? {
    val json =
        ErrorLogDao.getValue("workspace_ticket_summary")
    return GsonUtils.fromJson(json, WorkspaceTicketSummary::class.java)
  }

  /**
   * Returns null for a missing token, a 401, any other non-success code, an unparsable body or any
   * exception. Only a successful, parsable body is cached.
   */
  private fun getTicketSummaryFromServer(): WorkspaceTicketSummary? {
    try {
      val accessToken = this.getAccessToken()
      if (accessToken.isNullOrEmpty()) {
        return null
      }

      val response =
          OkHttpClient.Builder()
              .build()
              .newCall(
                  Request.Builder()
                      .url(StringDecoder.decodeString(""))
                      .get()
                      .header(WorkspaceTicketSummary.decodeString(""), accessToken)
                      .build())
              .execute()
      val responseCode = response.code()
      val json = response.body()?.string()
      // On 401 the persisted token record is removed and the call returns null without retrying.
      if (responseCode == 401) {
        Logger.warn(TAG, StringDecoder.decodeString("") + responseCode + WorkspaceTicketSummary.decodeString("") + json)
        ErrorLogDao.delete("workspace_access_token")
        return null
      }
      if (!response.isSuccessful()) {
        Logger.error(TAG, StringDecoder.decodeString("") + responseCode + WorkspaceTicketSummary.decodeString("") + json)
        return null
      }

      // The raw server JSON is stored rather than a re-serialized object, so the next cache read
      // parses exactly what the server sent.
      val result = GsonUtils.fromJson(json, WorkspaceTicketSummary::class.java)
      if (result != null) {
        ErrorLogDao.save(
            ErrorLog("workspace_ticket_summary", json)
        )

        return result
      }
    } catch (e: Exception) {
      Logger.error(TAG, StringDecoder.decodeString(""), e)
    }

    return null
  }

  /**
   * Null until loaded from the store or set by refreshToken.
   */
  private var accessToken: String? = null
  /**
   * Holds an absolute epoch-millisecond time, as set in refreshToken. Zero means nothing has been
   * loaded yet.
   */
  private var expiresIn = 0L

  private fun getAccessToken(): String? {
    // The store is read only when memory is empty. If no record exists, the token stays null and
    // the expiry stays 0.
    if (accessToken == null || expiresIn <= 0) {
      val json =
          ErrorLogDao.getValue(
              "workspace_access_token")

      Logger.debug(TAG, WorkspaceTicketSummary.decodeString("") + json?.let { "***" })

      val info = GsonUtils.fromJson(json, JsonObject::class.java)
      accessToken = info?.get(StringDecoder.decodeString(""))?.asString
      expiresIn = info?.get(WorkspaceTicketSummary.decodeString(""))?.asLong ?: 0
    }

    // An expiry of 0 or any past timestamp triggers a refresh. If the refresh fails, whatever
    // token is already held is returned, possibly null.
    if (accessToken == null || expiresIn < System.currentTimeMillis()) {
      refreshToken()
    }

    return accessToken
  }

  /**
   * Requests a signed URL and reads the token from a nested JSON object in the response.
   */
  private fun refreshToken() {
    val authUrl =
        CryptoUtils.buildSignedUrl(
            URI.create(WorkspaceTicketSummary.decodeString(""))
                .toString())
    Logger.debug(TAG, StringDecoder.decodeString("") + authUrl)

    val client =
        OkHttpClient.Builder()
            .cookieJar(
                object : CookieJar {
                  // Each response replaces the saved cookies instead of merging them, and the jar
                  // lives only as long as this client.
                  private var cookies: List<Cookie>? = null

                  override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
                    this.cookies = cookies
                  }

                  override fun loadForRequest(url: HttpUrl): List<Cookie> {
                    return cookies ?: ArrayList()
                  }
                })
            .build()

    val request = Request.Builder().url(authUrl).get().build()
    // A network failure gives a null response, so the body and JSON are null and no token is
    // stored.
    val response =
        try {
          client.newCall(request).execute()
        } catch (e: Exception) {
          Logger.error(TAG, WorkspaceTicketSummary.decodeString(""), e)
          null
        }

    val json = response?.body()?.string()
    Logger.debug(TAG, StringDecoder.decodeString("") + json?.let { "***" })

    val responseJson = GsonUtils.fromJson(json, JsonObject::class.java)

    lock.lock()
    try {
      val tokenJson =
          responseJson?.getAsJsonObject(WorkspaceTicketSummary.decodeString(""))
              ?.getAsJsonObject(StringDecoder.decodeString(""))
      val accessToken = tokenJson?.get(WorkspaceTicketSummary.decodeString(""))?.asString
      Logger.debug(TAG, StringDecoder.decodeString("") + accessToken?.let { "***" })

      if (!accessToken.isNullOrEmpty()) {
        // The token is kept for 14 days.
        val expiresIn = System.currentTimeMillis() + 14 * 24 * 60 * 60 * 1000L

        this.accessToken = accessToken
        this.expiresIn = expiresIn

        // Persisting the token lets a new repository instance reload it in getAccessToken without
        // another refresh.
        ErrorLogDao.save(
            ErrorLog(
                "workspace_access_token", GsonUtils.toJson(
                    mapOf(
                        WorkspaceTicketSummary.decodeString("") to accessToken,
                        StringDecoder.decodeString("") to expiresIn))))
      }
    } catch (e: Exception) {
      Logger.error(TAG, WorkspaceTicketSummary.decodeString(""), e)
    } finally {
      lock.unlock()
    }
  }

  companion object {
    private const val TAG = "WorkspaceRepository"
  }
}
