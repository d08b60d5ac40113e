/*
 * Carries the title, description and link of a WeChat share as a bean with getters and setters.
 * toString prints the three values with labels from helper decoders, each value wrapped in single
 * quotes and the whole closed with a brace. decode is a standalone XOR routine over the characters
 * of its argument.
 */
package norravio.android.model.json;

import norravio.android.common.DataUrlPrefixes;
import norravio.android.wxapi.ContentTypeStrings;

public class WeChatShareData {
    private String title;
    private String desc;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // Unset fields print as the text null inside the quotes, since string concatenation
        // converts null references.
        return DataUrlPrefixes.decode("") + title + '\'' +
                ContentTypeStrings.decode("") + desc + '\'' +
                DataUrlPrefixes.decode("") + url + '\'' +
                '}';
    }

    // XOR-decodes the string with two alternating keys, walking from the last char backwards
    public static String decode(Object obj) {
        String str = (String) obj;
        int bufLen = str.length();
        char[] chars = new char[bufLen];
        int index = bufLen - 1;
        // Each pass handles two chars from the end: the later one takes the first key and the
        // earlier one the second; an odd length ends at index 0 through the break.
        while (index >= 0) {
            char ch = str.charAt(index);
            int next = index - 1;
            chars[index] = (char) (ch ^ 0x3d);
            if (next < 0) {
                break;
            }
            index = next - 1;
            chars[next] = (char) (str.charAt(next) ^ 0x1d);
        }
        return new String(chars);
    }

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String unscramble(Object s) {
        return (String) s;
    }
}
