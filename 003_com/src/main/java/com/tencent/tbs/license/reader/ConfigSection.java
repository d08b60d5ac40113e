package com.tencent.tbs.license.reader;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * How one element is rewritten: key is its name (lowercase), value the name it becomes. apply
 * rewrites its attributes: an independent section keeps the originals, otherwise it starts empty;
 * set properties are added, then each listener rule replaces a matching attribute's value with
 * its label (a null label removes the attribute).
 */
public class ConfigSection {
    private final String key;
    private final String value;
    private final boolean independent;
    private final Map<String, String> properties = new LinkedHashMap<String, String>();
    private final List<Listener> listeners = new ArrayList<Listener>();

    public ConfigSection() {
        this(null, null, true);
    }

    public ConfigSection(String key, String value, boolean independent) {
        this.key = key == null ? null : key.toLowerCase();
        this.value = value;
        this.independent = independent;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public boolean isIndependent() {
        return independent;
    }

    public void setProperty(String name, String data) {
        properties.put(name, data);
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public Map<String, String> apply(Map<String, String> original) {
        Map<String, String> result = new LinkedHashMap<String, String>();
        if (independent && original != null) {
            result.putAll(original);
        }
        result.putAll(properties);
        for (Listener l : listeners) {
            for (String name : new ArrayList<String>(result.keySet())) {
                if (l.matches(name, result.get(name))) {
                    if (l.getLabel() == null) {
                        result.remove(name);
                    } else {
                        result.put(name, l.getLabel());
                    }
                }
            }
        }
        return result;
    }
}
