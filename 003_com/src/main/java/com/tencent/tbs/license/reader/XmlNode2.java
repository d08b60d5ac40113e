package com.tencent.tbs.license.reader;

/** A node of a parsed XML tree, knowing its parent. */
public abstract class XmlNode2 {
    protected XmlNode2 parent;

    public XmlNode2 getParent() {
        return parent;
    }

    public void setParent(XmlNode2 parent) {
        this.parent = parent;
    }
}
