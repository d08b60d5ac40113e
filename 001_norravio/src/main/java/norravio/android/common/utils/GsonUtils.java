/*
 * Wraps one shared Gson instance to convert objects to JSON and JSON back to objects, arrays or
 * lists, turning every parse failure into a null result instead of an exception.
 */
package norravio.android.common.utils;

import com.google.gson.Gson;

import java.lang.reflect.Array;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class GsonUtils {

    /**
     * All calls share this instance; Gson instances are thread-safe, so the static field needs no
     * locking.
     */
    static Gson gson = new Gson();

    public static String toJson(Object o) {
        return gson.toJson(o);
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        try {
            return gson.fromJson(json, cls);
        } catch (Exception e) {
        }
        return null;
    }

    public static <T> T[] fromJsonToArray(String json, Class<T> cls) {
        try {
            // A generic T[].class cannot be written, so an empty array of cls supplies the array
            // class Gson needs, e.g. String.class gives String[].class.
            Class<?> arrayClass = Array.newInstance(cls, 0).getClass();
            return (T[]) gson.fromJson(json, (Type) arrayClass);
        } catch (Exception e) {
        }
        return null;
    }

    public static <T> List<T> fromJsonToList(String json, Class<T> cls) {
        try {
            T[] array = fromJsonToArray(json, cls);
            List<T> data = new ArrayList<>();
            // When fromJsonToArray returned null, this loop throws NullPointerException, and the
            // catch below turns that into a null result.
            for (T t : array) {
                data.add(t);
            }
            return data;
        } catch (Exception e) {
        }
        return null;
    }
}
