/*
 * Null-safe emptiness checks for collections, object arrays and long arrays, where null counts as
 * empty, plus a typed list-to-array conversion and a pass-through string cast.
 */
package norravio.android.utils;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.List;

public class CollectionUtils {
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static <T> boolean isEmpty(T[] collection) {
        return collection == null || collection.length == 0;
    }

    public static boolean isEmpty(long[] collection) {
        return collection == null || collection.length == 0;
    }

    /**
     * Unlike the static helpers, this is an instance method. Array.newInstance builds an array of
     * exactly list.size() of the runtime type, so List.toArray fills it in place.
     */
    public <T> T[] toArray(List<T> list, Class<T> type) {
        @SuppressWarnings("unchecked")
        T[] result = list.toArray((T[]) Array.newInstance(type, list.size()));
        return result;
    }

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String decodeString(Object s) {
        return (String) s;
    }

    public static boolean isCollectionEmpty(Collection<?> collection) {
        return isEmpty(collection);
    }
}
