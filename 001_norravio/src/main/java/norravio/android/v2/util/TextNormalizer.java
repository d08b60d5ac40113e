package norravio.android.v2.util;

import static norravio.android.common.Preconditions2.checkNotNull;

import norravio.android.utils.CryptoUtils;

/**
 * <b>@description</b>
 * <p>
 * 内容标准化处理
 */
public class TextNormalizer {
    /**
     * 将输入文本进行标准化处理
     *
     * @param text 原始文本
     * @return 处理后的内容
     */
    public static String normalizeText(String text) {
        checkNotNull(text);
        return CryptoUtils.toBase64Text(text);
    }
}
