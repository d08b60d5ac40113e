/*
 * Holds one CSS rule's declarations in an insertion-ordered map with lowercase keys, and turns
 * selected ones into the typed values the reader draws with. applyProperties fills the map and
 * captures the stylesheet's base size, which later scales em and percent font sizes, so it should
 * run before getFontSize is read. When a value is missing or cannot be parsed, the colour getters
 * fall back to transparent, black, or the text colour. hasAttribute uses the same parsing to say
 * whether a value is usable.
 */
package com.tencent.tbs.license.reader;

import android.graphics.Color;

import com.tencent.mttreader.ReaderHost;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The declarations of one CSS rule, with the typed values the reader uses: colours, font size
 * (em and % relative to the stylesheet's base size) and which attributes are set.
 */
public class GroupParent implements Cloneable {
    /** Attribute id of a background fill. */
    public static final int ATTR_BACKGROUND = 24;
    public static final int ATTR_COLOR = 1;
    public static final int ATTR_FONT_SIZE = 2;
    public static final int ATTR_BORDER_COLOR = 3;

    private final ReaderHost host;
    private final String name;
    private Map<String, String> properties = new LinkedHashMap<String, String>();
    /**
     * The base for em and % sizes; it stays 16 unless a context supplies another.
     */
    private float baseFontSize = 16f;

    public GroupParent(ReaderHost host, String name) {
        this.host = host;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void applyProperties(Map<String, String> props, StyleSheetContext context) {
        if (context != null) {
            baseFontSize = context.baseFontSize;
        }
        // Keys are lowercased so later lookups by lowercase name find them. Entries with a null or
        // empty key or a null value are skipped, and a repeated key overwrites the earlier value.
        for (Map.Entry<String, String> e : props.entrySet()) {
            if (e.getKey() != null && e.getKey().length() > 0 && e.getValue() != null) {
                properties.put(e.getKey().toLowerCase(), e.getValue());
            }
        }
    }

    public String getProperty(String name) {
        return properties.get(name);
    }

    /** A copy whose later changes do not reach this rule. */
    @Override
    public GroupParent clone() {
        GroupParent copy = new GroupParent(host, name);
        // Gets a fresh map so the copy's later merges stay out of this rule; the host reference is
        // shared.
        copy.properties = new LinkedHashMap<String, String>(properties);
        copy.baseFontSize = baseFontSize;
        return copy;
    }

    /** Takes other's declarations over this rule's. */
    public void merge(GroupParent other) {
        if (other != null) {
            // putAll overwrites, so on a key both rules set, the other rule's value wins.
            properties.putAll(other.properties);
        }
    }

    public boolean hasAttribute(int attr) {
        switch (attr) {
            case ATTR_BACKGROUND:
                return parseColor(properties.get("background-color")) != null;
            case ATTR_COLOR:
                return parseColor(properties.get("color")) != null;
            case ATTR_FONT_SIZE:
                // A size of zero, or one that fails to parse (-1), counts as not set.
                return getFontSize() > 0;
            case ATTR_BORDER_COLOR:
                return parseColor(properties.get("border-color")) != null;
            default:
                return false;
        }
    }

    public int getBackgroundColor() {
        Integer c = parseColor(properties.get("background-color"));
        return c != null ? c : Color.TRANSPARENT;
    }

    public int getTextColor() {
        Integer c = parseColor(properties.get("color"));
        return c != null ? c : Color.BLACK;
    }

    /** The border colour, else the text colour. */
    public int getLineColor() {
        Integer c = parseColor(properties.get("border-color"));
        return c != null ? c : getTextColor();
    }

    /** The font size in pixels, or -1 when the rule sets none it can read. */
    public float getFontSize() {
        String v = properties.get("font-size");
        if (v == null) {
            return -1;
        }
        // With base 16, '20px' gives 20, '1.5em' gives 24, '150%' gives 24 and a bare '18' gives
        // 18. A unit such as 'pt' makes parseFloat fail, which yields -1.
        v = v.trim().toLowerCase();
        try {
            if (v.endsWith("px")) {
                return Float.parseFloat(v.substring(0, v.length() - 2));
            }
            if (v.endsWith("em")) {
                return Float.parseFloat(v.substring(0, v.length() - 2)) * baseFontSize;
            }
            if (v.endsWith("%")) {
                return Float.parseFloat(v.substring(0, v.length() - 1)) * baseFontSize / 100f;
            }
            return Float.parseFloat(v);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static Integer parseColor(String v) {
        if (v == null) {
            return null;
        }
        v = v.trim();
        // Expands three-digit shorthand, so '#abc' becomes '#aabbcc', because Color.parseColor
        // takes only the longer hex forms and names.
        if (v.startsWith("#") && v.length() == 4) {
            v = "#" + v.charAt(1) + v.charAt(1) + v.charAt(2) + v.charAt(2) + v.charAt(3) + v.charAt(3);
        }
        try {
            return Color.parseColor(v);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
