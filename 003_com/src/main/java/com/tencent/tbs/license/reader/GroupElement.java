package com.tencent.tbs.license.reader;

/** One selector of a CSS rule ("p", ".note", "#id", "h1.title"). */
public class GroupElement {
    private final String selector;

    public GroupElement(String selector) {
        this.selector = selector;
    }

    /** Selectors match by their text, ignoring case and surrounding space. */
    public boolean matches(String other) {
        return other != null && selector.equalsIgnoreCase(other.trim());
    }

    @Override
    public String toString() {
        return selector;
    }
}
