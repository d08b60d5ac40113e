/*
 * Represents an XML comment node. serialize, toMarkup and toString all yield "<!--" + content +
 * "-->", with content written as given and the context left unused.
 */
package com.tencent.tbs.license.reader;

import java.io.IOException;
import java.io.Writer;

public class XmlComment extends XmlNode2 implements XmlRenderable {
    private String content;

    public XmlComment(String content) {
        this.content = content;
    }
    
    @Override
    public void serialize(XmlContext context, Writer writer)
    		throws IOException {
    	writer.write(toMarkup());
    }
    
    public String toMarkup() {
        return "<!--" + content + "-->";
    }

    public String getContent() {
    	return content;
    }
    
    @Override
    public String toString() {
        return toMarkup();
    }
}
