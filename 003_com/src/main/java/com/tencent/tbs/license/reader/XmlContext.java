package com.tencent.tbs.license.reader;

/** What serializing XML needs to know: the encoding written. */
public class XmlContext {
    public String encoding = "UTF-8";
}
