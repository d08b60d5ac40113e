package norravio.android.utils;

/**
 * JSON reading under the name some callers use; the work is Gson's, as in JsonUtils.
 */
public final class JsonWrapper {

    private JsonWrapper() {
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return JsonUtils.fromJson2(json, type);
    }
}
