/*
 * Serializes an element: the start tag comes first, then each child, then the end tag. An element
 * that isEmptyElement reports gets only its start tag.
 */
package com.tencent.tbs.license.reader;

import java.io.IOException;
import java.io.Writer;
import java.util.Iterator;
import java.util.List;

public class DocumentWriter extends NodeWriter
{
    public DocumentWriter(WriterOptions options)
    {
        super(options);
    }

    @Override
    protected void writeElement(ContentSource node, Writer writer) throws IOException
    {
        writeStartTag(node, writer, false);
        List nodes = node.getChildren();
        if (!isEmptyElement(node))
        {
            Iterator i = nodes.iterator();
            while (i.hasNext())
            {
                Object obj = i.next();
                // Null children are skipped; Declaration and Text children go to their own
                // writers, and any other child is cast to Node and serializes itself through this
                // writer.
                if (obj == null)
                    continue;
                else if (obj instanceof Declaration)
                    writeDeclaration((Declaration) obj, node, writer);
                else if (obj instanceof Text)
                    writeText((Text) obj, node, writer);
                else
                    ((Node) obj).serialize(this, writer);
            }
            writeEndTag(node, writer, false);
        }
    }
}
