/*
 * A mutable tree node: attributes keep their insertion order, and re-setting a key replaces its
 * value in place; children are any objects, kept in the order added.
 */
package com.tencent.tbs.license.reader;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** An element of a document tree: its name, attributes (properties) and child nodes. */
public class ContentSource {
    private final String name;
    private final Map<String, String> properties = new LinkedHashMap<String, String>();
    private final List<Object> children = new ArrayList<Object>();

    public ContentSource(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getProperty(String key) {
        return properties.get(key);
    }

    public void setProperty(String key, String value) {
        properties.put(key, value);
    }

    public Map<String, String> getProperties() {
        // The live map, so a caller's changes alter this element's attributes.
        return properties;
    }

    public List getChildren() {
        // The live, raw list; adding through it is the same as addChild.
        return children;
    }

    public void addChild(Object child) {
        children.add(child);
    }
}
