package com.tencent.tbs.license.reader;

/** An item of a book's manifest: its id, path in the book and media type. */
public class ContentItem {
    public String id;
    public String href;
    public String mediaType;
}
