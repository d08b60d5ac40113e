package norravio.android.v2.ui.albumbackupsetting

import com.google.gson.reflect.TypeToken

/**
 * 字符串列表TypeToken，用于Gson解析
 */
class StringListTypeToken internal constructor() : TypeToken<ArrayList<String>>()
