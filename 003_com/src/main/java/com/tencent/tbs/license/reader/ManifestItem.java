/*
 * Holds one manifest item: each ATTR_ constant names an XML attribute, and the field beside it
 * holds that attribute's value, null until set.
 */
package com.tencent.tbs.license.reader;

public class ManifestItem {

    public static final String ATTR_ID = "id";
    public static final String ATTR_HREF = "href";
    public static final String ATTR_MEDIA_TYPE = "media-type";
    public static final String ATTR_REQUIRED_NAMESPACE = "required-namespace";
    public static final String ATTR_FALLBACK = "fallback";
    public static final String ATTR_FALLBACK_STYLE = "fallback-style";
    public String id;
    public String href;
    public String mediaType;
    public String requiredNamespace;
    public String fallback;
    public String fallbackStyle;
}
