package com.tencent.tbs.license.reader;

import java.io.IOException;
import java.io.Writer;

/** A node that writes itself through a NodeWriter. */
public interface Node {
    void serialize(NodeWriter nodeWriter, Writer writer) throws IOException;
}
