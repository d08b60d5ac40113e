/*
 * Keeps ConfigSection objects keyed by prefix, plus one root section whose listeners and apply
 * step cover every lookup. find and contains lowercase the prefix before looking it up. Plain keys
 * create sections, while dotted keys set a property on a section that is already registered. When
 * a settings map is loaded, a dotted entry that comes before its section is dropped, so the result
 * depends on the map's iteration order.
 */
package com.tencent.tbs.license.reader;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class NamespaceRegistry
{
    private Map map;
    private ConfigSection rootNode;

    public NamespaceRegistry()
    {
        this.map = new HashMap();
        this.rootNode = new ConfigSection();
    }

    public NamespaceRegistry(Map settings)
    {
        this();
        setAll(settings);
    }

    public void register(ConfigSection section)
    {
        if (section != null)
        {
            map.put(section.getKey(), section);
        }
    }

    public ConfigSection find(String prefix)
    {
        return (prefix != null) ? (ConfigSection) map.get(prefix.toLowerCase()) : null;
    }

    public boolean contains(String prefix)
    {
        return (prefix != null && map.containsKey(prefix.toLowerCase()));
    }

    public void addListener(Listener listener)
    {
        rootNode.addListener(listener);
    }

    public void setEntry(String key, String data)
    {
        // A key with a dot after its first character counts as "prefix.property"; a key starting
        // with a dot goes to the else branch. If the prefix is not registered, the entry is
        // silently ignored.
        if (key.indexOf('.') > 0)
        {
            String[] fields = StringSplitter.split(key, ".");
            ConfigSection section = find(fields[0]);
            if (section != null)
            {
                section.setProperty(fields[1], data);
            }
        }
        else
        {
            String value = null;
            boolean as_independent = true;
            if (data != null)
            {
                // Data such as "x;no" gives value "x" and a dependent section. "x", "x,yes" and
                // "x,1" leave as_independent true.
                String strs[] = StringSplitter.split(data, ",;");
                if (strs.length > 0)
                    value = strs[0];
                if (strs.length > 1 && !("true".equalsIgnoreCase(strs[1]) || "yes".equalsIgnoreCase(strs[1]) || "1".equals(strs[1])))
                {
                    as_independent = false;
                }
            }
            register(new ConfigSection(key, value, as_independent));
        }
    }

    public void setAll(Map settings)
    {
        Iterator iter = settings.entrySet().iterator();
        while (iter.hasNext())
        {
            Map.Entry entry = (Map.Entry) iter.next();
            setEntry((String) entry.getKey(), (String) entry.getValue());
        }
    }

    public Map<String, String> resolveMap(String prefix, Map<String, String> original)
    {
        // The prefix's own section is applied first and the root section second, so the root sees
        // the section's output; an unknown prefix skips straight to the root.
        ConfigSection section = find(prefix);
        Map<String, String> result = (section != null) ? section.apply(original) : original;
        result = rootNode.apply(result);
        return result;
    }

    public String resolveValue(String name)
    {
        String value = name;
        if (contains(name))
        {
            ConfigSection section = find(name);
            value = (section != null) ? section.getValue() : name;
        }
        return value;
    }

    /**
     * Removes only the registered sections; the root section and its listeners stay.
     */
    public void clear()
    {
        map.clear();
    }

}
