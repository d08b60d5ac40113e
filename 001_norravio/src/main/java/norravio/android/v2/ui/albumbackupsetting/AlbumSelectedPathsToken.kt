/*
 * Captures the generic type ArrayList<String> as a Gson TypeToken for deserialization.
 */
package norravio.android.v2.ui.albumbackupsetting

import com.google.gson.reflect.TypeToken

internal class AlbumSelectedPathsToken : TypeToken<ArrayList<String>>()
