/*
 * Holds one character entity and renders it as a named, decimal or hex reference, as an XML form,
 * or as plain text.
 */
package com.tencent.tbs.license.reader;

public class HtmlEntity {
    private final String name;
    private final int code;
    private final String xmlForm;
    private final String plain;
    private boolean unicode;

    public HtmlEntity(String name, int code, String xmlForm, boolean unicode) {
        this.name = name;
        this.code = code;
        String def = "&" + name + ";";
        this.xmlForm = xmlForm != null ? xmlForm : def;
        this.plain = unicode ? String.valueOf((char)this.code) : def;
        this.unicode = unicode;
    }

    public String getForm(boolean xml) {
        return xml ? getXmlForm() : getPlain();
    }

    public String getNumericRef() {
        return "&#"+code+";";
    }

    public String getNamedRef() {
        return "&"+name+";";
    }

    public String getPlain() {
        return plain;
    }

    /**
     * Lowercase hex: code 160 gives "&#xa0;".
     */
    public String getHexRef() {
        return "&#x"+Integer.toHexString(code)+";";
    }

    public String getXmlForm() {
        return xmlForm;
    }

    public String getEntityName() {
        return name;
    }

    public int getCode() {
        return code;
    }

    public boolean isUnicode() {
        return unicode;
    }

    /**
     * The cast keeps only the low 16 bits, so codes above 0xFFFF do not round-trip.
     */
    public char getChar() {
        return (char)getCode();
    }
}
