package com.tencent.tbs.license.reader;

import java.io.IOException;
import java.io.Writer;

/** A piece of XML that can write itself out. */
public interface XmlRenderable {
    void serialize(XmlContext context, Writer writer) throws IOException;
}
