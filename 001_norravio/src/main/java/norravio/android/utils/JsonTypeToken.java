/*
 * Gson TypeToken subclass that captures List<Object> as a generic type for deserialization.
 */
package norravio.android.utils;

import com.google.gson.reflect.TypeToken;

class JsonTypeToken extends TypeToken<java.util.List<Object>> {
    JsonTypeToken() {
    }
}
