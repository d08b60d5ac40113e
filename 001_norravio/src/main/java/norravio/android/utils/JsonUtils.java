package norravio.android.utils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.Reader;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import norravio.android.common.Preconditions2;

/**
 * 工具函数
 */
public class JsonUtils {

    /**
     * 将对象转化为 json 字符串
     *
     * @param source 要转换的对象
     * @return 返回该对象转换出来的 json 字符串
     */
    public static String toJson(Object source) {
        return toJson3(source);
    }

    public static <T> T fromJson(String json, Class<T> converseType) {
        return fromJson2(json, converseType);
    }

    public static String toJson3(Object source) {
        return new Gson().toJson(source);
    }

    /**
     * 将字符串转换成 List
     *
     * @param source json 字符串
     * @param <T>    Object 类型
     * @return List
     */
    public static <T> List<T> parseList(String source) {
        Type type = new JsonTypeToken().getType();
        return new Gson().fromJson(source, type);
    }

    /**
     * 将 json 字符串转化为对应的对象
     *
     * @param json         要转换的 json 字符串
     * @param converseType 要转换的类型
     * @return 转化后得到的对象
     */
    public static <T> T fromJson2(
            String json,
            Class<T> converseType) {
        return new Gson().fromJson(json, converseType);
    }

    /**
     * 将数据流中的 json 转化为对应的对象
     */
    public static <T> T fromJson3(
            Reader reader,
            Class<T> converseType) {
        return new Gson().fromJson(reader, converseType);
    }

    /**
     * 将包含所有元素的 Map 类型 key-value 转换为对应的 json 字符串
     *
     * @param params 要转换的 Map 类型 key-value
     * @return 返回转换后的 String 类型 json 字符串
     */
    public static String toJson4(Map<String, String> params) {
        Preconditions2.checkNotNull(params);
        //jsonObject可以将参数一一对应着添加进 jsonObject keys和values
        JsonObject jsonObject = new JsonObject();
        //遍历一个Map ，N多key---》value
        for (Iterator<String> iterator = params.keySet().iterator();
                iterator.hasNext();) {
            String key = iterator.next();
            jsonObject.addProperty(key, params.get(key));
        }
        return toJson3(jsonObject);
    }

    /**
     * 将一个元素转换为 key - value 键值对的 json字符串
     *
     * @param key   对应 Map 中的 key
     * @param value 对应 Map 中的 value
     * @return 返回 json 字符串
     */
    public static String toJson2(String key, String value) {
        Map<String, String> params = new HashMap<>();
        params.put(key, value);
        return JsonUtils.toJson4(params);
    }

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String decodeString(Object s) {
        return (String) s;
    }
}
