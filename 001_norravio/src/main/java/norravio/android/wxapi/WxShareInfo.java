/*
 * Holds the title, type, thumbnail url, description and link needed for a share, filled either
 * through setters or by Gson from JSON. toString joins the fields between separator strings from
 * two decode helpers, and a static decode applies an alternating XOR with its own pair of keys.
 */
package norravio.android.wxapi;

import com.google.gson.Gson;

import norravio.android.common.exceptions.FatalException;
import norravio.android.v2.util.TextCodec;

/**
 * 分享微信所需的相关信息
 */
public class WxShareInfo {

    /**
     * 标题
     */
    private String title;

    /**
     * 分享的类型
     */
    private int type;

    /**
     * 缩略图地址
     */
    private String thumbUrl;

    /**
     * 描述
     */
    private String description;

    /**
     * 链接地址
     */
    private String link;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    @Override
    public String toString() {
        // insert at index 0 on an empty builder acts like append; null fields print as "null".
        return new StringBuilder()
                .insert(0, FatalException.decode("")).append(title)
                .append('\'').append(TextCodec.decode(""))
                .append(type).append(FatalException.decode("")).append(thumbUrl).append('\'')
                .append(TextCodec.decode("")).append(description).append('\'')
                .append(FatalException.decode("")).append(link).append('\'').append('}').toString();
    }

    public static WxShareInfo parseJson(String json) {
        // Gson maps JSON keys to the field names above; keys absent from the JSON leave the
        // strings null and type 0.
        return new Gson().fromJson(json, WxShareInfo.class);
    }

    /**
     * 字符串解密
     */
    public static String decode(Object encode) {
        String toChange = (String) encode;
        char[] chars = new char[toChange.length()];
        int i = toChange.length() - 1;
        int j;
        // Keys alternate from the end: for length 4, indices 3 and 1 get 0xa and indices 2 and 0
        // get 0xc; empty input returns an empty string.
        while (i >= 0) {
            chars[i] = (char) (toChange.charAt(i) ^ 0xa);
            j = i - 1;
            if (j < 0)
                break;
            chars[j] = (char) (toChange.charAt(j) ^ 0xc);
            i = j - 1;
        }
        return new String(chars);
    }
}
