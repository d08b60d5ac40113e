package norravio.android.v2.util;

import static norravio.android.common.Preconditions2.checkNotNull;

import norravio.android.v2.data.Sandbox;

public class SandboxIds {
    private SandboxIds() {
        throw new AssertionError();
    }

    /**
     * 获取沙箱标识的十六进制表示
     * @param sandbox 沙箱
     * @return 沙箱唯一标识十六进制
     */
    public static String getSandboxIdHex(Sandbox sandbox) {
        checkNotNull(sandbox);
        return toHexId(sandbox.getSandboxId());
    }

    /**
     * 转换数值为十六进制标识
     * @param sanboxId 沙箱ID
     * @return 十六进制格式唯一标识
     */
    public static String toHexId(Long sanboxId) {
        checkNotNull(sanboxId);
        return Long.toHexString(sanboxId);
    }

    /**
     * 获取沙箱 magic 值的十六进制表示
     *
     * @param sandbox 沙箱实例
     * @return 沙箱 magic 值的十六进制表示
     */
    public static String getMagicHex(Sandbox sandbox) {
        checkNotNull(sandbox);
        return toHexValue(sandbox.getMagic());
    }

    /**
     * 将长整型值转换为十六进制字符串表示
     * @param magic 待转换的值
     * @return 十六进制格式的字符串
     */
    public static String toHexValue(Long magic) {
        checkNotNull(magic);
        return Long.toHexString(magic);
    }

    /** 对字符串逐字符异或解码 */
    public static String decodeString(Object encoded) {
        String text = (String) encoded;
        int length = text.length();
        char[] chars = new char[length];
        int index = length - 1;
        while (index >= 0) {
            char charAt = text.charAt(index);
            int next = index - 1;
            chars[index] = (char) (charAt ^ 0x63);
            if (next < 0) {
                break;
            }
            index = next - 1;
            chars[next] = (char) (text.charAt(next) ^ 0x1c);
        }
        return new String(chars);
    }

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String decode(Object s) {
        return (String) s;
    }
}
