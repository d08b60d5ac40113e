package com.tencent.tbs.license.reader;

/** A declaration inside an element (&lt;!DOCTYPE ...&gt;, &lt;?...?&gt;), written as it is. */
public class Declaration {
    private final String content;

    public Declaration(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
