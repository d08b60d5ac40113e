package com.tencent.tbs.license.reader;

/** A rule over a name and value pair; matching pairs are given the rule's label. */
public interface Listener {
    boolean matches(String name, String value);

    String getLabel();
}
