package norravio.android.v2.util;

import android.text.TextUtils;

public class SuffixMatcher {

    /**
     * 判断名称是否以任一已知后缀结尾
     * @param name 名称
     * @return 是否存在已知后缀
     */
    public static boolean hasKnownSuffix(String name) {
        // The emptiness check runs first, so a null name never reaches endsWith.
        return !TextUtils.isEmpty(name) &&
                (
                        name.endsWith("") ||
                                name.endsWith("") ||
                                name.endsWith("") ||
                                name.endsWith("")
                );
    }
}
