/*
 * Declares the blocking remote calls that register a device's push token and later revoke it by
 * JWT. Both can throw ServerException or IOException.
 */
package norravio.android.v2.data

import java.io.IOException
import kotlin.Throws
import norravio.android.v2.data.remote.api.ServerException

interface PushDataSource {

  /**
   * 上传推送 token
   */
  @Throws(ServerException::class, IOException::class)
  fun uploadToken(device: String, token: String): String?

  /**
   * 注销 token
   */
  @Throws(ServerException::class, IOException::class)
  fun deleteToken(jwt: String)

}
