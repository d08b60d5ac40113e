/*
 * A raw, argument-less subclass of Gson's TypeToken.
 */
package norravio.android.utils;

import com.google.gson.reflect.TypeToken;

class GsonTypeToken extends TypeToken {
    GsonTypeToken() {
    }
}
