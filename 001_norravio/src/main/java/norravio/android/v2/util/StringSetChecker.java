/*
 * isAllowed tests membership in a static HashSet that toSet builds once, when the class is
 * initialized.
 */
package norravio.android.v2.util;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * 字符串集合检查
 */
public class StringSetChecker {
    private static final Set<String> allowedValues = toSet();

    /**
     * 检查传入的字符串是否在允许的值列表中
     * @param value 目标值
     * @return 是否允许
     */
    public static boolean isAllowed(String value) {
        // HashSet.contains accepts null and matches it only if null was added.
        return allowedValues.contains(value);
    }

    private static Set<String> toSet(String... strings) {
        return new HashSet<String>(Arrays.asList(strings));
    }
}
