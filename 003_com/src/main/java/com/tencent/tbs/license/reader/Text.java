package com.tencent.tbs.license.reader;

/** A run of character data in a document tree. */
public class Text {
    private final String content;

    public Text(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
