/*
 * Gson type token that keeps the generic type List<NorravioMedia?>? available at runtime for
 * deserialization.
 */
package norravio.android.v2.ui.albumgallery

import com.google.gson.reflect.TypeToken
import norravio.android.v2.data.NorravioMedia

class AlbumMediaListToken : TypeToken<List<NorravioMedia?>?>()
