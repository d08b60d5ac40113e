/*
 * Base class for turning a ContentSource tree into markup text. write collects the output into a
 * string and leaves the traversal to writeElement, while the helpers emit start tags with
 * attributes, end tags, text and declarations. WriterOptions decide whether childless elements use
 * the self-closing form and whether text is escaped.
 */
package com.tencent.tbs.license.reader;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Map;

/** Writes a document tree out as markup; subclasses decide how an element's content goes. */
public abstract class NodeWriter {
    protected final WriterOptions options;

    public NodeWriter(WriterOptions options) {
        this.options = options;
    }

    public String write(ContentSource node) throws IOException {
        StringWriter w = new StringWriter();
        writeElement(node, w);
        return w.toString();
    }

    protected abstract void writeElement(ContentSource node, Writer writer) throws IOException;

    protected boolean isEmptyElement(ContentSource node) {
        return options.useEmptyElementTags && node.getChildren().isEmpty();
    }

    protected void writeStartTag(ContentSource node, Writer writer, boolean newLine) throws IOException {
        writer.write("<" + node.getName());
        for (Map.Entry<String, String> e : node.getProperties().entrySet()) {
            // Attribute values are always escaped, but keys are written as they stand.
            writer.write(" " + e.getKey() + "=\"" + escape(e.getValue()) + "\"");
        }
        writer.write(isEmptyElement(node) ? "/>" : ">");
        if (newLine) {
            writer.write("\n");
        }
    }

    protected void writeEndTag(ContentSource node, Writer writer, boolean newLine) throws IOException {
        writer.write("</" + node.getName() + ">");
        if (newLine) {
            writer.write("\n");
        }
    }

    protected void writeText(Text text, ContentSource parent, Writer writer) throws IOException {
        // With escapeText off, text goes out raw, so any markup characters in it reach the output
        // unchanged.
        writer.write(options.escapeText ? escape(text.getContent()) : text.getContent());
    }

    protected void writeDeclaration(Declaration declaration, ContentSource parent, Writer writer) throws IOException {
        // Declarations are never escaped.
        writer.write(declaration.getContent());
    }

    protected static String escape(String s) {
        // Ampersands are replaced first; replacing them later would turn an already produced
        // '&lt;' into '&amp;lt;'. For example, 'a<b & "c"' becomes 'a&lt;b &amp; &quot;c&quot;'.
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
